/*
 * Tests the order screen: choosing products by name or code, the bonus limit, rejecting
 * duplicates, line prices, and the order type picked for return or exchange orders. abrir, elegir
 * and agregar reach the screen only through its widgets and dialogs, so other test classes reuse
 * them. pedidoDePrueba builds a known order for those classes. Each test first syncs seller 12 so
 * that the products and clients exist.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PedidoTest extends Telefono {

    @Before
    public void datosDelVendedor() {
        sincronizar();
    }

    /**
     * Static and given the Telefono, so other test classes can open an order. RESPUESTAS and
     * FOTO_FACHADA are empty, as when the questions and the facade photo are skipped.
     */
    static Pedido abrir(Telefono telefono, String cliente, String tipo) {
        return Robolectric.buildActivity(Pedido.class, new Intent(telefono.app, Pedido.class)
                .putExtra("CLIENTE", cliente).putExtra("VENDEDOR", "12").putExtra("TIPO", tipo)
                .putExtra("TIPO_UBICACION", "1").putExtra("RESPUESTAS", "").putExtra("FOTO_FACHADA", "")).setup().get();
    }

    /** Picks a product by name ("name*code") or by code, as the search fields do when left. */
    static void elegir(Pedido pedido, boolean porCodigo, String texto) {
        ((RadioGroup) pedido.findViewById(R.id.rdgGrupo)).check(porCodigo ? R.id.radio_codigo : R.id.radio_nombre);
        // The code search is lista_productos and the name search is lista_productos2, and the
        // radio choice must match the field that was filled.
        AutoCompleteTextView campo = pedido.findViewById(porCodigo ? R.id.lista_productos : R.id.lista_productos2);
        campo.setText(texto);
        // Calls the focus listener with false directly, which is where the screen reads the typed
        // text and loads the product.
        campo.getOnFocusChangeListener().onFocusChange(campo, false);
    }

    static String agregar(Pedido pedido, String cantidad, String bonificacion) {
        ((EditText) pedido.findViewById(R.id.txtCantidad)).setText(cantidad);
        ((EditText) pedido.findViewById(R.id.txtBonificacion)).setText(bonificacion);
        // Clearing old dialogs first makes a null result mean the line was accepted with no
        // message.
        ShadowAlertDialog.reset();
        pedido.findViewById(R.id.imgAddPedido).performClick();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Order 1 of C001: 10 of P001 with 2 free (105.00) and 5 of P002 (75.00). */
    static void pedidoDePrueba(Telefono telefono) {
        // Order type 1 is a regular sales order.
        Pedido pedido = abrir(telefono, "C001", "1");
        elegir(pedido, false, "Acetaminofen 500mg*P001");
        agregar(pedido, "10", "2");
        elegir(pedido, true, "P002");
        agregar(pedido, "5", "");
    }

    @Test
    public void productosPorNombreYCodigoConBonificacionYPrecios() {
        Pedido pedido = abrir(this, "C001", "1");
        assertEquals("ORDEN PEDIDO", texto(pedido, R.id.lblTipoOrden));
        elegir(pedido, false, "Acetaminofen 500mg*P001");
        assertEquals("Acetaminofen 500mg", texto(pedido, R.id.lblDesProducto));
        assertEquals("STOCK:  120", texto(pedido, R.id.lblStockProducto));
        // 10.5 is the price of P001 for C001's price list.
        assertEquals("PRECIO:  Q10.5", texto(pedido, R.id.lblPrecioProducto));
        // 10 units allow at most 2 free units, so 3 is refused and 2 is accepted.
        assertEquals("La bonificacion no puede ser mayor que 2", agregar(pedido, "10", "3"));
        assertEquals(null, agregar(pedido, "10", "2"));
        assertEquals("1", texto(pedido, R.id.pedidoActual));

        elegir(pedido, true, "P002");
        // Choosing by code writes "-*P002" into the name field, so both fields show the current
        // product.
        assertEquals("-*P002", ((TextView) pedido.findViewById(R.id.lista_productos2)).getText().toString());
        assertEquals(null, agregar(pedido, "5", ""));
        elegir(pedido, false, "Acetaminofen 500mg*P001");
        // A product already on the order is refused even with a new quantity. It has to be edited
        // instead.
        assertEquals("El producto ya ha sido Agregado, Modifique.", agregar(pedido, "1", "0"));

        ListView lineas = pedido.findViewById(R.id.listPedidoActual);
        assertEquals(2, lineas.getAdapter().getCount());
        Cursor fila = (Cursor) lineas.getAdapter().getItem(0);
        assertEquals("PRECIO 10.5", fila.getString(fila.getColumnIndex("PRECIOU")));
        // 10 units at 10.5 make 105.00, so the 2 free units are not charged. The same rule gives
        // 75.00 for 5 units of P002.
        assertEquals("105.00", fila.getString(fila.getColumnIndex("PRECIO")));
        fila = (Cursor) lineas.getAdapter().getItem(1);
        assertEquals("0", fila.getString(fila.getColumnIndex("BONIFICACION")));
        assertEquals("75.00", fila.getString(fila.getColumnIndex("PRECIO")));
    }

    @Test
    public void muestraDevolucionOCambioSeEligeConElGrupo() {
        // Type 10 is the return-or-exchange order. It hides the bonus field and needs a choice in
        // rdgPedido.
        Pedido pedido = abrir(this, "C002", "10");
        assertEquals("ORDEN", texto(pedido, R.id.lblTipoOrden));
        assertEquals(View.INVISIBLE, pedido.findViewById(R.id.txtBonificacion).getVisibility());
        elegir(pedido, false, "Vitamina C 1g*P003");
        // No choice is made in the return or exchange group yet, so the line is refused.
        assertEquals("Ingrese los datos requeridos", agregar(pedido, "3", ""));

        ((RadioGroup) pedido.findViewById(R.id.rdgPedido)).check(R.id.radio_devolucion);
        assertEquals(null, agregar(pedido, "3", ""));
        DBvet db = new DBvet(app, null);
        Cursor pedidos = db.obtenerPedidosTop("12");
        // Column 4 of the newest order is 3, the type stored for a return.
        assertEquals("3", pedidos.getString(4));
        db.cerrar();
        pedido.findViewById(R.id.imgListPedido).performClick();
        Intent lista = shadowOf(pedido).getNextStartedActivity();
        assertEquals(ListaPedido.class.getName(), lista.getComponent().getClassName());
        // The list screen receives the same type 3, so it shows only return orders.
        assertEquals("3", lista.getStringExtra("TIPO"));
    }
}
