/*
 * On each broadcast it receives, reads the vendor stored for this phone from DBvet, closes the
 * database, then starts an Actualiza task with that vendor and the given context.
 */
package stigma.premiumorderv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Lanza la actualizacion automatica con el vendedor registrado en el telefono
public class Temporizador extends BroadcastReceiver {

    private DBvet db;
    private String vendedor;
    public Temporizador(){

    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ACTUALIZA","servicio automatico");

        db = new DBvet(context,null);
        vendedor = db.vendedorTelefono();
        // Closed before the task starts; only the vendor string is kept.
        db.cerrar();
        Actualiza tarea =  new Actualiza(context,vendedor);
        tarea.execute();
    }
}
