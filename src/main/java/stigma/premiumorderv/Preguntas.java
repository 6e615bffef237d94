/*
 * Shows the survey questions for a client before an order is taken and turns the answers into an
 * XML string for the next screen. onCreate loads the questions into preguntaArrayAdapter, wires
 * the accept button, and skips straight to Pedido when there are no questions or the database
 * reports this client as already asked. On accept, obtenerRespuestas builds the XML, returning an
 * empty string if any question is unanswered. A complete set of answers goes to Fachada or Pedido
 * depending on the client's facade state. The values from the launching intent are passed on
 * unchanged to whichever screen follows.
 */
package stigma.premiumorderv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Preguntas extends AppCompatActivity {
    private DBvet db;
    /**
     * Values from the launching intent, copied unchanged into each intent this screen starts.
     */
    private String vendedor, cliente, tipo, tipoUbicacion;
    private ArrayAdapter<ClasePregunta> adaptador;
    private ListView listViewPreguntas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Bundle objetoEnvio = getIntent().getExtras();
        vendedor = objetoEnvio.getString("VENDEDOR");
        cliente = objetoEnvio.getString("CLIENTE");
        tipo = objetoEnvio.getString("TIPO");
        tipoUbicacion = objetoEnvio.getString("TIPO_UBICACION");

        listViewPreguntas = (ListView) findViewById(R.id.listPreguntas);

        db = new DBvet(this, null);
        List<ClasePregunta> preguntas = new ArrayList<ClasePregunta>();
        // Column 0 is the numeric question code written into the XML; column 1 is the text shown.
        Cursor cursor = db.obtenerPreguntas();
        if (cursor.moveToFirst()) {
            do {
                ClasePregunta e = new ClasePregunta();
                e.setCodigo(cursor.getInt(0));
                e.setDescripcion(cursor.getString(1));
                preguntas.add(e);
            } while (cursor.moveToNext());
        }
        cursor.close();
        try {
            adaptador = new preguntaArrayAdapter(this, preguntas);
            listViewPreguntas.setAdapter(adaptador);
        } catch (Exception e) {
            Log.e("ERROR PREGUNTAS ", e.getMessage().toString());
        }

        // The button is wired before the skip check below, so it is already in place on the path
        // that leaves at once.
        boton_aceptar();

        // When the list is empty or obtenerPreguntado returns 1 for this client, Pedido gets an
        // XML document whose DATOS element is empty, and finish removes this screen so Back does
        // not return to the questions.
        if (listViewPreguntas.getCount() == 0 || db.obtenerPreguntado(cliente) == 1) {
            Intent i = new Intent(this, Pedido.class);
            Bundle b = new Bundle();
            b.putString("CLIENTE", cliente);
            b.putString("VENDEDOR", vendedor);
            b.putString("TIPO", tipo);
            b.putString("TIPO_UBICACION", tipoUbicacion);
            b.putString("RESPUESTAS", "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS></DATOS>");
            b.putString("FOTO_FACHADA", "");
            i.putExtras(b);

            startActivity(i);
            finish();
        }
        db.cerrar();
    }

    // MessageBox personalizado
    public void MessageBox(String message) {
        // The dialog is not cancelable, so Back and outside touches do nothing; only the Aceptar
        // button closes it.
        final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);

        dlgAlert.setMessage(message)
                .setTitle("Atencion!!")
                .setCancelable(false)
                .setNeutralButton("Aceptar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = dlgAlert.create();
        alertDialog.show();
    }

    // boton que recoje las respuestas en un XML
    private void boton_aceptar() {
        Button imgAceptar = (Button) findViewById(R.id.imgAceptar);

        imgAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listViewPreguntas.getCount() != 0) {
                    // An empty result means a question is unanswered or building the XML threw an
                    // exception.
                    String resp = obtenerRespuestas();
                    if (resp != "") {
                        Intent i;
                        // A facade state of "No" sends the answers to Fachada, whose bundle
                        // carries no FOTO_FACHADA; any other state goes straight to Pedido with an
                        // empty FOTO_FACHADA.
                        if (db.getEstadoFachada(cliente).compareTo("No") == 0) {
                            i = new Intent(Preguntas.this, Fachada.class);
                            Bundle b = new Bundle();
                            b.putString("CLIENTE", cliente);
                            b.putString("VENDEDOR", vendedor);
                            b.putString("TIPO", tipo);
                            b.putString("TIPO_UBICACION", tipoUbicacion);
                            b.putString("RESPUESTAS", resp);
                            i.putExtras(b);
                        } else {
                            i = new Intent(Preguntas.this, Pedido.class);
                            Bundle b = new Bundle();
                            b.putString("CLIENTE", cliente);
                            b.putString("VENDEDOR", vendedor);
                            b.putString("TIPO", tipo);
                            b.putString("TIPO_UBICACION", tipoUbicacion);
                            b.putString("RESPUESTAS", resp);
                            b.putString("FOTO_FACHADA", "");
                            i.putExtras(b);
                        }
                        startActivity(i);
                        // finish keeps this screen out of the back stack once the answers have
                        // been sent on.
                        finish();
                    } else {
                        MessageBox("Conteste las preguntas ");
                    }
                } else {
                    // This branch starts Pedido with an empty DATOS document but does not call
                    // finish, so this screen stays below Pedido.
                    MessageBox("No existe preguntas para este cliente: ");
                    Intent i = new Intent(Preguntas.this, Pedido.class);
                    Bundle b = new Bundle();
                    b.putString("CLIENTE", cliente);
                    b.putString("VENDEDOR", vendedor);
                    b.putString("TIPO", tipo);
                    b.putString("TIPO_UBICACION", tipoUbicacion);
                    b.putString("RESPUESTAS", "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS></DATOS>");
                    i.putExtras(b);

                    startActivity(i);
                }
            }

        });
    }

    /**
     * Builds one DETALLE element per question in adapter order and closes DATOS only if every
     * question has an answer. For example, question 5 answered yes and question 8 answered no give
     * <DATOS><DETALLE PREGUNTA="5" RESPUESTA="SI"/><DETALLE PREGUNTA="8" RESPUESTA="NO"/></DATOS>
     * after the XML header. The first unanswered question stops the loop and the result is the
     * empty string, as it is on any exception.
     */
    private String obtenerRespuestas() {
        String Respuesta = "";
        try {
            boolean faltaPregunta = false;
            Respuesta = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS>";
            int intCount = listViewPreguntas.getAdapter().getCount();
            for (int i = 0; i < intCount; i++) {
                // The adapter keeps each answer on its question, so rows scrolled out of view, which
                // the list does not hold, count too.
                ClasePregunta pregunta = adaptador.getItem(i);
                Respuesta += "<DETALLE PREGUNTA=\"" + pregunta.getCodigo() + "\"";
                // The stored answer is compared against the ids of the two radio buttons; any
                // other value counts as a missing answer.
                if (pregunta.getRespuesta() == R.id.radio_si) {
                    Respuesta += " RESPUESTA=\"SI\"";
                } else if (pregunta.getRespuesta() == R.id.radio_no) {
                    Respuesta += " RESPUESTA=\"NO\"";
                } else {
                    faltaPregunta = true;
                    break;
                }
                Respuesta += "/>";
            }

            if (!faltaPregunta) {
                Respuesta += "</DATOS>";
            } else {
                // The partial document is discarded, so callers can treat the empty string as
                // meaning not all questions were answered.
                Respuesta = "";
            }
        } catch (Exception ex) {
            Respuesta = "";
            ex.printStackTrace();
        }
        return Respuesta;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preguntas, menu);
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
