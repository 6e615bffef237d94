/*
 * Robolectric tests of the visit screens for seller 12, run against the data synced from the local
 * Servidor. They cover the nearby-client list built from the simulated GPS fix, client search by
 * name, code and NIT, and the client menu with its status and recorded entry. They also cover
 * permission answers that arrive late or empty, and the screens on API 22. Started intents are
 * read through Robolectric shadows; siguiente builds the next screen only where the test continues
 * on it.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VisitaTest extends Telefono {

    @Before
    public void datosDelVendedor() {
        sincronizar();
    }

    @Test
    public void clientesCercanosYSuMenu() {
        Cliente cliente = Robolectric.buildActivity(Cliente.class,
                new Intent(app, Cliente.class).putExtra("VENDEDOR", "12")).setup().get();
        // The clients button must start ClienteCerca2; siguiente fails the test otherwise and
        // builds it if it does.
        cliente.findViewById(R.id.clientes).performClick();
        ClienteCerca2 cerca = siguiente(cliente, ClienteCerca2.class);

        // C001 is where the phone is and C002 some 44 m away; C003 is far and C004 has no position.
        ListView lista = cerca.findViewById(R.id.listClientes);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("C001", ((DetalleCliente) lista.getAdapter().getItem(0)).getCodigo());
        assertEquals("C002", ((DetalleCliente) lista.getAdapter().getItem(1)).getCodigo());
        // Position 1 is the second row, C002, so the started MenuCliente must carry that code.
        lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
        Intent menu = shadowOf(cerca).getNextStartedActivity();
        assertEquals(MenuCliente.class.getName(), menu.getComponent().getClassName());
        assertEquals("C002", menu.getStringExtra("CODIGO"));
        // The nearby list hands MenuCliente TIPO_UBICACION "0", unlike the "1" and "2" the other
        // tests pass in by hand.
        assertEquals("0", menu.getStringExtra("TIPO_UBICACION"));
    }

    /**
     * Checks the radio button for the search kind, fills its field and presses accept.
     * getNextStartedActivity removes the intent it returns, so each call sees only its own start,
     * and null means nothing was started.
     */
    private String buscar(Busqueda busqueda, int radio, int campo, String valor) {
        ((RadioGroup) busqueda.findViewById(R.id.rdgGrupo)).check(radio);
        ((EditText) busqueda.findViewById(campo)).setText(valor);
        busqueda.findViewById(R.id.aceptarN).performClick();
        Intent menu = shadowOf(busqueda).getNextStartedActivity();
        return menu == null ? null : menu.getStringExtra("CODIGO");
    }

    @Test
    public void busquedaPorNombreCodigoYNit() {
        Busqueda busqueda = Robolectric.buildActivity(Busqueda.class, new Intent(app, Busqueda.class)
                .putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "2")).setup().get();
        // Every client of the seller is offered by name, the first one included.
        assertEquals(4, ((AutoCompleteTextView) busqueda.findViewById(R.id.lista_clientes)).getAdapter().getCount());

        // The name field takes the autocomplete's "name*code" form, here "Farmacia Central*C001".
        assertEquals("C001", buscar(busqueda, R.id.radio_nombre, R.id.lista_clientes, "Farmacia Central*C001"));
        assertEquals("C003", buscar(busqueda, R.id.radio_codigo, R.id.txtCodCliente, "C003"));
        assertEquals("C002", buscar(busqueda, R.id.radio_nit, R.id.txtNitCliente, "7654321-2"));
        // An unknown NIT starts nothing, so buscar gives null, and the screen reports it with a
        // toast.
        assertEquals(null, buscar(busqueda, R.id.radio_nit, R.id.txtNitCliente, "0000000-0"));
        assertEquals("No existen cliente", ShadowToast.getTextOfLatestToast());
        // An empty name counts as no criteria at all, which produces a different toast from a
        // search that finds nothing.
        assertEquals(null, buscar(busqueda, R.id.radio_nombre, R.id.lista_clientes, ""));
        assertEquals("No existen criterios de busqueda", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuDelClienteMuestraSusDatosYAnotaLaEntrada() {
        MenuCliente activo = Robolectric.buildActivity(MenuCliente.class, new Intent(app, MenuCliente.class)
                .putExtra("CODIGO", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup().get();
        assertEquals("Farmacia Central", texto(activo, R.id.nomCliente));
        assertEquals("6a avenida 1-20 zona 1, Guatemala, Guatemala", texto(activo, R.id.dirCliente));
        assertEquals("1234567-9", texto(activo, R.id.nitCliente));
        assertEquals("55667788", texto(activo, R.id.lblTelefono2));
        assertEquals("ACTIVO", texto(activo, R.id.estadoCliente));

        MenuCliente bloqueado = Robolectric.buildActivity(MenuCliente.class, new Intent(app, MenuCliente.class)
                .putExtra("CODIGO", "C003").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup().get();
        // C003 is the inactive client; its status shows the block reason on a second line.
        assertEquals("INACTIVO \nBloqueado por saldo", texto(bloqueado, R.id.estadoCliente));

        DBvet db = new DBvet(app, null);
        Cursor clientes = db.exportarClientes();
        // The do-while reads before it moves, so it relies on exportarClientes returning the
        // cursor already on its first row.
        do {
            if (clientes.getString(0).equals("C001")) {
                // Columns 6 and 8 of C001 must be filled once its menu has opened.
                assertNotNull(clientes.getString(6));
                assertNotNull(clientes.getString(8));
            }
        } while (clientes.moveToNext());
        db.cerrar();
    }

    @Test
    public void losPermisosQueSeContestanDespues() {
        // Location granted only once ClienteCerca2 asked: the chain goes on to the list.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClienteCerca2 cerca = Robolectric.buildActivity(ClienteCerca2.class,
                new Intent(app, ClienteCerca2.class).putExtra("VENDEDOR", "12")).setup().get();
        ListView lista = cerca.findViewById(R.id.listClientes);
        // Without the location permission the screen has not built the list yet, so the adapter is
        // still null.
        assertNull(lista.getAdapter());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The answer is delivered by calling onRequestPermissionsResult directly, after the grant,
        // so any recheck inside it sees the permission held.
        cerca.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, lista.getAdapter().getCount());

        // A request interrupted with no results is a refusal.
        Cliente cliente = Robolectric.buildActivity(Cliente.class,
                new Intent(app, Cliente.class).putExtra("VENDEDOR", "12")).setup().get();
        cliente.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No tiene permisos"));
        // Reset so the next assertion reads ListaPedido's own toast and not the one Cliente just
        // showed.
        ShadowToast.reset();
        ListaPedido pedido = Robolectric.buildActivity(ListaPedido.class, new Intent(app, ListaPedido.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("PEDIDO", "").putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1").putExtra("RESPUESTAS", "").putExtra("FOTO_FACHADA", "")).setup().get();
        // ListaPedido answers on request code 123; an empty result must produce the same refusal
        // toast as Cliente's.
        pedido.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No tiene permisos"));
    }

    /** Android 5 grants the permissions at install: every screen works without asking. */
    @Test
    public void enAndroid5LasPantallasNoPidenPermisos() {
        // SDK_INT is a static field that outlives this test, so the old value is saved here and
        // restored in the finally block.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ClienteCerca2 cerca = Robolectric.buildActivity(ClienteCerca2.class,
                    new Intent(app, ClienteCerca2.class).putExtra("VENDEDOR", "12")).setup().get();
            assertEquals(2, ((ListView) cerca.findViewById(R.id.listClientes)).getAdapter().getCount());
            // Both screens must start the camera intent straight from btnFoto, with no permission
            // request in between.
            for (Class<? extends Activity> clase : Arrays.asList(Camara.class, Cobro.class)) {
                Activity informe = Robolectric.buildActivity(clase, new Intent(app, clase).putExtra("CLIENTE", "C001")
                        .putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup().get();
                informe.findViewById(R.id.btnFoto).performClick();
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(informe).getNextStartedActivity().getAction());
            }
            Explorador explorador = Robolectric.buildActivity(Explorador.class,
                    new Intent(app, Explorador.class).putExtra("tipoEI", "EXP")).setup().get();
            // A non-null list adapter shows that Explorador filled its list without first asking
            // for storage access.
            assertNotNull(explorador.getListAdapter());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
