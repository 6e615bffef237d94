/*
 * Shows the lines of a client's order in a list, with their summed price below it. The seller and
 * client codes come from the launching intent's extras. llena_grid binds the DBvet cursor to
 * row_pedido through a SimpleCursorAdapter, then walks the same cursor to add up column 6.
 */
package stigma.premiumorderv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class pedido2 extends AppCompatActivity {
    private String cliente, vendedor;
    private DBvet db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedido2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with VENDEDOR and CLIENTE set.
        vendedor = extras.getString("VENDEDOR");
        cliente = extras.getString("CLIENTE");

        this.llena_grid ("1");
    }

    private void llena_grid(String tipo)
    {
        ListView listaPedido = (ListView)findViewById(R.id.listPedido);
        TextView TotalPrecio = (TextView)findViewById(R.id.lblTotalPrecio);
        Double totalP = 0.0;

        db = new DBvet(this,null);
        Cursor DT = db.obtenerTodoPedido(tipo, cliente);
        String[] desde = new String[] {"CODIGO", "PRECIOU", "DESCRIPCION", "CANTIDAD", "BONIFICACION", "PRECIO"};
        int[] hacia = new int[] {R.id.CODIGO, R.id.PRECIOU, R.id.DESCRIPCION, R.id.CANTIDAD, R.id.BONIFICACION, R.id.PRECIO};

        SimpleCursorAdapter DataDetalle = new SimpleCursorAdapter(this,
                R.layout.row_pedido,DT,desde,hacia);
        listaPedido.setAdapter(DataDetalle);

        if (DT.moveToFirst())
        {
            do {
                // Column 6 holds the line price that is added to the total.
                totalP = totalP + DT.getDouble(6);
            } while (DT.moveToNext());
        }
        // Monto Total
        double f = Math.round(totalP * 100d) / 100d;
        TotalPrecio.setText(Double.toString(f));

        // Cerrar DB
        db.cerrar();
    }
}
