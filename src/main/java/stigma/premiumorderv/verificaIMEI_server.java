/*
 * Sends a phone identifier, upper-cased, to a SOAP web service's verificaIMEI method in the
 * background. onPreExecute shows a non-cancelable spinner, and doInBackground makes the call.
 * onPostExecute then dismisses the spinner and passes the reply text to the caller's
 * onTaskComplete, or shows a toast when the call failed. The constructor's context serves as the
 * callback, the dialog owner and the toast context.
 */
package stigma.premiumorderv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class verificaIMEI_server extends AsyncTask<String, Integer, String>{

    /**
     * The host comes from the system property "servidor" when it is set, with port 3510 appended
     * either way.
     */
    private String IP = System.getProperty("servidor", "203.0.113.10") + ":3510";

    private Context mContext;
    private Activity mActivity;
    private ProgressDialog progresoC;
    private String parametro1;

    private TaskCompleted mCallback;

    public verificaIMEI_server(Context context, String pt1, Activity activity){
        this.mContext = context;
        this.parametro1 = pt1;
        // The cast throws ClassCastException at construction if the context does not implement
        // TaskCompleted.
        this.mCallback = (TaskCompleted) context;
        this.mActivity = activity;
    }

    private String verifica()
    {
        String ht = "http://";
        String urlWs = ht+IP+"/envio_pedidos.asmx";
        String nombreMetodo = "verificaIMEI";
        String NAMESPACE = "http://ws.example/";

        SoapObject peticion = new SoapObject(NAMESPACE, nombreMetodo);

        peticion.addProperty("imei",parametro1.toUpperCase());
        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        // dotNet makes ksoap2 encode the request the way ASP.NET .asmx services expect, matching
        // the endpoint URL.
        sobre.dotNet = true;

        //Le envio la petición
        sobre.setOutputSoapObject(peticion);

        String resultado = "null";

        //Transporte en alto nivel
        HttpTransportSE transporte = new HttpTransportSE(urlWs, 120000);

        try {
            // The SOAP action is the namespace followed by the method name.
            transporte.call(NAMESPACE+nombreMetodo, sobre);
            resultado = sobre.getResponse().toString();
        } catch (Exception e) {
            // No answer from the server: null, which is not passed on as one.
            resultado = null;
            e.printStackTrace();
        }

        return resultado;
    }

    @Override
    protected void onPreExecute()
    {
        progresoC = new ProgressDialog(mContext);
        progresoC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progresoC.setMessage("Verificando...");
        progresoC.setCancelable(false);
        progresoC.show();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The dialog is dismissed before the callback runs, so onTaskComplete works with the
        // spinner already gone.
        if(progresoC.isShowing())
            progresoC.dismiss();
        if (result != null)
            mCallback.onTaskComplete(result);
        else
            Toast.makeText(mContext, "Error al verificar el telefono", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected String doInBackground(String... param) {
        return verifica();
    }
}
