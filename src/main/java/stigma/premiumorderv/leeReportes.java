/*
 * Fetches one of three reports from a SOAP web service on a background thread and passes the raw
 * response text to the creating context, which must implement TaskCompleted. onPreExecute shows a
 * spinner that cannot be cancelled, doInBackground runs leerDatos, and onPostExecute hides the
 * spinner and calls onTaskComplete. tipoReporte chooses the report: 1 is sales by seller, 2
 * balances by client, 3 annual sales by client.
 */
package stigma.premiumorderv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class leeReportes extends AsyncTask<String, Integer, String> {
    private ProgressDialog progresoC;
    private Activity mActivity;
    private Context mContext;
    public leeReportes(Context context, String parametro, Integer tipo, Activity activity) {
        mContext = context;
        this.parametro1 = parametro;
        tipoReporte = tipo;
        // The context is cast to TaskCompleted, so a context that does not implement it throws
        // ClassCastException when the task is created.
        this.mCallback = (TaskCompleted) mContext;
        this.mActivity = activity;
    }

    private TaskCompleted mCallback;

    /**
     * Builds a SOAP 1.1 request for the chosen operation, sends it with a 120000 ms (two minute)
     * timeout, and returns the response as a string. A failure, or a tipoReporte outside 1 to 3,
     * returns an empty string, so the caller cannot tell an error from an empty report.
     */
    private String leerDatos() {
        String espacioNombres = "http://empresa.example/";
        String URL_ = "http://" + IP + "/envio_pedidos.asmx";
        SoapObject solicitud = null;
        String RespuestaSoap = "";

        if (tipoReporte == 1) {
            solicitud = new SoapObject(espacioNombres, "reporteVentasSAP2");
            solicitud.addProperty("vendedor", parametro1);

            SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request the way an ASP.NET asmx service expects.
            sobre.dotNet = true;
            sobre.setOutputSoapObject(solicitud);

            HttpTransportSE transporte = new HttpTransportSE(URL_, 120000);

            try {
                // The SOAPAction is the namespace followed by the operation name.
                transporte.call(espacioNombres + "reporteVentasSAP2", sobre);
                RespuestaSoap = sobre.getResponse().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tipoReporte == 2) {
            solicitud = new SoapObject(espacioNombres, "reporteSaldosSAP");
            solicitud.addProperty("cliente", parametro1);

            SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sobre.dotNet = true;
            sobre.setOutputSoapObject(solicitud);

            HttpTransportSE transporte = new HttpTransportSE(URL_, 120000);

            try {
                transporte.call(espacioNombres + "reporteSaldosSAP", sobre);
                RespuestaSoap = sobre.getResponse().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tipoReporte == 3) {
            solicitud = new SoapObject(espacioNombres, "reporteVentasAnualSAP");
            solicitud.addProperty("cliente", parametro1);

            SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sobre.dotNet = true;
            sobre.setOutputSoapObject(solicitud);

            HttpTransportSE transporte = new HttpTransportSE(URL_, 120000);

            try {
                transporte.call(espacioNombres + "reporteVentasAnualSAP", sobre);
                RespuestaSoap = sobre.getResponse().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return RespuestaSoap;
    }

    /**
     * The server host comes from the system property "servidor", with a built-in default, and port
     * 3510 is added to it.
     */
    private String IP = System.getProperty("servidor", "203.0.113.10") + ":3510";
    private String parametro1;
    public Integer tipoReporte;

    @Override
    protected void onPreExecute() {
        progresoC = new ProgressDialog(mContext);
        progresoC.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progresoC.setMessage("Cargando...");
        progresoC.setCancelable(false);
        progresoC.show();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (progresoC.isShowing()) progresoC.dismiss();

        // Both branches send the same string; it is empty when the call failed.
        if (tipoReporte == 1) mCallback.onTaskComplete(s);
        else mCallback.onTaskComplete(s);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * The arguments passed to execute are ignored; the report type and its parameter come from the
     * constructor.
     */
    @Override
    protected String doInBackground(String... strings) {
        return leerDatos();
    }
}
