/*
 * Background task that fetches a question list from a SOAP service and stores it locally.
 * guardarDatos calls the "preguntas" operation and reads the reply as a JSON string holding a
 * "TablaDDL" array. It then builds a ClasePregunta from each element and edits or inserts it by
 * code. The constructor ignores its resp and head arguments, the lifecycle hooks other than
 * doInBackground do nothing, and the result is always an empty string.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ActualizaJson extends AsyncTask<String, Integer, String> {

    private Context mContext;

    private DBvet db;

    private String IP = System.getProperty("servidor", "203.0.113.10") + ":3510";

    public ActualizaJson(Context context,String resp,Integer head){
        mContext = context;
    }

    @Override
    protected void onPreExecute() {

    }


    private String guardarDatos(){
        String url = "http://" + IP + "/envio_pedidos.asmx";
        SoapObject request = new SoapObject ("http://pedidos.example/", "preguntas");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Selects ksoap2's .NET-compatible encoding, which ASMX services such as
        // envio_pedidos.asmx expect.
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(request);

        // Timeout of 120000 ms, that is two minutes, for the whole call.
        HttpTransportSE transporte = new HttpTransportSE (url,120000);
        final String SOAP_ACTION = "http://pedidos.example/preguntas";
        String respuesta = "";
        try {
            transporte.call (SOAP_ACTION, soapEnvelope);
            // If the call fails, respuesta stays empty; parsing it then throws JSONException, so
            // nothing is stored.
            respuesta = soapEnvelope.getResponse().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db = new DBvet(mContext, null);

        List<ClasePregunta> preguntas = new ArrayList<>();

        try{
            Log.i("PARSER RESPUESTA PREG",respuesta);

            JSONObject JSonRespuesta = new JSONObject(respuesta);
            // An answer without the table throws JSONException, caught below like a bad answer.
            JSONArray JSonArraypregunta = JSonRespuesta.getJSONArray("TablaDDL");

            for(int i=0; i<JSonArraypregunta.length(); i++){
                JSONObject obPregunta = JSonArraypregunta.getJSONObject(i);
                ClasePregunta pregunta = new ClasePregunta(obPregunta);
                // Upsert keyed on the question code: existing codes are edited, new ones added.
                if(db.verificaPreguntaExiste(pregunta.getCodigo())) {
                    db.editarPregunta(pregunta);
                    Log.i("PARSER PREG","editamos PREG");

                }else {
                    db.agregarPregunta(pregunta);
                    Log.i("PARSER PREG","agegamos PREG");
                }
            }
        }catch(JSONException e){
        }


        return "";
    }

    @Override
    protected String doInBackground(String... params) {

        String result = "";


        guardarDatos();

       return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    @Override
    protected void onPostExecute(String result) {


    }

}
