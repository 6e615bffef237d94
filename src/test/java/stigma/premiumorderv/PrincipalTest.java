/*
 * Checks that Principal shows a seller stored on the phone without any server. It writes seller 12
 * to the local database and binds the phone to that seller before the activity starts.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    @Test
    public void abreConElVendedorDelTelefono() {
        Application app = RuntimeEnvironment.getApplication();
        // Principal needs the phone state permission before it reads the seller.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DBvet db = new DBvet(app, null);
        db.agregarVendedor("12", "Ana Lopez");
        // Binding the phone to seller 12 is what makes Principal skip the device check against the
        // server.
        db.configuraTelefono("12");
        db.cerrar();

        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();

        assertEquals("12", ((TextView) principal.findViewById(R.id.codVendedor)).getText().toString());
        assertEquals("Ana Lopez", ((TextView) principal.findViewById(R.id.lblNomVendedor)).getText().toString());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.panelBienvenida).getVisibility());
    }
}
