/*
 * Tests the first start of the app: the server matches the device's ANDROID_ID to a seller, the
 * phone is bound to that seller and synced, and the app closes on unknown or other-version
 * devices. The app stays open with a toast when the server is unreachable. Each case changes
 * ANDROID_ID or stops the server before Principal is built.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrimerInicioTest extends Telefono {

    @Test
    public void registraElVendedorDelDispositivoYSincroniza() {
        // sincronizar returns the Principal it started, after the sync has finished.
        Principal principal = sincronizar();

        assertEquals("12", ((TextView) principal.findViewById(R.id.codVendedor)).getText().toString());
        assertEquals("Ana Lopez", ((TextView) principal.findViewById(R.id.lblNomVendedor)).getText().toString());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.panelBienvenida).getVisibility());
        DBvet db = new DBvet(app, null);
        assertEquals("12", db.vendedorTelefono());
        db.cerrar();
        // The server keys registered devices by the upper-case ANDROID_ID.
        assertEquals("12", servidor.dispositivos.get(ANDROID_ID.toUpperCase()));
    }

    @Test
    public void unDispositivoDesconocidoNoEntra() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff0000");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        esperar(principal::isFinishing);
        // The toast shows the ID in upper case, so it can be reported.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App no permitida FFFF0000"));
    }

    @Test
    public void otraVersionDeLaAppNoEntra() {
        // This ID is known to the server under another version of the app, so only the message
        // differs from the unknown case.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5555aaaa5555aaaa");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        esperar(principal::isFinishing);
        assertEquals("Debe instalar la version de Super Mercados ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sinServidorLoDiceYEspera() {
        servidor.detener();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        // The activity is not finished, so the check can be tried again once the server answers.
        esperar(() -> "Error al verificar el telefono".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(principal.isFinishing());
    }
}
