/*
 * Uploads the order app's data. It reads pending orders and visit reports from the local DBvet
 * store and turns their detail lines into XML, plus JSON for orders. Each one goes to a
 * Comunicacion task, which gets a metodo name ("pedido", "informe", "imei" or "archivos") before
 * execute is called. The db field is shared, and most methods reassign it to a fresh connection,
 * so the order of calls decides which connection a method reads through; envioInternet uses
 * whatever db its caller opened. visita stores entry and exit times, and calculoVisita reads the
 * visit time back.
 */
package stigma.premiumorderv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class genericas {
    /**
     * Shared DBvet handle. Each method that needs it assigns a new instance and closes it with
     * cerrar, while envioInternet relies on the caller having set it.
     */
    private DBvet db;
    Context ctx;

    public genericas(Context context) {
        ctx = context;
    }

    /**
     * Sends every pending order. For each row of obtenerPedidosPendientes, column 1 is the client
     * code: it looks up the client data, whose index 4 becomes the e-mail argument. Columns 0 and
     * 2 to 11 are passed in order as the other envioInternet parameters.
     */
    public void pedidosPendientes() {
        // This connection stays open through the loop because envioInternet reads each order's
        // detail lines through this same db field.
        db = new DBvet(ctx, null);
        Cursor DC = db.obtenerPedidosPendientes();

        if (DC.moveToFirst()) {
            do {
                String[] cliente = db.getDataCliente(DC.getString(1));
                envioInternet(
                        DC.getString(0),
                        cliente[4],
                        DC.getString(1),
                        DC.getString(2),
                        DC.getString(3),
                        DC.getString(4),
                        DC.getString(5),
                        DC.getString(6),
                        DC.getString(7),
                        DC.getString(8),
                        DC.getString(9),
                        DC.getString(10),
                        DC.getString(11)
                );
                Log.e("PENDIENTES ", DC.getString(0));
            } while (DC.moveToNext());
        }
        DC.close();

        db.cerrar();
    }

    /**
     * Same flow as pedidosPendientes, but for visit reports: the first seven columns of each row
     * map in order onto envioInternetInforme's parameters.
     */
    public void informesPendientes() {
        db = new DBvet(ctx, null);
        Cursor DC = db.obtenerInformesPendientes();
        db.cerrar();

        if (DC.moveToFirst()) {
            do {
                envioInternetInforme(DC.getString(0), DC.getString(1), DC.getString(2), DC.getString(3), DC.getString(4), DC.getString(5), DC.getString(6));
                Log.e("PENDIENTES ", DC.getString(0));
            } while (DC.moveToNext());
        }
        DC.close();
    }

    /**
     * Returns the client's visit duration as the string that obtenerTiempoCliente gives, using a
     * connection it opens and closes itself.
     */
    public String calculoVisita(String cliente) {
        // Retorna Tiempo de la Visita
        db = new DBvet(ctx, null);
        String minutos = db.obtenerTiempoCliente(cliente);
        db.cerrar();
        return minutos;
    }

    /**
     * Builds the MAC address of the interface named wlan0 as lowercase hex pairs joined by colons,
     * e.g. bytes 0x0A and 0xFF give "0a:ff". It returns an empty string when there is no such
     * interface, when it has no hardware address, or when enumeration throws.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // b & 0xFF turns the signed byte into 0–255, so -1 prints as "ff" and not as a
                    // sign-extended value.
                    res1.append(String.format("%02x:", b & 0xFF));
                }
                // Removes the trailing colon left by the loop; the length check keeps an empty
                // address from failing.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }


    /**
     * Loads a Comunicacion task with the order header and its detail lines, then starts it. The
     * detail lines come from db.obtenerPedidoEnviar, so db must already be open; pedidosPendientes
     * opens it.
     */
    @SuppressLint("MissingPermission")
    public void envioInternet(String numeroPedido, String correoCliente, String codigo, String codVendedor, String tiempo, String posicion, String otros, String trans, String tipo, String metodoPago, String montoPagado, String respuestas, String foto) {
        Comunicacion com1 = new Comunicacion(ctx);
        JSONArray JsonArray = new JSONArray();

        // The device is identified by the Android secure ANDROID_ID.
        com1.idTelefono = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A missing answer set (null, empty, or the literal text "null") is replaced by an empty
        // DATOS document, so the task always carries well-formed XML.
        if (respuestas == null || respuestas.compareTo("") == 0 || respuestas.compareTo("null") == 0) {
            respuestas = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS></DATOS>";
        }

        com1.cliente = codigo;
        com1.vendedor = codVendedor;
        com1.numPedido = numeroPedido;
        com1.correo = correoCliente;
        com1.tiempoVisita = tiempo;
        com1.posicion = posicion;
        com1.obs = otros;
        com1.trans = trans;
        com1.tipo = tipo;
        com1.tipoPago = metodoPago;
        com1.cantPago = montoPagado;
        com1.respuestas = respuestas;
        com1.foto = foto;

        // Buscar Detalle de Pedido
        String BM = "";
        // In each detail row, column 0 is NUM_DETALLE, 1 the product, 2 the quantity, 3 the bonus
        // and 4 the suggested amount. The same values go into both the XML string and the JSON
        // array.
        Cursor DB = db.obtenerPedidoEnviar(numeroPedido, codigo);

        // When there are no detail rows, BM stays an empty string and the JSON array is sent as
        // "[]".
        if (DB.moveToFirst()) {
            BM = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS>";
            JSONObject JSONDObject = null;

            do {
                try {
                    JSONDObject = new JSONObject();
                    // The product text is escaped with &amp; in both forms, so the JSON carries
                    // the same escaped text as the XML.
                    JSONDObject.put("PRODUCTO", DB.getString(1).replace("&", "&amp;"));
                    JSONDObject.put("CANTIDAD", DB.getString(2));
                    JSONDObject.put("BONIFICACION", DB.getString(3));
                    JSONDObject.put("NUM_DETALLE", DB.getString(0));
                    JSONDObject.put("SUGERIDO", DB.getString(4));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonArray.put(JSONDObject);
                BM = BM + "<DETALLE PRODUCTO=\"" + DB.getString(1).replace("&", "&amp;") + "\" CANTIDAD=\"" + DB.getString(2) + "\" BONIFICACION=\"" + DB.getString(3) + "\" NUM_DETALLE=\"" + DB.getString(0) + "\"  SUGERIDO=\"" + DB.getString(4) + "\" />";
            } while (DB.moveToNext());
            BM = BM + "</DATOS>";
        }
        DB.close();

        Log.e("VOY A EJECUTAR ", "ALGO");

        com1.detalle = BM;
        com1.detalleJSON = JsonArray.toString();
        com1.metodo = "pedido";
        com1.execute();
    }

    /**
     * The report version of envioInternet. It reads the report lines through a connection it opens
     * itself and writes them as DETALLE elements with CANTIDAD1 and CANTIDAD2 attributes. It
     * builds no JSON form and starts the task with metodo "informe".
     */
    @SuppressLint("MissingPermission")
    public void envioInternetInforme(String numeroPedido, String codigo, String codVendedor, String posicion, String foto, String otros, String tipo) {
        Comunicacion com1 = new Comunicacion(ctx);

        com1.idTelefono = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        com1.cliente = codigo;
        com1.vendedor = codVendedor;
        com1.numPedido = numeroPedido;
        com1.posicion = posicion;
        com1.obs = otros;
        com1.tipo = tipo;

        // Buscar Detalle de Informe
        String BM = "";

        db = new DBvet(ctx, null);
        Cursor DB = db.obtenerInformeEnviar(numeroPedido, codigo);
        db.cerrar();
        if (DB.moveToFirst()) {
            BM = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS>";
            do {
                BM = BM + "<DETALLE PRODUCTO=\"" + DB.getString(1).replace("&", "&amp;") + "\" CANTIDAD1=\""
                        + DB.getString(2) + "\" CANTIDAD2=\"" + DB.getString(3) + "\" NUM_DETALLE=\"" + DB.getString(0) + "\" " +
                        "/>";
            } while (DB.moveToNext());
            BM = BM + "</DATOS>";
        }
        if (DB != null) {
            DB.close();
        }

        Log.e("VOY A EJECUTAR ", "ALGO");

        com1.detalle = BM;
        com1.foto = foto;
        com1.metodo = "informe";
        com1.execute();
    }

    /**
     * Records an entry (entrada true) or exit time for the client as the hour of day (0–23) and
     * the minute, e.g. 14:05 is stored as 14 and 5.
     */
    public void visita(String cliente, boolean entrada) {
        Integer hora, minutos;
        Calendar c = Calendar.getInstance();
        hora = c.get(Calendar.HOUR_OF_DAY);
        minutos = c.get(Calendar.MINUTE);
        db = new DBvet(ctx, null);
        db.entradaCliente(cliente, hora, minutos, entrada);
        db.cerrar();
    }

    /**
     * Sends the device's ANDROID_ID together with the seller code under metodo "imei".
     */
    @SuppressLint("MissingPermission")
    public void actualiza_imei(String vendedor) {
        Comunicacion com1 = new Comunicacion(ctx);
        com1.idTelefono = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        com1.vendedor = vendedor;
        com1.metodo = "imei";
        com1.execute();
    }

    /**
     * Same request shape as actualiza_imei, but with metodo "archivos".
     */
    public void generarArchivos(String vendedor) {
        Comunicacion com1 = new Comunicacion(ctx);
        com1.idTelefono = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        com1.metodo = "archivos";
        com1.vendedor = vendedor;
        com1.execute();
    }

    /**
     * Saves an order's visit data locally and sends nothing. The location comes from Localizacion;
     * if that throws, the exception message is saved in place of the coordinates.
     */
    public void envioPedido(String numeroPedido, String correoCliente, String codigo, String codVendedor, String otros, String trans, String tipo, String metodoPago, String posicion, String respuestas) {
        String coordenadas;
        Localizacion ubicacion = null;
        try {
            // Obtenemos la ubicacion
            ubicacion = new Localizacion(ctx);
            coordenadas = ubicacion.ultimaLocalizacion();
        } catch (Exception E) {
            coordenadas = E.getMessage();
        }

        // TIEMPO VISITA
        if (posicion != null) {
            // Runs only for a non-empty posicion. It stamps the exit, computes the visit time,
            // then saves the time, position and answers under the order number.
            if (posicion.compareTo("") != 0) {
                // Procesar Visita
                this.visita(codigo, false);
                String tiempo = calculoVisita(codigo);
                db.guardaTiempo(numeroPedido, tiempo, otros, trans, tipo, metodoPago);
                db.guardaPosicion(numeroPedido, coordenadas, posicion);
                db.guardaRespuestas(numeroPedido, respuestas);
                db.cerrar();
            }
        }
    }

    /**
     * Marks the report with state "2" and saves its location. It then calls informesPendientes,
     * which uploads every pending report and not just this one, and shows a toast.
     */
    public void envioInforme(String numeroPedido, String codigo, String codVendedor, String posicion) {
        String coordenadas;
        Localizacion ubicacion = null;
        try {
            // Obtenemos la ubicacion
            ubicacion = new Localizacion(ctx);
            coordenadas = ubicacion.ultimaLocalizacion();
        } catch (Exception E) {
            coordenadas = E.getMessage();
        }
        //Actualizar Estado
        db = new DBvet(ctx, null);
        db.actualizaEstadoInforme(numeroPedido, "2");
        db.guardaPosicionInforme(numeroPedido, coordenadas, posicion);
        db.cerrar();
        informesPendientes();
        Toast.makeText(ctx, "Visita Enviada", Toast.LENGTH_SHORT).show();
    }
}
