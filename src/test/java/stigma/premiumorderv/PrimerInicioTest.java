package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        TextView nombre = principal.findViewById(R.id.lblNomVendedor);
        esperar(() -> nombre.getText().toString().equals("Ana Lopez"));
        assertEquals("12", ((TextView) principal.findViewById(R.id.codVendedor)).getText().toString());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.panelBienvenida).getVisibility());

        DBvet db = new DBvet(app, null);
        esperar(() -> db.verificaClienteExiste("C001") && db.verificaProductoExiste("P001") && db.obtenerPreguntas().getCount() == 2);
        assertEquals("12", db.vendedorTelefono());
        assertEquals("12", servidor.dispositivos.get(ANDROID_ID.toUpperCase()));
        db.cerrar();
    }

    @Test
    public void unDispositivoDesconocidoNoEntra() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "ffff0000");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        esperar(principal::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App no permitida FFFF0000"));
    }
}
