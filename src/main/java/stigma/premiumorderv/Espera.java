/*
 * Exports the local order database to an XML file, or imports such a file back into it, on a
 * background AsyncTask while a progress dialog covers the screen. onCreate reads the extras archi,
 * tipo and carpeta. A tipo of "import" starts DownloadTask, and any other value starts UploadTask.
 * Both tasks report failure only through the shared error field. mostrarResultado reads that field
 * on the UI thread once the task ends, picks its toast from it, and returns to Principal. The
 * export writes DATOS with CLIENTES, PEDIDOS and DETALLES sections, and their tag names are
 * exactly the keys the import reads back.
 */
package stigma.premiumorderv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class Espera extends Activity {
    /**
     * Each writer or loader method creates a fresh DBvet here and closes it before returning, so
     * this field only holds the current connection and is not kept open between tasks.
     */
    private DBvet db;
    /**
     * On export, archi is a file name that is joined to carpetaActual (Explorador passes
     * "/POVET.exp"). On import, archi is a full path and carpetaActual is the empty string. tipo
     * chooses which task runs.
     */
    private String archi,tipo,carpetaActual;
    private TextView texto;
    /**
     * Shown in onCreate and dismissed by whichever task's onPostExecute runs; the null check
     * covers the dismiss.
     */
    private ProgressDialog pd=null;
    private Object data = null;
    // Set by a task that failed: the message shown instead of the file's loaded notice.
    private String error = null;

    /**
     * The extras must be present with tipo set, because tipo.equals is called on it directly. The
     * strings passed to execute are never read by either doInBackground.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_espera);

        Bundle b = getIntent().getExtras();
        archi=b.getString("archi");
        tipo=b.getString("tipo");
        carpetaActual=b.getString("carpeta");
        texto = (TextView) findViewById(R.id.texto);

        // The dialog is indeterminate (true) and not cancelable (false), so the user waits until
        // onPostExecute dismisses it.
        pd = ProgressDialog.show(this, "Procesando", "Espere unos segundos...", true, false);

        if(tipo.equals("import")) {
            DownloadTask dlt=new DownloadTask();
            dlt.execute("Parametros que necesite el DownloadTask");
        }
        else {
            UploadTask utd= new UploadTask();
            utd.execute("Parametros que necesite el UploadTask");
        }

    }

    /**
     * Called from both tasks' onPostExecute on the UI thread. result is always the same fixed text
     * from doInBackground, so only error tells success from failure: null gives "Archivo <archi>
     * cargado", and anything else shows the stored message.
     */
    public void mostrarResultado(String result){
        this.texto.setText(result);
        // Lanzamos el intent correspondiente
        Intent intent = new Intent(this, Principal.class);
        // With CLEAR_TOP, if Principal is already in the task, the activities above it are closed,
        // such as this one and the Explorador that started it, so Back does not return to the
        // finished transfer.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        Toast.makeText(Espera.this, (error == null) ? "Archivo "+archi+" cargado" : error, Toast.LENGTH_LONG).show();
    }

    //capturamos información  en el elemento externo sdcard
    private class UploadTask extends AsyncTask<String, Void, Object> {
        /**
         * The return type narrows Object to String, and onPostExecute casts it back. The text is
         * the same whether or not escribirArchivo failed.
         */
        protected String doInBackground(String... args) {
            Log.i("Mi app", "Empezando hilo en segundo plano");
            escribirArchivo();
            return "Datos ya procesados (resultado)";
        }

        /**
         * Streams three DBvet cursors (clients, order headers, order lines) into one XML file at
         * carpetaActual/archi. Writing happens only when the storage state is MEDIA_MOUNTED.
         * Read-only or missing storage sets error and writes nothing, but db is still opened and
         * then closed at the end.
         */
        private void escribirArchivo(){
            String estado = Environment.getExternalStorageState();
            db = new DBvet(getBaseContext(), null);
            if (Environment.MEDIA_MOUNTED.equals(estado)) {
                XmlSerializer nuevoXML = Xml.newSerializer();
                // With Explorador's values, File("/sdcard", "/POVET.exp") resolves to
                // "/sdcard/POVET.exp": the child's leading slash is joined to the parent, not
                // treated as a root.
                File file = new File(carpetaActual, archi);
                OutputStreamWriter osrw = null;
                try {
                    // FileOutputStream replaces any existing file's contents. A folder that cannot
                    // be written makes this throw FileNotFoundException, which lands in the first
                    // catch.
                    osrw = new OutputStreamWriter(new FileOutputStream(file));
                    nuevoXML.setOutput(osrw);

                    // The do-while reads a row before it calls moveToNext, so each export cursor
                    // must arrive already on its first row. The getCount check keeps an empty
                    // cursor from being read at all.
                    Cursor cAux = db.exportarClientes();

                    //Etiqueta inicial de datos de pedido
                    nuevoXML.startTag("", "DATOS");

                    //Llenando XML con clientes.
                    nuevoXML.startTag("", "CLIENTES");

                    // A phone without clients writes an empty CLIENTES.
                    if(cAux.getCount()>0)
                    do
                    {
                        // Column indexes 0 to 23 must follow the column order of exportarClientes.
                        // cargaClientes matches only on tag names, so renaming a tag here without
                        // renaming it there makes the import drop that field.
                        nuevoXML.startTag("", "cliente");

                        nuevoXML.startTag("", "codigo");
                            // codigo, nit, nombre, direccion, activo and departamento are passed
                            // straight to text(), while the other columns are guarded so that null
                            // becomes an empty string.
                            nuevoXML.text(cAux.getString(0));
                        nuevoXML.endTag("", "codigo");

                        nuevoXML.startTag("", "nit");
                            nuevoXML.text(cAux.getString(1));
                        nuevoXML.endTag("", "nit");

                        nuevoXML.startTag("", "nombre");
                            nuevoXML.text(cAux.getString(2));
                        nuevoXML.endTag("", "nombre");

                        nuevoXML.startTag("", "direccion");
                            nuevoXML.text(cAux.getString(3));
                        nuevoXML.endTag("", "direccion");

                        nuevoXML.startTag("", "activo");
                            nuevoXML.text(cAux.getString(4));
                        nuevoXML.endTag("", "activo");

                        nuevoXML.startTag("", "email");
                            // For example, a null email is written as an empty email element.
                            // cargaClientes finds no first child in it and stores "", so a value
                            // that was null comes back as an empty string.
                            nuevoXML.text((cAux.getString(5)!=null)?cAux.getString(5):"");
                        nuevoXML.endTag("", "email");

                        nuevoXML.startTag("", "horaEntrada");
                             nuevoXML.text((cAux.getString(6)!=null)?cAux.getString(6):"");
                        nuevoXML.endTag("", "horaEntrada");

                        nuevoXML.startTag("", "horaSalida");
                             nuevoXML.text((cAux.getString(7)!=null)?cAux.getString(7):"");
                        nuevoXML.endTag("", "horaSalida");

                        nuevoXML.startTag("", "minEntrada");
                            nuevoXML.text((cAux.getString(8)!=null)?cAux.getString(8):"");
                        nuevoXML.endTag("", "minEntrada");

                        nuevoXML.startTag("", "minSalida");
                            nuevoXML.text((cAux.getString(9)!=null)?cAux.getString(9):"");
                        nuevoXML.endTag("", "minSalida");

                        nuevoXML.startTag("", "departamento");
                            nuevoXML.text(cAux.getString(10));
                        nuevoXML.endTag("", "departamento");

                        nuevoXML.startTag("", "telefono");
                            nuevoXML.text((cAux.getString(11)!=null)?cAux.getString(11):"");
                        nuevoXML.endTag("", "telefono");

                        nuevoXML.startTag("", "contacto");
                            nuevoXML.text((cAux.getString(12)!=null)?cAux.getString(12):"");
                        nuevoXML.endTag("", "contacto");

                        nuevoXML.startTag("", "muni");
                            nuevoXML.text((cAux.getString(13)!=null)?cAux.getString(13):"");
                        nuevoXML.endTag("", "muni");

                        nuevoXML.startTag("", "lp");
                            nuevoXML.text((cAux.getString(14)!=null)?cAux.getString(14):"");
                        nuevoXML.endTag("", "lp");

                        nuevoXML.startTag("", "latitudSAP");
                            nuevoXML.text((cAux.getString(15)!=null)?cAux.getString(15):"");
                        nuevoXML.endTag("", "latitudSAP");

                        nuevoXML.startTag("", "longitudSAP");
                            nuevoXML.text((cAux.getString(16)!=null)?cAux.getString(16):"");
                        nuevoXML.endTag("", "longitudSAP");

                        nuevoXML.startTag("", "canal");
                            nuevoXML.text((cAux.getString(17)!=null)?cAux.getString(17):"");
                        nuevoXML.endTag("", "canal");

                        nuevoXML.startTag("", "esNuevo");
                            nuevoXML.text((cAux.getString(18)!=null)?cAux.getString(18):"");
                        nuevoXML.endTag("", "esNuevo");

                        nuevoXML.startTag("", "comentario");
                            nuevoXML.text((cAux.getString(19)!=null)?cAux.getString(19):"");
                        nuevoXML.endTag("", "comentario");

                        nuevoXML.startTag("", "U_Fachada");
                            nuevoXML.text((cAux.getString(20)!=null)?cAux.getString(20):"");
                        nuevoXML.endTag("", "U_Fachada");

                        nuevoXML.startTag("", "preguntado");
                            nuevoXML.text((cAux.getString(21)!=null)?cAux.getString(21):"");
                        nuevoXML.endTag("", "preguntado");

                        nuevoXML.startTag("", "Phone1");
                            nuevoXML.text((cAux.getString(22)!=null)?cAux.getString(22):"");
                        nuevoXML.endTag("", "Phone1");

                        nuevoXML.startTag("", "Phone2");
                            nuevoXML.text((cAux.getString(23)!=null)?cAux.getString(23):"");
                        nuevoXML.endTag("", "Phone2");

                        nuevoXML.endTag("", "cliente");
                    }while(cAux.moveToNext());
                    // CLIENTES is always written, even when empty. PEDIDOS and DETALLES below
                    // appear only when their cursors have rows. On import, an empty CLIENTES still
                    // clears the client table, while a missing section leaves its table untouched.
                    nuevoXML.endTag("", "CLIENTES");

                    //Llenando XML con encabezados de pedidos
                    cAux.close();
                    // Each cursor is closed before cAux is pointed at the next query, because the
                    // one variable holds all three cursors in turn.
                    cAux = db.exportarPedido();
                    if(cAux.getCount()>0) {
                        nuevoXML.startTag("", "PEDIDOS");

                        do
                        {
                            // Indexes 0 to 13 follow exportarPedido's column order. codPedido
                            // through estado are written without the null guard, and the rest turn
                            // null into "".
                            nuevoXML.startTag("", "pedido");

                            nuevoXML.startTag("", "codPedido");
                                nuevoXML.text(cAux.getString(0));
                            nuevoXML.endTag("", "codPedido");

                            nuevoXML.startTag("", "cliente");
                                nuevoXML.text(cAux.getString(1));
                            nuevoXML.endTag("", "cliente");

                            nuevoXML.startTag("", "vendedor");
                                nuevoXML.text(cAux.getString(2));
                            nuevoXML.endTag("", "vendedor");

                            nuevoXML.startTag("", "fecha");
                                nuevoXML.text(cAux.getString(3));
                            nuevoXML.endTag("", "fecha");

                            nuevoXML.startTag("", "estado");
                                nuevoXML.text(cAux.getString(4));
                            nuevoXML.endTag("", "estado");

                            nuevoXML.startTag("", "tiempoVisita");
                                nuevoXML.text((cAux.getString(5)!=null)?cAux.getString(5):"");
                            nuevoXML.endTag("", "tiempoVisita");

                            nuevoXML.startTag("", "posicion");
                                nuevoXML.text((cAux.getString(6)!=null)?cAux.getString(6):"");
                            nuevoXML.endTag("", "posicion");

                            nuevoXML.startTag("", "observacion");
                                nuevoXML.text((cAux.getString(7)!=null)?cAux.getString(7):"");
                            nuevoXML.endTag("", "observacion");

                            nuevoXML.startTag("", "transporte");
                                nuevoXML.text((cAux.getString(8)!=null)?cAux.getString(8):"");
                            nuevoXML.endTag("", "transporte");

                            nuevoXML.startTag("", "tipo");
                                nuevoXML.text((cAux.getString(9)!=null)?cAux.getString(9):"");
                            nuevoXML.endTag("", "tipo");

                            nuevoXML.startTag("", "tipoPago");
                                nuevoXML.text((cAux.getString(10)!=null)?cAux.getString(10):"");
                            nuevoXML.endTag("", "tipoPago");

                            nuevoXML.startTag("", "cantPago");
                                nuevoXML.text((cAux.getString(11)!=null)?cAux.getString(11):"");
                            nuevoXML.endTag("", "cantPago");

                            nuevoXML.startTag("", "respuestas");
                                nuevoXML.text((cAux.getString(12)!=null)?cAux.getString(12):"");
                            nuevoXML.endTag("", "respuestas");

                            nuevoXML.startTag("", "fotoFachada");
                                nuevoXML.text((cAux.getString(13)!=null)?cAux.getString(13):"");
                            nuevoXML.endTag("", "fotoFachada");

                            nuevoXML.endTag("", "pedido");
                        }while(cAux.moveToNext());
                        nuevoXML.endTag("", "PEDIDOS");
                    }

                    //Llenando XML con detalle de pedido.
                    cAux.close();
                    cAux = db.exportarDetalle();
                    if(cAux.getCount()>0) {
                        nuevoXML.startTag("", "DETALLES");

                        do
                        {
                            // codPedido ties each line to a pedido written above. Indexes 0 to 5
                            // follow exportarDetalle's column order, and only bonificacion and
                            // sugerido are null-guarded.
                            nuevoXML.startTag("", "detalle");

                            nuevoXML.startTag("", "codPedido");
                                nuevoXML.text(cAux.getString(0));
                            nuevoXML.endTag("", "codPedido");

                            nuevoXML.startTag("", "codDetalle");
                                nuevoXML.text(cAux.getString(1));
                            nuevoXML.endTag("", "codDetalle");

                            nuevoXML.startTag("", "codProducto");
                                nuevoXML.text(cAux.getString(2));
                            nuevoXML.endTag("", "codProducto");

                            nuevoXML.startTag("", "cantidad");
                                nuevoXML.text(cAux.getString(3));
                            nuevoXML.endTag("", "cantidad");

                            nuevoXML.startTag("", "bonificacion");
                                nuevoXML.text((cAux.getString(4)!=null)?cAux.getString(4):"");
                            nuevoXML.endTag("", "bonificacion");

                            nuevoXML.startTag("", "sugerido");
                                nuevoXML.text((cAux.getString(5)!=null)?cAux.getString(5):"");
                            nuevoXML.endTag("", "sugerido");

                            nuevoXML.endTag("", "detalle");
                        }while(cAux.moveToNext());
                        nuevoXML.endTag("", "DETALLES");
                    }

                    cAux.close();

                    //Etiqueta final de dates.
                    nuevoXML.endTag("", "DATOS");
                    // endDocument closes any open tags and flushes the serializer into osrw, and
                    // osrw.close() then flushes the writer into the file. Skipping either step can
                    // leave the file cut short.
                    nuevoXML.endDocument();

                    osrw.close();

                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    // Only the message is kept. The task still returns its normal result, so
                    // onPostExecute follows the same path and the toast shows this text instead of
                    // the success notice.
                    error = "Error al exportar: " + e1.getMessage();
                } catch (IllegalArgumentException e) {
                    // IllegalArgumentException and IllegalStateException are the unchecked
                    // exceptions XmlSerializer declares for bad arguments or calls made in the
                    // wrong state.
                    e.printStackTrace();
                    error = "Error al exportar: " + e.getMessage();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    error = "Error al exportar: " + e.getMessage();
                } catch (IOException e) {
                    e.printStackTrace();
                    error = "Error al exportar: " + e.getMessage();
                } finally {
                    // On an error the file is closed too.
                    try {
                        // Closing an OutputStreamWriter a second time has no effect. On success
                        // this line therefore does nothing, and after a failure it is the only
                        // close the file gets.
                        if (osrw != null) osrw.close();
                    } catch (IOException e) { }
                }
            }else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
                // No toast can be made in the background: mostrarResultado shows the message.
                error = "Solo lectura";
            } else {
                error = "Error al obtener acceso a la memoria.";
            }
            // This call sits outside the storage check, so the DBvet opened at the top is released
            // on every path that reaches here, including read-only or missing storage.
            db.cerrar();
         }

        /**
         * Runs on the UI thread after doInBackground. mostrarResultado starts Principal before the
         * dialog is dismissed.
         */
        protected void onPostExecute(Object result) {
            mostrarResultado((String)result);
            if(pd!=null) {
                pd.dismiss();
            }
        }
    }

    private class DownloadTask extends AsyncTask<String, Void, Object> {
        /**
         * archi is the full path picked in Explorador, so it is used without carpetaActual, which
         * imports leave empty.
         */
        protected String doInBackground(String... args) {
            Log.i("Mi app", "Empezando hilo en segundo plano");
            File file = new File(archi);
            leerArchivo(file);
            return "Datos ya procesados (resultado)";
        }

        /**
         * builder.parse reads the whole file into a DOM before any table is touched, so a missing
         * or malformed file sets error and leaves the database as it was. After parsing, sections
         * load in the order clients, then orders, then details.
         */
        private void leerArchivo(File fuente){
            Document doc;
            Element element ;
            NodeList nodeList;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();

                doc = builder.parse(fuente);
                element = doc.getDocumentElement();
                // getElementsByTagName finds matches among all descendants of DATOS, in document
                // order. Each cargaClientes call clears the table first, so with two CLIENTES
                // elements only the rows from the last one remain.
                nodeList = element.getElementsByTagName("CLIENTES");
                for(int i=0; i<nodeList.getLength();i++){
                    Node nodo=nodeList.item(i);
                    if(nodo.getNodeName().equals("CLIENTES")){
                        cargaClientes(nodo);
               		}
                }

                // A section missing from the file is skipped entirely and its table keeps its old
                // rows. For example, a file exported with no orders replaces the clients but
                // leaves the local pedidos and detalles in place.
                nodeList = element.getElementsByTagName("PEDIDOS");
                for(int i=0; i<nodeList.getLength();i++){
                    Node nodo=nodeList.item(i);
                    if(nodo.getNodeName().equals("PEDIDOS")){
                        cargaPedidos(nodo);
                    }
                }

                nodeList = element.getElementsByTagName("DETALLES");
                for(int i=0; i<nodeList.getLength();i++){
                    Node nodo=nodeList.item(i);
                    if(nodo.getNodeName().equals("DETALLES")){
                        cargaDetalles(nodo);
                    }
                }

            } catch (FileNotFoundException e) {
                // FileNotFoundException is caught before the broader IOException, and every branch
                // stores the same kind of message. Processing stops at the first failure.
                e.printStackTrace();
                error = "Error al importar: " + e.getMessage();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                error = "Error al importar: " + e.getMessage();
            } catch (SAXException e) {
                e.printStackTrace();
                error = "Error al importar: " + e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                error = "Error al importar: " + e.getMessage();
            }
        }

        /**
         * Replaces the client table with the children of one CLIENTES element. It deletes all rows
         * first, then builds one ContentValues per child and inserts it. Each grandchild's tag
         * name picks the column of the same name, and its first child node's value becomes the
         * data. Unknown tags are ignored, and tags that are absent are simply left out of that
         * insert.
         */
        private void cargaClientes(Node nodo){
            db = new DBvet(getBaseContext(), null);
            NodeList nodeList = nodo.getChildNodes();
            db.eliminaClientes();
            for(int j=0; j<nodeList.getLength(); j++){
                Node nodoSecundario = nodeList.item(j);
                ContentValues values = new ContentValues();

                NodeList nodeList2 = nodoSecundario.getChildNodes();
                for(int k=0; k<nodeList2.getLength(); k++){
                    Node nodoTerciario = nodeList2.item(k);
                    String nombreNodo = nodoTerciario.getNodeName();
                    // An empty element has no first child and yields "". This matches the empty
                    // text the export writes for null columns.
                    String valorNodo = ((nodoTerciario.getFirstChild()==null)?"":nodoTerciario.getFirstChild().getNodeValue());

                    if (nombreNodo.equals("codigo"))
                        values.put("codigo", valorNodo);
                    else if (nombreNodo.equals("nit"))
                        values.put("nit", valorNodo);
                    else if (nombreNodo.equals("nombre"))
                        values.put("nombre",valorNodo);
                    else if (nombreNodo.equals("direccion"))
                        values.put("direccion", valorNodo);
                    else if (nombreNodo.equals("activo"))
                        values.put("activo", valorNodo);
                    else if (nombreNodo.equals("email"))
                        values.put("email", valorNodo);
                    else if (nombreNodo.equals("horaEntrada"))
                        values.put("horaEntrada", valorNodo);
                    else if (nombreNodo.equals("horaSalida"))
                        values.put("horaSalida", valorNodo);
                    else if (nombreNodo.equals("minEntrada"))
                        values.put("minEntrada", valorNodo);
                    else if (nombreNodo.equals("minSalida"))
                        values.put("minSalida", valorNodo);
                    else if (nombreNodo.equals("departamento"))
                        values.put("departamento", valorNodo);
                    else if (nombreNodo.equals("telefono"))
                        values.put("telefono", valorNodo);
                    else if (nombreNodo.equals("contacto"))
                        values.put("contacto", valorNodo);
                    else if (nombreNodo.equals("muni"))
                        values.put("muni", valorNodo);
                    else if (nombreNodo.equals("lp"))
                        values.put("lp", valorNodo);
                    else if (nombreNodo.equals("latitudSAP"))
                        values.put("latitudSAP", valorNodo);
                    else if (nombreNodo.equals("longitudSAP"))
                        values.put("longitudSAP", valorNodo);
                    else if (nombreNodo.equals("canal"))
                        values.put("canal", valorNodo);
                    else if (nombreNodo.equals("esNuevo"))
                        values.put("esNuevo", valorNodo);
                    else if (nombreNodo.equals("comentario"))
                        values.put("comentario", valorNodo);
                    else if (nombreNodo.equals("U_Fachada"))
                        values.put("U_Fachada", valorNodo);
                    else if (nombreNodo.equals("preguntado"))
                        values.put("preguntado", valorNodo);
                    else if (nombreNodo.equals("Phone1"))
                        values.put("Phone1", valorNodo);
                    else if (nombreNodo.equals("Phone2"))
                        values.put("Phone2", valorNodo);
                }

                db.insertarCliente(values);
            }
            db.close();
        }

        /**
         * Runs the same delete-then-insert pass as cargaClientes, here for order headers, using
         * the fourteen tag names the export writes inside each pedido. The cliente tag here is a
         * plain value, not a nested element.
         */
        private void cargaPedidos(Node nodo){
            db = new DBvet(getBaseContext(), null);
            NodeList nodeList = nodo.getChildNodes();
            db.eliminaPedidos();
            for(int j=0; j<nodeList.getLength(); j++){
                Node nodoSecundario = nodeList.item(j);
                ContentValues values = new ContentValues();

                NodeList nodeList2 = nodoSecundario.getChildNodes();
                for(int k=0; k<nodeList2.getLength(); k++){
                    Node nodoTerciario = nodeList2.item(k);
                    String nombreNodo = nodoTerciario.getNodeName();
                    String valorNodo = ((nodoTerciario.getFirstChild()==null)?"":nodoTerciario.getFirstChild().getNodeValue());

                    if (nombreNodo.equals("codPedido"))
                        values.put("codPedido", valorNodo);
                    else if (nombreNodo.equals("cliente"))
                        values.put("cliente", valorNodo);
                    else if (nombreNodo.equals("vendedor"))
                        values.put("vendedor",valorNodo);
                    else if (nombreNodo.equals("fecha"))
                        values.put("fecha", valorNodo);
                    else if (nombreNodo.equals("estado"))
                        values.put("estado", valorNodo);
                    else if (nombreNodo.equals("tiempoVisita"))
                        values.put("tiempoVisita", valorNodo);
                    else if (nombreNodo.equals("posicion"))
                        values.put("posicion", valorNodo);
                    else if (nombreNodo.equals("observacion"))
                        values.put("observacion", valorNodo);
                    else if (nombreNodo.equals("transporte"))
                        values.put("transporte", valorNodo);
                    else if (nombreNodo.equals("tipo"))
                        values.put("tipo", valorNodo);
                    else if (nombreNodo.equals("tipoPago"))
                        values.put("tipoPago", valorNodo);
                    else if (nombreNodo.equals("cantPago"))
                        values.put("cantPago", valorNodo);
                    else if (nombreNodo.equals("respuestas"))
                        values.put("respuestas", valorNodo);
                    else if (nombreNodo.equals("fotoFachada"))
                        values.put("fotoFachada", valorNodo);
                }

                db.insertarPedidoEnc(values);
            }
            db.close();
        }

        /**
         * Runs the same delete-then-insert pass for the lines of each detalle element. It runs
         * last, after cargaPedidos, because leerArchivo looks up DETALLES after PEDIDOS.
         */
        private void cargaDetalles(Node nodo){
            db = new DBvet(getBaseContext(), null);
            NodeList nodeList = nodo.getChildNodes();
            db.eliminaDetalles();
            for(int j=0; j<nodeList.getLength(); j++){
                Node nodoSecundario = nodeList.item(j);
                ContentValues values = new ContentValues();

                NodeList nodeList2 = nodoSecundario.getChildNodes();
                for(int k=0; k<nodeList2.getLength(); k++){
                    Node nodoTerciario = nodeList2.item(k);
                    String nombreNodo = nodoTerciario.getNodeName();
                    String valorNodo = ((nodoTerciario.getFirstChild()==null)?"":nodoTerciario.getFirstChild().getNodeValue());

                    if (nombreNodo.equals("codPedido"))
                        values.put("codPedido", valorNodo);
                    else if (nombreNodo.equals("codDetalle"))
                        values.put("codDetalle", valorNodo);
                    else if (nombreNodo.equals("codProducto"))
                        values.put("codProducto",valorNodo);
                    else if (nombreNodo.equals("cantidad"))
                        values.put("cantidad", valorNodo);
                    else if (nombreNodo.equals("bonificacion"))
                        values.put("bonificacion", valorNodo);
                    else if (nombreNodo.equals("sugerido"))
                        values.put("sugerido", valorNodo);
                }

                db.insertarPedidoDet(values);
            }
            db.close();
        }

        /**
         * Ends the same way as the upload task: result is always the fixed text, and error decides
         * which toast mostrarResultado shows.
         */
        protected void onPostExecute(Object result) {
            mostrarResultado((String)result);
            if(pd!=null) {
                pd.dismiss();
            }
        }
    }
}
