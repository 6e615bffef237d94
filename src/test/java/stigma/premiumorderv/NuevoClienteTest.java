/*
 * Tests the new-client screen end to end: a filled form with a bad NIT is stopped by a dialog, and
 * a good one saves the client, opens the order, sends the client to the server and then returns to
 * the client screen. The fields are filled by llenar, and the server, the app and the sync helpers
 * come from Telefono. The second test needs sincronizar first, so that seller 12's data and the
 * next client code exist before the form is sent.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NuevoClienteTest extends Telefono {

    /**
     * Every call builds a fresh screen for seller 12 and fills every field with the same data, so
     * only the NIT differs between tests. Spinner position 2 is the department that later reads
     * back as Guatemala in the saved address.
     */
    private Nuevo_cliente llenar(String nit) {
        Nuevo_cliente pantalla = Robolectric.buildActivity(Nuevo_cliente.class,
                new Intent(app, Nuevo_cliente.class).putExtra("VENDEDOR", "12")).setup().get();
        ((EditText) pantalla.findViewById(R.id.nitCliente)).setText(nit);
        ((EditText) pantalla.findViewById(R.id.nameField)).setText("Farmacia Nueva");
        ((EditText) pantalla.findViewById(R.id.direccionCliente)).setText("4a calle 2-30");
        ((EditText) pantalla.findViewById(R.id.phoneField)).setText("22110099");
        ((EditText) pantalla.findViewById(R.id.emailField)).setText("nueva@farmacia.example");
        ((Spinner) pantalla.findViewById(R.id.departamento)).setSelection(2);
        // The condition holds at once, so only the wait itself runs before the click.
        esperar(() -> true);
        pantalla.findViewById(R.id.agregarCliente).performClick();
        return pantalla;
    }

    @Test
    public void unNitInvalidoSeRechaza() {
        // The check digit 8 is wrong for 1234567, so nothing may start after the dialog.
        Nuevo_cliente pantalla = llenar("1234567-8");
        assertEquals("NIT invalido", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void seGuardaSeEnviaYSincroniza() {
        sincronizar();
        DBvet db = new DBvet(app, null);
        // The code is read before saving, so it is the one the new client gets and can be looked
        // up afterwards.
        String codigo = db.nuevoCodCliente("12");
        Nuevo_cliente pantalla = llenar("1234567-9");

        assertTrue(db.verificaClienteActivo(codigo));
        // Column 3 holds the typed street joined with the department and municipality names.
        assertEquals("4a calle 2-30, Guatemala, Guatemala", db.getDataCliente(codigo)[3]);
        assertEquals(Pedido.class.getName(), shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
        // Back from the order, the same client can't be saved and sent again.
        assertFalse(pantalla.findViewById(R.id.agregarCliente).isEnabled());
        // The server copy is only checked after this toast, which marks the end of the send.
        esperar(() -> "Cliente nuevo registrado".equals(ShadowToast.getTextOfLatestToast()));
        String[] enServidor = servidor.buscar("cliente", 2, codigo);
        assertNotNull(enServidor);
        // Column 7 holds the department name and column 6 its number 2, matching spinner position
        // 2.
        assertEquals("Guatemala", enServidor[7]);
        assertEquals("2", enServidor[6]);
        // Pedido was the first activity started, so the next one is the Cliente screen that opens
        // after the send.
        Intent cliente = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(Cliente.class.getName(), cliente.getComponent().getClassName());
        assertEquals("12", cliente.getStringExtra("VENDEDOR"));
        // The test expects this lookup to be false once the client has been sent.
        assertFalse(db.verificaClienteExiste(codigo));
        db.cerrar();
    }
}
