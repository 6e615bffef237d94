/*
 * Sends a new customer to a SOAP web service in the background and, when the service accepts it,
 * starts an Actualiza task for the seller. The caller must set nc and codVendedor before
 * execute(), because doInBackground reads both and ignores its params. onPreExecute shows a
 * blocking progress dialog, and every path of onPostExecute dismisses it. An empty response string
 * means success. Any other text, or an exception message, goes into msj and is shown in a toast.
 */
package stigma.premiumorderv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Ncliente extends AsyncTask<String,Integer,Boolean> {

    String NAMESPACE = "http://servicio.example/";
    /**
     * The host comes from the "servidor" system property, with a fixed fallback, and the port is
     * always 3501.
     */
    String URL="http://" + System.getProperty("servidor", "203.0.113.10") + ":3501/envio_pedidos.asmx";
    String METHOD_CLIENTE="recibirCliente";
    String SOAP_ACTION_CLIENTE = "http://servicio.example/recibirCliente";
    public nuevoCliente nc;
    private ProgressDialog progreso;
    /**
     * Error text written by doInBackground and shown by onPostExecute.
     */
    String msj;
    String codVendedor;
    /**
     * Used for the dialog, the toasts and Actualiza. The failure path casts it to Activity, so it
     * must be one.
     */
    private Context mContext;

    public Ncliente(Context context){
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        progreso = new ProgressDialog(mContext);
        progreso.setMessage("Registrando en SAP...");
        // Not cancelable, so the user cannot dismiss it while the request runs.
        progreso.setCancelable(false);
        progreso.show();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The catch also dismisses the dialog when this method itself fails, for example if
        // mContext is not an Activity.
        try {
            if (result) {
                progreso.dismiss();

                Actualiza actualizar = new Actualiza(mContext, codVendedor);
                actualizar.codVendedor = codVendedor ;
                actualizar.execute();

                Log.i("INFO","cliente registrado");

            } else {
                progreso.dismiss();
                Toast.makeText(mContext, "Error "+msj, Toast.LENGTH_LONG).show();
                // Not registered: the form may send the client again.
                ((Activity) mContext).findViewById(R.id.agregarCliente).setEnabled(true);
            }
        }catch (Throwable t){
            progreso.dismiss();
            t.printStackTrace();
            Log.e("Error cliente nuevo",String.valueOf(t.getMessage()));
            Toast.makeText(mContext, "Error cliente nuevo"+t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {

        Log.e("INICIAMOS ","PROCESO");

        SoapObject request = new SoapObject(NAMESPACE,METHOD_CLIENTE);

        // vendedor is taken from codVendedor, not from nc, and every other field comes from the
        // nuevoCliente object.
        request.addProperty("codigo",this.nc.getCodigo());
        request.addProperty("nit",this.nc.getNit());
        request.addProperty("nombre",this.nc.getNombre());
        request.addProperty("direccion",this.nc.getDireccion());
        request.addProperty("departamento",this.nc.getDepartamento());
        request.addProperty("municipio",this.nc.getMunicipio());
        request.addProperty("telefono",this.nc.getTelefono());
        request.addProperty("email",this.nc.getEmail());
        request.addProperty("vendedor",this.codVendedor);
        request.addProperty("canal",this.nc.getCanal());


        //SERIALIZAMOS EL REQUEST

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 format the envelope for an ASP.NET .asmx service.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        //DECLARAMOS UN HTTP TRANSPORT PARA HACER EL CALL

        HttpTransportSE httpTransport = new HttpTransportSE(this.URL,120000);

        Log.e("CONTACTAMOS CON URL ", this.URL);

        try{

            // The transport above was built with a 120000 ms (two-minute) timeout. Running out of
            // time ends in the SocketTimeoutException branch.
            httpTransport.call(SOAP_ACTION_CLIENTE, envelope);

            // RECIBIMOS LA RESPUESTA DE UN SOAPPRIMITIVE
            SoapPrimitive  response =(SoapPrimitive) envelope.getResponse();

            String resultado = response.toString();

            Log.e("RESULTADO ES  ", resultado);
            Log.i("RESULTADO XML", resultado);

            // Only an empty reply counts as accepted. Any other reply, say "X", is kept in msj and
            // appears as the toast "Error X".
            if(resultado.compareTo("") == 0){
                return  true;
            }else{
                msj=resultado;
                return  false;
            }

        }
        catch(SocketTimeoutException e){
            Log.i("INFO c",String.valueOf(e.getMessage()));
            msj=e.getMessage();
            return false;
        }catch(Exception e1){
            Log.i("INFO c",String.valueOf(e1.getMessage()));
            msj=e1.getMessage();
            return  false;
        }

    }
}
