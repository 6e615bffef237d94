/*
 * Builds one SOAP 1.1 request with ksoap2 from the public fields, posts it to envio_pedidos.asmx
 * on the AsyncTask background thread, and returns the server's text, or "error" when the call
 * throws. The branch on metodo picks both the remote operation and the fields that travel with it.
 * Any value other than pedido, informe or imei falls through to generarArchivos. After an empty
 * answer it records the result locally through DBvet, which it opens with the stored Context and
 * closes again before returning.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends one order, report, device binding or file request to the server, chosen by metodo. The
 * server answers empty text when it received the data; an acknowledged order or report moves to
 * estado 3 so the pending senders leave it alone.
 */
public class Comunicacion extends AsyncTask<String, Integer, String> {

    /**
     * The host comes from the system property servidor when that property is set; the port is
     * always appended.
     */
    private String IP = System.getProperty("servidor", "203.0.113.10") + ":3510";
    /**
     * Used both as the namespace of the request and as the prefix of the SOAPAction header, so
     * changing it changes both.
     */
    private String NAMESPACE = "http://pedidos.example/";
    private Context mContext;

    /**
     * doInBackground reads only these fields, never its params, so the caller must set them before
     * execute().
     */
    public String metodo, idTelefono, cliente, vendedor, numPedido, correo, tiempoVisita, posicion, obs, trans,
            tipo, tipoPago, cantPago, respuestas, foto, detalle, detalleJSON;

    public Comunicacion(Context context) {
        mContext = context;
    }

    @Override
    protected String doInBackground(String... params) {
        SoapObject request;
        // metodo must be set before execute(); compareTo(...) == 0 is an exact, case-sensitive
        // match.
        if (metodo.compareTo("pedido") == 0) {
            request = new SoapObject(NAMESPACE, "recibirPedido");
            request.addProperty("idTelefono", idTelefono);
            request.addProperty("cliente", cliente);
            request.addProperty("vendedor", vendedor);
            request.addProperty("numPedido", numPedido);
            request.addProperty("correo", correo);
            request.addProperty("tiempoVisita", tiempoVisita);
            request.addProperty("posicion", posicion);
            request.addProperty("obs", obs);
            request.addProperty("trans", trans);
            request.addProperty("tipo", tipo);
            request.addProperty("tipoPago", tipoPago);
            request.addProperty("cantPago", cantPago);
            request.addProperty("respuestas", respuestas);
            request.addProperty("foto", foto);
            request.addProperty("detalle", detalle);
            request.addProperty("detalleJSON", detalleJSON);
        } else if (metodo.compareTo("informe") == 0) {
            request = new SoapObject(NAMESPACE, "recibirInforme");
            request.addProperty("idTelefono", idTelefono);
            request.addProperty("cliente", cliente);
            request.addProperty("vendedor", vendedor);
            request.addProperty("numPedido", numPedido);
            request.addProperty("posicion", posicion);
            request.addProperty("obs", obs);
            request.addProperty("tipo", tipo);
            request.addProperty("foto", foto);
            request.addProperty("detalle", detalle);
        } else if (metodo.compareTo("imei") == 0) {
            request = new SoapObject(NAMESPACE, "actualizaIMEI");
            request.addProperty("idTelefono", idTelefono);
            request.addProperty("vendedor", vendedor);
        } else {
            // Any other metodo, including a misspelt one, asks for generarArchivos with only the
            // phone id and the seller.
            request = new SoapObject(NAMESPACE, "generarArchivos");
            request.addProperty("idTelefono", idTelefono);
            request.addProperty("vendedor", vendedor);
        }

        SoapSerializationEnvelope sobre = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet = true makes ksoap2 format the request the way an ASP.NET .asmx service expects
        // it.
        sobre.dotNet = true;
        sobre.setOutputSoapObject(request);
        // The timeout is 120000 ms, two minutes; a slower answer ends in the catch below and the
        // task returns "error".
        HttpTransportSE transporte = new HttpTransportSE("http://" + IP + "/envio_pedidos.asmx", 120000);

        String resultado;
        try {
            // The SOAPAction is the namespace followed by the operation name, for example
            // NAMESPACE + "recibirPedido".
            transporte.call(NAMESPACE + request.getName(), sobre);
            resultado = sobre.getResponse().toString();
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so Log.e always
            // gets a string.
            Log.e("ERROR ENVIO " + metodo, String.valueOf(e.getMessage()));
            return "error";
        }

        // Only empty text counts as received. Any other text is logged and returned as is, and the
        // local estado stays unchanged.
        if (resultado.compareTo("") == 0) {
            // A fresh DBvet is opened for this single update and closed again below.
            DBvet db = new DBvet(mContext, null);
            // Answers to imei and generarArchivos change nothing locally.
            if (metodo.compareTo("pedido") == 0) {
                db.actualizaEstado(numPedido, "3");
            } else if (metodo.compareTo("informe") == 0) {
                db.actualizaEstadoInforme(numPedido, "3");
            }
            db.cerrar();
        } else {
            Log.e("ERROR ENVIO " + metodo, resultado);
        }
        return resultado;
    }
}
