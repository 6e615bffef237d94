/*
 * Robolectric tests for ListaPedido on order 1 of C001, opened with PreguntasTest's fixed answers
 * and the FACHADA URI. They cover editing and deleting lines through the long-press menu, the
 * e-mail check in the send dialog, and emptying the order. Once servidor has the order, the send
 * test checks what DBvet stored: estado 3, the facade URI, the answers, and the client's new
 * e-mail.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListaPedidoTest extends Telefono {
    /**
     * Checked only as text, to be saved with the order and read back unchanged from column 13.
     */
    static final String FACHADA = "content://media/external/images/media/7";
    private ListaPedido lista;

    @Before
    public void pedidoDelCliente() {
        sincronizar();
        PedidoTest.pedidoDePrueba(this);
        lista = Robolectric.buildActivity(ListaPedido.class, new Intent(app, ListaPedido.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("PEDIDO", "1").putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1").putExtra("RESPUESTAS", PreguntasTest.RESPUESTAS)
                .putExtra("FOTO_FACHADA", FACHADA)).setup().get();
    }

    private String total() {
        return ((TextView) lista.findViewById(R.id.lblTotalPrecio)).getText().toString();
    }

    /** The long-press menu of the line whose codDetalle is given. */
    private void menuDeLinea(int opcion, long detalle) {
        ListView lineas = lista.findViewById(R.id.listPedido);
        // The override supplies AdapterContextMenuInfo with position 0 and id equal to codDetalle.
        // The screen therefore picks the line by id, whatever the position.
        lista.onContextItemSelected(new RoboMenuItem(opcion) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(lineas, 0, detalle);
            }
        });
    }

    @Test
    public void totalEdicionBorradoYEnvio() {
        assertEquals("180.0", total());
        menuDeLinea(R.id.menu_contextual_editar_pedido, 1);
        Dialog editar = ShadowDialog.getLatestDialog();
        // The edit dialog opens prefilled with the line's current quantity, 10.
        assertEquals("10", ((EditText) editar.findViewById(R.id.cantidadEditar)).getText().toString());
        ((EditText) editar.findViewById(R.id.cantidadEditar)).setText("20");
        ((EditText) editar.findViewById(R.id.bonificacionEditar)).setText("5");
        editar.findViewById(R.id.aceptar).performClick();
        // For 20 units the screen allows at most 4 bonus units, so 5 is refused and the dialog
        // stays open for a second try.
        assertEquals("La bonificacion no puede ser mayor que 4", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) editar.findViewById(R.id.bonificacionEditar)).setText("4");
        editar.findViewById(R.id.aceptar).performClick();
        assertEquals("285.0", total());
        menuDeLinea(R.id.menu_contextual_eliminar_pedido, 2);
        assertEquals("210.0", total());

        lista.findViewById(R.id.imgEnvio).performClick();
        Dialog correo = ShadowDialog.getLatestDialog();
        EditText email = correo.findViewById(R.id.correoCliente);
        // The address is prefilled from the client record.
        assertEquals("compras@central.example", email.getText().toString());
        email.setText("compras arroba central");
        ((EditText) correo.findViewById(R.id.nombreContacto)).setText("Luis Perez");
        ((EditText) correo.findViewById(R.id.obsCliente)).setText("Entregar el lunes");
        correo.findViewById(R.id.aceptar).performClick();
        // An invalid address blocks the send with a toast and leaves the dialog open, so the same
        // dialog is sent again below.
        assertEquals("Ingrese un correo electronico valido", ShadowToast.getTextOfLatestToast());
        email.setText("luis@central.example");
        correo.findViewById(R.id.aceptar).performClick();

        DBvet db = new DBvet(app, null);
        esperar(() -> servidor.pedidosRecibidos.containsKey("12/1") && db.obtenerPedidosPendientes().getCount() == 0);
        // The server received the edited quantity, 20, for P001.
        assertEquals("P001:20", servidor.pedidosRecibidos.get("12/1")[6]);
        Cursor enviado = db.exportarPedido();
        // exportarPedido columns: 4 is estado, 12 the answers and 13 the facade URI. Index 4 of
        // getDataCliente holds the e-mail entered in the dialog.
        assertEquals("3", enviado.getString(4));
        assertEquals(FACHADA, enviado.getString(13));
        assertEquals(PreguntasTest.RESPUESTAS, enviado.getString(12));
        assertEquals("luis@central.example", db.getDataCliente("C001")[4]);
        db.cerrar();
    }

    @Test
    public void vaciarElPedido() {
        // Emptying asks for confirmation first. Idling the main looper runs the work the positive
        // button posts before the total and the list are checked.
        lista.findViewById(R.id.imgLimpia).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0", total());
        assertEquals(0, ((ListView) lista.findViewById(R.id.listPedido)).getAdapter().getCount());
    }
}
