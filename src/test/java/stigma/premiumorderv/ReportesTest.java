/*
 * Tests the report screens: the seller's sales by company with a total row, formatting that stays
 * the same in a Spanish locale and with null values, and a client's balances and notification.
 * Each screen fills its list when the server answers, so every test waits for the adapter before
 * reading rows. Rows are read by building their views from the adapter.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportesTest extends Telefono {

    /**
     * Reads a TextView inside one list row rather than the activity.
     */
    static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** Reportes -> ventas, once the server's answer fills the list. */
    private reportVentas ventas() {
        Reportes reportes = Robolectric.buildActivity(Reportes.class,
                new Intent(app, Reportes.class).putExtra("VENDEDOR", "12")).setup().get();
        reportes.findViewById(R.id.ventas).performClick();
        reportVentas ventas = siguiente(reportes, reportVentas.class);
        esperar(() -> ((ListView) ventas.findViewById(R.id.listVentas)).getAdapter() != null);
        return ventas;
    }

    @Test
    public void ventasDelVendedorPorEmpresaConSuTotal() {
        reportVentas ventas = ventas();
        ListView lista = ventas.findViewById(R.id.listVentas);
        assertEquals("PEDIDOS ENVIADOS 2", ((TextView) ventas.findViewById(R.id.lblTotalPedidos)).getText().toString());
        assertEquals("PEDIDOS FACTURADOS 1", ((TextView) ventas.findViewById(R.id.lblTotalFacturas)).getText().toString());
        // Three companies plus the TOTAL row make 4 rows.
        assertEquals(4, lista.getAdapter().getCount());
        View labsa = lista.getAdapter().getView(0, null, lista);
        assertEquals("LABSA", texto(labsa, R.id.txtEmpresa));
        assertEquals("2220.0", texto(labsa, R.id.txtVAcumulado));
        assertEquals("NO VENTA", texto(labsa, R.id.txtVDia));
        // The company NOPOV keeps an empty row.
        assertEquals("", texto(lista.getAdapter().getView(2, null, lista), R.id.txtEmpresa));
        View total = lista.getAdapter().getView(3, null, lista);
        assertEquals("TOTAL", texto(total, R.id.txtEmpresa));
        assertEquals("28100.00", texto(total, R.id.txtPPTOM));
        assertEquals("3070.50", texto(total, R.id.txtVAcumulado));
        assertEquals("--", texto(total, R.id.txtPDia));
        // 3070.50 / 28100.00 × 100 = 10.927, shown as 10.93.
        assertEquals("10.93", texto(total, R.id.txtCumplimiento));
    }

    @Test
    public void enEspanolYSinPorcentajes() throws Exception {
        Locale antes = Locale.getDefault();
        // Spanish uses a decimal comma, so the dot kept here shows that the figures are formatted
        // without the locale.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            reportVentas ventas = ventas();
            ListView lista = ventas.findViewById(R.id.listVentas);
            assertEquals("11.10", texto(lista.getAdapter().getView(0, null, lista), R.id.txtCumplimiento));
            assertEquals("10.93", texto(lista.getAdapter().getView(3, null, lista), R.id.txtCumplimiento));
            // The server's null where a company has no sale.
            objetoVentas sinVenta = new objetoVentas(new JSONObject("{\"empresa\":\"X\",\"pptom\":100,"
                    + "\"v_acumulada\":null,\"v_dia\":null,\"p_acumulado\":null,\"p_dia\":null}"));
            // The adapter is built directly with one row to check the null case.
            View fila = new ventasArrayAdapter(ventas, Arrays.asList(sinVenta)).getView(0, null, lista);
            // A null percentage is shown as "--" rather than as 0 or "null".
            assertEquals("--", texto(fila, R.id.txtPAcumulado));
            assertEquals("--", texto(fila, R.id.txtPDia));
        } finally {
            Locale.setDefault(antes);
        }
    }

    @Test
    public void saldosDelClienteYSusNotificaciones() {
        // Sync first, so that C001 and its invoices exist on the phone.
        sincronizar();
        MenuCliente menu = Robolectric.buildActivity(MenuCliente.class, new Intent(app, MenuCliente.class)
                .putExtra("CODIGO", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "0")).setup().get();
        TextView notificacion = menu.findViewById(R.id.lblNotificacion);
        esperar(() -> notificacion.getText().length() > 0);
        // One invoice with 350.50 pending gives this text.
        assertEquals("NOTIFICACIONES: Saldo pendiente Q350.50 en 1 facturas", notificacion.getText().toString());

        menu.findViewById(R.id.saldos).performClick();
        ReporteSaldos saldos = siguiente(menu, ReporteSaldos.class);
        ListView lista = saldos.findViewById(R.id.listSaldos);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(1, lista.getAdapter().getCount());
        View fila = lista.getAdapter().getView(0, null, lista);
        assertEquals("A-1002", texto(fila, R.id.txtFactura));
        // Totals and balances are shown as the server sends them, with no fixed decimals.
        assertEquals("850.5", texto(fila, R.id.txtTotal));
        assertEquals("350.5", texto(fila, R.id.txtSaldo));
        // An answer without the table, as the server gives on an error, leaves the list empty.
        saldos.onTaskComplete("{\"Error\":\"Cliente no encontrado\"}");
        assertEquals(0, lista.getAdapter().getCount());
    }
}
