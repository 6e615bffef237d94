/*
 * Background task that refreshes the local database from XML files served by one host. Invoices
 * come first: the table is wiped and reloaded. Next, a list of SQL statements is run in received
 * order. Products are then downloaded and handed to ActualizaProductos, which stores them in a
 * task of its own. Last, the seller's clients are inserted or updated by code. onPreExecute stacks
 * three dialogs and calls genericas.generarArchivos before the background work starts.
 * doInBackground publishes (percent, dialog id) pairs that onProgressUpdate routes. onPostExecute
 * closes whatever dialogs are still showing and opens the Cliente screen only when codVendedor is
 * non-empty.
 */
package stigma.premiumorderv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class Actualiza extends AsyncTask<String, Integer, Boolean> {

    /**
     * Indeterminate "Configurando..." dialog, shown last so it sits on top until the invoice and
     * query stages finish.
     */
    private ProgressDialog progreso;
    private ProgressDialog progresoC;
    private Context mContext;
    private DBvet db;
    List<ClaseCliente> clientes;
    List<ClaseProductos> productos;
    List<ClaseFacturas> facturas;
    List<ClaseBoni> bonificaciones;
    List<ClaseQuery> sqlQuerys;

    /**
     * Host comes from the system property "servidor" with a built-in default, and port 3510 is
     * appended; every URL below is built from it when the task is constructed.
     */
    private String IP = System.getProperty("servidor", "203.0.113.10") + ":3510";
    private String ActualizaP = "http://"+IP+"/AproductoS.xml";
    private String ActualizaP2 = "http://"+IP+"/AproductoS2.xml";
    private String ActualizaB = "http://"+IP+"/Abonificacion.xml";
    private String ActualizaF = "http://"+IP+"/Afactura.xml";
    private String ActualizaQ = "http://"+IP+"/Aquery.xml";
    /**
     * Has no extension; doInBackground appends the seller code and ".xml", so seller "12" requests
     * the file named Acliente12.xml.
     */
    private String ActualizaC = "http://"+IP+"/Acliente";
    private ProgressDialog progresoP1;
    /**
     * Starts empty and nothing in this class assigns it; the Cliente redirect in onPostExecute
     * happens only if a caller sets it before the task finishes.
     */
    public String codVendedor ="";
    public String vendedor="";

    public Actualiza(Context context,String vend){
        mContext = context;
        vendedor = vend;
    }

    @Override
    protected void onPreExecute() {

        progresoC = new ProgressDialog(mContext);
        progresoC.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progresoC.setMessage("Actualizando clientes...");
        progresoC.setCancelable(false);
        progresoC.setMax(100);
        progresoC.setProgress(0);
        progresoC.show();

        progresoP1 = new ProgressDialog(mContext);
        progresoP1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progresoP1.setMessage("Actualizando productos...");
        progresoP1.setCancelable(false);
        progresoP1.setMax(100);
        progresoP1.setProgress(0);
        progresoP1.show();

        progreso = new ProgressDialog(mContext);
        progreso.setMessage("Configurando...");
        progreso.setCancelable(false);
        progreso.setIndeterminate(true);
        progreso.show();

        genericas p = new genericas(mContext);
        // Runs on the UI thread before doInBackground, so the files it generates for this seller
        // exist before any download begins.
        p.generarArchivos(vendedor);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean result = true;

        try {
            // Fixed five-second pause before the first download; an interruption is swallowed and
            // work simply continues.
            Thread.sleep(5000);
        } catch (Exception e) {}

        db = new DBvet(mContext,null);

        /*primero facturas*/
        ParserXmlFacturas parserFacturas = new ParserXmlFacturas(ActualizaF);
        facturas = parserFacturas.parse();

        // A null list leaves the stored invoices untouched, while any non-null list, even an empty
        // one, first deletes them all, so an empty file empties the table.
        if(facturas != null){
            Log.i("PASRSER F","vamos a eliminar");
            db.eliminaFacturas();

            Log.i("PARSER F","el ciclo es de "+facturas.size());

            for (int i = 0; i < facturas.size(); i++) {
                db.agregarFactura(facturas.get(i));
                Log.i("PARSER F",facturas.get(i).getId());
            }
        }
        Log.i("PARSER F","TERMINAMOS FOR FACTURAS");

        //query
        ParserXmlQuery parserQuery = new ParserXmlQuery(ActualizaQ);
        sqlQuerys = parserQuery.parse();
        Log.i("PARSER","declaramos el parser");

        if(sqlQuerys != null){
            Log.i("PARSER Q","el ciclo es de "+sqlQuerys.size());
            for (int i = 0; i < sqlQuerys.size(); i++) {
                // Each received statement text is executed against the local database in the order
                // the file lists it.
                db.ejecutaQuery(sqlQuerys.get(i).getQuerySQL());
                Log.i("PARSER Q",sqlQuerys.get(i).getQuerySQL());
            }
        }
        progreso.dismiss();

        ParserXml parser;
        // Seller code "5" gets the alternate product file; any other code, including an empty one,
        // gets the default file.
        if(vendedor.compareTo("5") != 0) {
            parser = new ParserXml(ActualizaP);
        }else{
            parser = new ParserXml(ActualizaP2);
        }
        productos = parser.parse();
        // Moves the products dialog (id 1) to 50; the rest of the product work happens in another
        // task, so this bar never reports completion.
        publishProgress(50,1);

        ActualizaProductos p = new ActualizaProductos(mContext,productos);
        // execute returns at once and the inserts run in a separate task with its own DBvet, so
        // client processing below does not wait for products.
        p.execute();

        //cerramos el segundo progreso
        progresoP1.dismiss();
        //traemos los clientes
        ParserXmlCliente parserCliente = new ParserXmlCliente(ActualizaC+vendedor+".xml");
        clientes = parserCliente.parse();

        Log.i("PARSER", "nos retorna los datos");

        // Resets the clients dialog (id 2) to zero before the loop reports per-client progress.
        publishProgress(0,2);

        if(clientes != null){
            Log.i("PARSER C",String.valueOf(clientes.size()));
            for (int i = 0; i < clientes.size(); i++) {
                // Upsert keyed on client code: an existing code is edited, a new one inserted.
                if(db.verificaClienteExiste(clientes.get(i).getCodigo())) {
                    db.editarCliente(clientes.get(i));
                    Log.i("PARSER C","editamos C");
                }
                else {
                    db.agregarCliente(clientes.get(i));
                    Log.i("PARSER C","agegamos C");
                }
                Log.i("PARSER C",clientes.get(i).getCodigo());
                // Integer progress computed before the next client, so with 200 clients i=100
                // gives 9900/200 = 49 and the last one, i=199, gives 98.
                publishProgress((i * 99)/clientes.size() ,2);
            }
        }
        Log.i("PARSER C","TERMINAMOS PARSER");

        //cerramos la base de datos
        db.cerrar();

        // Always true; failures above only show up as null lists that are skipped.
        return result;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[1] names the dialog (1 products, 2 clients) and values[0] is its percent; any
        // other id is ignored.
        if(values[1] == 1)
            progresoP1.setProgress(values[0]);
        else if(values[1] == 2)
            progresoC.setProgress(values[0]);

    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Each dialog is checked first because doInBackground may already have dismissed progreso
        // and progresoP1.
        if (progreso.isShowing())
            progreso.dismiss();

        if (progresoP1.isShowing())
            progresoP1.dismiss();

        if (progresoC.isShowing())
            progresoC.dismiss();

        if(codVendedor.compareTo("") != 0){
            Toast.makeText(mContext, "Cliente nuevo registrado", Toast.LENGTH_SHORT).show();

            Intent intent2 = new Intent(mContext, Cliente.class);
            Bundle b2 = new Bundle();
            b2.putString("VENDEDOR",codVendedor);
            intent2.putExtras(b2);
            mContext.startActivity(intent2);

        }

    }

}
