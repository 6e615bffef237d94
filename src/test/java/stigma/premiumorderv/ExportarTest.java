/*
 * Robolectric tests for writing the database to POVET.exp and reading it back. The path goes
 * through Principal's menu, Explorador to pick a folder or file, and Espera, which does the work
 * and then starts the next screen. The round trip deletes clients, orders and details between
 * export and import, so every later check reads only what the file restored. ShadowEnvironment
 * sets the storage state, which decides between writing the file and the "Solo lectura" answer.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExportarTest extends Telefono {

    @Test
    public void exportaPOVETyLoImporta() throws Exception {
        Principal principal = sincronizar();
        PedidoTest.pedidoDePrueba(this);
        // The storage must read as mounted before the menu click, or the export is refused.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        shadowOf(principal).clickMenuItem(R.id.exportar);
        Explorador carpeta = siguiente(principal, Explorador.class);
        carpeta.findViewById(R.id.aceptar).performClick();
        Espera exportar = siguiente(carpeta, Espera.class);
        // Espera signals that it is done by starting the next activity. peek leaves that intent
        // queued.
        esperar(() -> shadowOf(exportar).peekNextStartedActivity() != null);
        File archivo = new File(Environment.getExternalStorageDirectory(), "POVET.exp");
        String contenido = new String(Files.readAllBytes(archivo.toPath()), "UTF-8");
        // The file is XML text; the check looks for the element of client C004 and of product
        // P002.
        assertTrue(contenido.contains("<codigo>C004</codigo>"));
        assertTrue(contenido.contains("<codProducto>P002</codProducto>"));

        DBvet db = new DBvet(app, null);
        // Clearing these tables means every check after the import proves the file restored the
        // data.
        db.eliminaClientes();
        db.eliminaPedidos();
        db.eliminaDetalles();
        shadowOf(principal).clickMenuItem(R.id.importar);
        Explorador buscar = siguiente(principal, Explorador.class);
        ListView lista = buscar.getListView();
        int posicion = -1;
        // Finds POVET.exp by name in the file list. If the name appears more than once, the last
        // match is used.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItem(i).equals("POVET.exp")) {
                posicion = i;
            }
        }
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
        Espera importar = siguiente(buscar, Espera.class);
        esperar(() -> shadowOf(importar).peekNextStartedActivity() != null);
        assertTrue(db.verificaClienteExiste("C004"));
        // After the import: one top order for seller 12, two lines of order 1 for C001, preguntado
        // 0, and the phones at indexes 9 and 10 of getDataCliente.
        assertEquals(1, db.obtenerPedidosTop("12").getCount());
        assertEquals(2, db.obtenerTodoPedido("1", "C001").getCount());
        assertEquals(0, db.obtenerPreguntado("C001"));
        String[] c001 = db.getDataCliente("C001");
        assertEquals("22334455", c001[9]);
        assertEquals("55667788", c001[10]);
        db.cerrar();

        // C004 comes back without coordinates, and the nearby clients still open.
        Cliente cliente = Robolectric.buildActivity(Cliente.class,
                new Intent(app, Cliente.class).putExtra("VENDEDOR", "12")).setup().get();
        cliente.findViewById(R.id.clientes).performClick();
        ListView cerca = siguiente(cliente, ClienteCerca2.class).findViewById(R.id.listClientes);
        // The nearby list still opens with C001 first, even though one imported client has no
        // coordinates.
        assertEquals("C001", ((DetalleCliente) cerca.getAdapter().getItem(0)).getCodigo());
    }

    /** Espera as Explorador starts it; what it says once it goes back to Principal. */
    private String espera(String tipo, String archi, String carpeta) {
        // Builds Espera with the extras Explorador would give it and waits for Espera to start the
        // next screen. It clears that start so the next call waits afresh, then returns the latest
        // toast. For an export, archi is a name under carpeta; for an import, archi is the full
        // path and carpeta is empty.
        Espera espera = Robolectric.buildActivity(Espera.class, new Intent(app, Espera.class)
                .putExtra("tipo", tipo).putExtra("archi", archi).putExtra("carpeta", carpeta)).setup().get();
        esperar(() -> shadowOf(espera).peekNextStartedActivity() != null);
        shadowOf(espera).clearNextStartedActivities();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sinClientesYConErrores() throws Exception {
        String carpeta = Environment.getExternalStorageDirectory().getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A phone with no clients yet exports an empty list of them.
        assertEquals("Archivo /POVET.exp cargado", espera("export", "/POVET.exp", carpeta));
        assertTrue(new String(Files.readAllBytes(new File(carpeta, "POVET.exp").toPath()), "UTF-8").contains("<CLIENTES />"));
        // An export into a folder that does not exist answers with a message starting "Error al
        // exportar".
        assertTrue(espera("export", "/POVET.exp", carpeta + "/no/existe").startsWith("Error al exportar"));
        // An import of a missing file answers with a message starting "Error al importar".
        assertTrue(espera("import", carpeta + "/no/existe.exp", "").startsWith("Error al importar"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // Read-only storage is refused with "Solo lectura" before any write.
        assertEquals("Solo lectura", espera("export", "/POVET.exp", carpeta));
    }
}
