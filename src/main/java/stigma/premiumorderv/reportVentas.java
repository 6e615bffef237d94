/*
 * Shows a sales report for one seller. onCreate reads the seller from the launching intent, binds
 * the list and two labels, and starts leeReportes with this activity. onTaskComplete then takes
 * the reply string, fills the two count labels and turns the JSON table into objetoVentas rows. It
 * appends a computed TOTAL row and hands the list to ventasArrayAdapter. The views must be bound
 * in onCreate before a reply is handled, because onTaskComplete writes to them. The menu returns
 * to Principal, optionally passing a close request, or simply finishes.
 */
package stigma.premiumorderv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reportVentas extends AppCompatActivity implements TaskCompleted{

    private String vendedor;
    private ListView listViewVentas;
    private ArrayAdapter<objetoVentas> adaptador;
    private TextView totalPedidos, totalFacturados;

    @Override
    public void onTaskComplete(String result) {

        String tabla;
        String[] partes;
        // The reply must hold at least three pieces separated by "!": the JSON table, then the
        // sent-orders count, then the invoiced-orders count; with fewer pieces the indexing below
        // throws.
        partes = result.split("!");
        tabla = partes[0];

        totalPedidos.setText("PEDIDOS ENVIADOS "+partes[1]);
        totalFacturados.setText("PEDIDOS FACTURADOS "+partes[2]);

        JSONObject datos = null;
        JSONArray array;
        List<objetoVentas> listPedidos = new ArrayList<>();

        // On a JSON error the rows parsed so far are kept and the rest dropped, so the list may
        // end up holding only the TOTAL row.
        try {
            datos = new JSONObject(tabla);
            array = datos.getJSONArray("TablaDDL");
            for (int i=0; i<array.length(); i++) {
                listPedidos.add(new objetoVentas(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }

        objetoVentas mv = new objetoVentas();
        Double total=0.0, acum = 0.0, dia = 0.0;
        Double tpa = 0.0, td = 0.0;

        // Sums each column across rows, skipping fields that hold the literal text "null"; for
        // pptom 100 and 50 and v_acumulada 80 and "null", total is 150 and acum is 80.
        for(int i=0; i<listPedidos.size();i++)
        {
            if(!listPedidos.get(i).pptom.equals("null"))
                total = total + Double.parseDouble(listPedidos.get(i).pptom);

            if(!listPedidos.get(i).v_acumulada.equals("null"))
                acum = acum + Double.parseDouble(listPedidos.get(i).v_acumulada);

            if(!listPedidos.get(i).v_dia.equals("null"))
                dia = dia + Double.parseDouble(listPedidos.get(i).v_dia);

            if(!listPedidos.get(i).p_acumulado.equals("null"))
                tpa = tpa + Double.parseDouble(listPedidos.get(i).p_acumulado);

            if(!listPedidos.get(i).p_dia.equals("null"))
                td = td + Double.parseDouble(listPedidos.get(i).p_dia);
        }

        mv.empresa = "TOTAL";
        mv.pptom = String.format("%.2f",total);
        mv.v_acumulada = String.format("%.2f",acum);
        mv.v_dia = String.format("%.2f", dia);
        // -1 marks these columns so the adapter prints "--" for the total row; compliance, written
        // next, is acum over total as a percentage, so 80/150*100 gives "53.33".
        mv.p_acumulado = "-1";
        mv.p_dia = "-1";
        // Parsed back by the adapter, so written with a decimal point whatever the language.
        mv.cumplimiento = String.format(Locale.US, "%.2f",(acum/total)*100);
        listPedidos.add(mv);

        try{
            adaptador = new ventasArrayAdapter(this,listPedidos);
        }catch(Exception e)
        {
            Log.e("ERROR REPORTE ", e.getMessage().toString());
        }

        // If building the adapter failed, adaptador keeps its previous value, which is null before
        // the first successful reply.
        listViewVentas.setAdapter(adaptador);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_ventas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle datos = this.getIntent().getExtras();
        // The launching intent must carry a VENDEDOR extra; it is the seller handed to
        // leeReportes.
        vendedor = datos.getString("VENDEDOR");

        listViewVentas = (ListView) findViewById(R.id.listVentas);
        totalPedidos = (TextView) findViewById(R.id.lblTotalPedidos);
        totalFacturados = (TextView) findViewById(R.id.lblTotalFacturas);

        // getParent() is null unless this activity is embedded in another one.
        new leeReportes(this,vendedor,1,this.getParent()).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_ventas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            // Home and cerrar both bring up Principal with FLAG_ACTIVITY_CLEAR_TOP, which finishes
            // the activities above an existing Principal instead of stacking a new one; cerrar
            // also sends ACCION=cerrar for Principal to act on.
            case R.id.home:
            {
                Intent in = new Intent(this, Principal.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                return true;
            }
            case R.id.cerrar:
            {
                Intent in = new Intent(this, Principal.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle datos = new Bundle();

                datos.putString("ACCION","cerrar");
                in.putExtras(datos);
                startActivity(in);
                finish();
                return true;
            }
            // volver only closes this screen, returning to whatever started it.
            case R.id.volver:
            {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
