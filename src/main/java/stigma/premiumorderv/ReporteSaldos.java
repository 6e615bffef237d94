/*
 * Shows one client's balances. onCreate reads the client code from the intent extras and starts a
 * leeReportes task. onTaskComplete is the TaskCompleted callback: it turns the JSON text it
 * receives into objetoSaldos rows for the ListView. The options menu leaves the screen either by
 * returning to Principal, with or without a close request, or by simply finishing.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReporteSaldos extends AppCompatActivity implements TaskCompleted {

    private ListView listViewSaldos;
    private ArrayAdapter<objetoSaldos> adaptador;
    private String cliente;
    @Override
    public void onTaskComplete(String resultado) {
        // A fresh list is built on every call, so a second result replaces the rows rather than
        // adding to them.
        List<objetoSaldos> saldos = new ArrayList<objetoSaldos>();
        try {

            // The result must be a JSON object whose "TablaDDL" array holds one balance object per
            // element. Without that array (an error answer) the list stays empty.
            JSONObject respJSON = new JSONObject(resultado);
            JSONArray valores = respJSON.getJSONArray("TablaDDL");

            for (int i = 0; i < valores.length(); i++) {
                saldos.add(new objetoSaldos(valores.getJSONObject(i)));
            }
        } catch(JSONException e){
        }
        // If building the adapter throws, the exception is only logged and adaptador keeps its
        // earlier value, which is null on the first result; the ListView then receives that value.
        try {
            adaptador = new saldosArrayAdapter(this, saldos);
        }catch(Exception e){
            Log.e("ERROR REPORTE ",e.getMessage().toString());
        }
        listViewSaldos.setAdapter(adaptador);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporte_saldos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        cliente = extras.getString("CLIENTE");

        // The list view is looked up before the task starts, because onTaskComplete sets its
        // adapter.
        listViewSaldos = (ListView) findViewById(R.id.listSaldos);
        leeReportes tarea = new leeReportes(this,cliente,  2 ,getParent());
        tarea.execute();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reporte_saldos, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent nextActivity;
        Bundle bundle;
        switch (id){
            case R.id.cerrar:
                nextActivity = new Intent(this, Principal.class);
                // CLEAR_TOP removes the activities above an existing Principal in the task and
                // delivers this intent to it; the ACCION extra set to cerrar is the only
                // difference from the home branch.
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle = new Bundle();
                bundle.putString("ACCION", "cerrar");
                nextActivity.putExtras(bundle);
                startActivity(nextActivity);
                finish();
                return true;
            case R.id.home:
                nextActivity = new Intent(this, Principal.class);
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextActivity);
                finish();
                return true;
            case R.id.volver:
                finish();
                return true;
        }

        // Ids not handled above go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
