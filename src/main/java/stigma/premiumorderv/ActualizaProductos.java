/*
 * Background task that writes a product list into the local database, editing each product whose
 * code already exists and adding the rest, then closing its own DBvet. Actualiza starts it with
 * the freshly parsed product list.
 */
package stigma.premiumorderv;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

public class ActualizaProductos extends AsyncTask<String, Integer, Boolean> {

    private Context mContext;
    private DBvet db;
    List<ClaseProductos> productos;

    public ActualizaProductos(Context context, List<ClaseProductos> prod){
        mContext = context;
        productos = prod;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        db = new DBvet(mContext,null);

        Log.i("PARSER","vamos a mostrar lo obtenido");

        // A null list skips the loop, but the database is still opened and closed.
        if(productos != null){
            Log.i("PARSER P",String.valueOf(productos.size()));

            for (int i = 0; i < productos.size(); i++) {
                if(db.verificaProductoExiste(productos.get(i).getCodigo())) {
                    db.editarProducto(productos.get(i));
                }else {
                    db.agregarProducto(productos.get(i));
                }
                Log.i("PARSER P",productos.get(i).getCodigo());
            }
        }

        db.cerrar();
        // Always returns null; callers never read this Boolean.
        return null;

    }

}
