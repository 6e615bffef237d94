/*
 * Lists a seller's orders from the local database and opens the chosen one in ListaPedido.
 * onCreate takes the seller code from the VENDEDOR extra, turns each cursor row into a Hijo with
 * readable type and state labels, and hands the list to hijoArrayAdapter. The click handler
 * recovers the order number and type code by parsing the label text that onCreate wrote, so the
 * label format and that parsing must change together. The options menu returns to Principal or
 * closes this screen.
 */
package stigma.premiumorderv;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Pedidos extends AppCompatActivity {
    private DBvet db;
    private ListView listViewPedidos;
    private ArrayAdapter<Hijo> adaptador;
    /**
     * Seller code from the launching intent; read once in onCreate and passed on as VENDEDOR when
     * an order is opened.
     */
    private String vendedor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedidos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Bundle objetoEnvio = getIntent().getExtras();
        vendedor = objetoEnvio.getString("VENDEDOR");

        listViewPedidos = (ListView) findViewById(R.id.listPedidos);

        db = new DBvet(this, null);
        List<Hijo> pedidos = new ArrayList<>();
        // Row columns used below: 1 is the order number, 2 is shown as text3, 3 is the state code,
        // 4 is the type code, and 5 is the value later sent on as CLIENTE.
        Cursor cursor = db.obtenerPedidosTop(vendedor);
        if (cursor.moveToFirst()) {
            do {
                Hijo e = new Hijo();
                e.setName("PEDIDOS");
                // Type codes 1 to 4 pick the label prefix; each prefix ends with a space before
                // '#', which the click handler's exact comparisons depend on.
                switch (Integer.parseInt(cursor.getString(4))){
                    case 1:
                        e.setText1("Pedido #" + cursor.getString(1));
                        break;
                    case 2:
                        e.setText1("Muestra #" + cursor.getString(1));
                        break;
                    case 3:
                        e.setText1("Devolucion #" + cursor.getString(1));
                        break;
                    case 4:
                        e.setText1("Cambio #" + cursor.getString(1));
                        break;
                }
                e.setText3(cursor.getString(2));
                // Unknown state codes keep their number visible, e.g. code 7 gives "INDEFINIDO 7".
                switch (Integer.parseInt(cursor.getString(3))){
                    case 1:
                        e.setText2("INGRESADO");
                        break;
                    case 2:
                        e.setText2("ENVIADO");
                        break;
                    case 3:
                        e.setText2("RECIBIDO");
                        break;
                    case 4:
                        e.setText2("RECIBIDO SAP");
                        break;
                    default:
                        e.setText2("INDEFINIDO " + cursor.getString(3));
                        break;
                }
                // The color receives the raw state code string, not the label chosen above.
                e.setColor(cursor.getString(3));
                e.setText4(cursor.getString(5));
                pedidos.add(e);
            } while (cursor.moveToNext());
        }
        // Closing the cursor here does not affect the list, because every row has already been
        // copied into pedidos.
        cursor.close();
        try {
            adaptador = new hijoArrayAdapter(this, pedidos);
            listViewPedidos.setAdapter(adaptador);
            listViewPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // En funcion de la posicion, se recoge el objeto correspondiente del
                    // adaptador
                    final Hijo objP = (Hijo) parent.getItemAtPosition(position);

                    // Splitting on '#' undoes the label format: "Muestra #57" gives "Muestra " and
                    // "57", so PEDIDO becomes "57" and TIPO becomes "2".
                    String[] temp = objP.getText1().split("#");

                    Intent i = new Intent(Pedidos.this, ListaPedido.class);
                    //creamos un paquete y guardamos los datos de acceso en el
                    Bundle b = new Bundle();
                    b.putString("CLIENTE", objP.getText4().toString());
                    b.putString("VENDEDOR", vendedor);
                    b.putString("PEDIDO", temp[1]);

                    if( temp[0].toString().compareTo("Pedido ") == 0){
                        b.putString("TIPO", "1");
                    } else if ( temp[0].toString().compareTo("Muestra ") == 0){
                        b.putString("TIPO", "2");
                    } else if ( temp[0].toString().compareTo("Devolucion ") == 0){
                        b.putString("TIPO", "3");
                    } else {
                        // Any other prefix, including "Cambio ", maps to type 4.
                        b.putString("TIPO", "4");
                    }

                    b.putString("TIPO_UBICACION", "2");
                    b.putString("FOTO_FACHADA", "");
                    i.putExtras(b);

                    startActivity(i);
                }
            });

        } catch (Exception e) {
            Log.e("ERROR PEDIDOS ", e.getMessage().toString());
        }
        db.cerrar();
    }

    // revisar el estado del GPS
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only after creation.
        Localizacion lc = new Localizacion(this);
        lc.verificaGPS();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pedidos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.home:
                Intent intent = new Intent(this, Principal.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            case R.id.volver:
                finish();
                return true;
            // Principal finishes itself in onCreate when it finds ACCION "cerrar", so this path
            // clears the screens above Principal and then closes it too.
            case R.id.cerrar:
                Intent intent_salir = new Intent(this, Principal.class);
                intent_salir.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bu = new Bundle();
                bu.putString("ACCION", "cerrar");
                intent_salir.putExtras(bu);
                startActivity(intent_salir);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
