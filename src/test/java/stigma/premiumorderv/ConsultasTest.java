/*
 * Robolectric tests for the read-only screens. Each starts from one synced order for client C001
 * made by PedidoTest.pedidoDePrueba. They cover the order list and opening an order from it, the
 * client's product history, and the pedido2 and pedidoV2 screens. Every click is followed with
 * siguiente to the activity it started, and list rows are checked as Hijo values.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsultasTest extends Telefono {

    @Before
    public void pedidoDelCliente() {
        // Sync runs before the order is created, so every screen in the tests queries a database
        // that already holds both.
        sincronizar();
        PedidoTest.pedidoDePrueba(this);
    }

    @Test
    public void listaDePedidosAbreElPedido() {
        Reportes reportes = Robolectric.buildActivity(Reportes.class,
                new Intent(app, Reportes.class).putExtra("VENDEDOR", "12")).setup().get();
        reportes.findViewById(R.id.pedido).performClick();
        Pedidos pedidos = siguiente(reportes, Pedidos.class);
        ListView lista = pedidos.findViewById(R.id.listPedidos);
        // Exactly one order is expected for seller 12, the one made in the setup.
        assertEquals(1, lista.getAdapter().getCount());
        Hijo fila = (Hijo) lista.getAdapter().getItem(0);
        assertEquals("Pedido #1", fila.getText1());
        assertEquals("INGRESADO", fila.getText2());

        // performItemClick needs a row view; getView(0, null, lista) builds one for the first row.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ListaPedido abierto = siguiente(pedidos, ListaPedido.class);
        assertEquals("PEDIDO #:", ((TextView) abierto.findViewById(R.id.lblNumPedido)).getText().toString());
        // 180.0 is the total of the two lines pedidoDePrueba inserts, the same figure
        // ListaPedidoTest starts from.
        assertEquals("180.0", ((TextView) abierto.findViewById(R.id.lblTotalPrecio)).getText().toString());
    }

    @Test
    public void historialDeProductosDelCliente() {
        MenuCliente menu = Robolectric.buildActivity(MenuCliente.class, new Intent(app, MenuCliente.class)
                .putExtra("CODIGO", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup().get();
        menu.findViewById(R.id.historial).performClick();
        Productos productos = siguiente(menu, Productos.class);
        ListView lista = productos.findViewById(R.id.listProductos);
        // Two products are expected in the history. The first row shows the name, the code with
        // its "Codigo: " prefix, and the quantity 10.
        assertEquals(2, lista.getAdapter().getCount());
        Hijo primero = (Hijo) lista.getAdapter().getItem(0);
        assertEquals("Acetaminofen 500mg", primero.getText1());
        assertEquals("Codigo: P001", primero.getText2());
        assertEquals("10", primero.getText3());
    }

    @Test
    public void pedido2YPedidoV2Abren() {
        pedido2 lineas = Robolectric.buildActivity(pedido2.class, new Intent(app, pedido2.class)
                .putExtra("VENDEDOR", "12").putExtra("CLIENTE", "C001")).setup().get();
        assertEquals(2, ((ListView) lineas.findViewById(R.id.listPedido)).getAdapter().getCount());
        assertEquals("180.0", ((TextView) lineas.findViewById(R.id.lblTotalPrecio)).getText().toString());
        // pedidoV2 is started without extras; the test passes as long as setup does not throw.
        Robolectric.buildActivity(pedidoV2.class).setup();
    }
}
