/*
 * Tests the rules kept in DBvet and Nuevo_cliente directly, with no server: the NIT check digit,
 * the allowed bonus by quantity and location, the visit time, the line prices, the default for
 * clients never asked, the upgrade of an old database and the bonus XML parser. datos writes a
 * small fixture before each test, and every test reads or extends it.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {
    /**
     * A fresh DBvet for each test, opened in datos and shared by every helper.
     */
    private DBvet db;

    /** G is in department 2 (Guatemala), O elsewhere; tiers 10+2 and 5+1 as the server sends them. */
    @Before
    public void datos() {
        db = new DBvet(RuntimeEnvironment.getApplication(), null);
        db.ejecutaQuery("INSERT INTO CLIENTES (codigo, departamento, lp, esNuevo) VALUES ('G', 2, 1, 0), ('O', 1, 1, 0)");
        db.ejecutaQuery("INSERT INTO TIPOS_BONIFICACION VALUES (1, '10 mas 2', 10, 2, 1), (2, '5 mas 1', 5, 1, 1)");
        // Rows are product, tier and location. A has tier 1 at location 1, and tier 2 at both
        // locations 1 and 2.
        db.ejecutaQuery("INSERT INTO BONIFICACION_PRODUCTO VALUES ('A', 1, 1), ('A', 2, 1), ('A', 2, 2)");
    }

    @Test
    public void validaNIT() throws Exception {
        Nuevo_cliente pantalla = Robolectric.buildActivity(Nuevo_cliente.class, new Intent(RuntimeEnvironment.getApplication(),
                Nuevo_cliente.class).putExtra("VENDEDOR", "12")).setup().get();
        // validaNIT is private, so reflection calls it on a real screen.
        Method valida = Nuevo_cliente.class.getDeclaredMethod("validaNIT", String.class);
        valida.setAccessible(true);
        // The accepted values fit a mod-11 check digit: for 1234567 the weights 8 down to 2 give
        // 112, 112 mod 11 is 2 and 11−2 is 9. A result of 10 is written K in either case, and 11
        // is written 0. CF is accepted only in upper case.
        for (String nit : new String[]{"1234567-9", "6-K", "6-k", "14-0", "CF"}) {
            assertTrue(nit, (Boolean) valida.invoke(pantalla, nit));
        }
        for (String nit : new String[]{"1234567-8", "6-0", "14-11", "cf", "C/F", "12A4567-9", "1234567-", "1234567-X"}) {
            assertFalse(nit, (Boolean) valida.invoke(pantalla, nit));
        }
    }

    @Test
    public void bonificacionPermitidaSegunCantidadYUbicacion() {
        // Client G covers a full multiple, a remainder above the minimum, a quantity below the
        // minimum, zero, and a product with no tiers.
        assertEquals(Integer.valueOf(4), db.bonificacionPermitida("20", "A", "G"));
        assertEquals(Integer.valueOf(2), db.bonificacionPermitida("13", "A", "G"));
        assertEquals(Integer.valueOf(0), db.bonificacionPermitida("3", "A", "G"));
        assertEquals(Integer.valueOf(0), db.bonificacionPermitida("0", "A", "G"));
        assertEquals(Integer.valueOf(0), db.bonificacionPermitida("20", "B", "G"));
        // Outside department 2 only the UBICACION 2 tier counts.
        assertEquals(Integer.valueOf(2), db.bonificacionPermitida("10", "A", "O"));
        assertEquals(Integer.valueOf(1), db.bonificacionPermitida("13", "A", "O"));
    }

    /**
     * Records an entry and then an exit for G, and reads back the stored time.
     */
    private String tiempo(int horaEntrada, int minEntrada, int horaSalida, int minSalida) {
        db.entradaCliente("G", horaEntrada, minEntrada, true);
        db.entradaCliente("G", horaSalida, minSalida, false);
        return db.obtenerTiempoCliente("G");
    }

    @Test
    public void obtenerTiempoCliente() {
        // 9:10 to 9:45 is 35 minutes.
        assertEquals("0/35", tiempo(9, 10, 9, 45));
        assertEquals("1/20", tiempo(9, 50, 11, 10));
        assertEquals("1/100", tiempo(9, 10, 11, 50));
        // A client with no visits gives an empty string.
        assertEquals("", db.obtenerTiempoCliente("X"));
    }

    @Test
    public void obtenerTodoPedidoRellenaLosPrecios() {
        // Only lp1 prices are set, since G uses list 1, and the order lines carry no price.
        db.ejecutaQuery("INSERT INTO PRODUCTOS (codigo, nombre, activo, lp1) VALUES ('A', 'a', 1, 2.5), ('B', 'b', 1, 4.0), ('C', 'c', 1, 12.25)");
        db.ejecutaQuery("INSERT INTO PEDIDO_ENC (codPedido, cliente, vendedor, estado) VALUES (1, 'G', 12, 1)");
        db.ejecutaQuery("INSERT INTO PEDIDO_DET (codPedido, codDetalle, codProducto, cantidad) VALUES (1, 1, 'A', 3), (1, 2, 'B', 3), (1, 3, 'C', 1)");
        Cursor lineas = db.obtenerTodoPedido("1", "G");
        // Column 6 is the quantity times the list price with two decimals: 3×2.5 = 7.50, 3×4.0 =
        // 12.00, 1×12.25 = 12.25.
        assertEquals("7.50", lineas.getString(6));
        lineas.moveToNext();
        assertEquals("12.00", lineas.getString(6));
        lineas.moveToNext();
        assertEquals("12.25", lineas.getString(6));
    }

    @Test
    public void obtenerPreguntadoSinDatoOSinCliente() {
        // G has no preguntado (NULL), as a client saved on the phone: it is not asked.
        assertEquals(1, db.obtenerPreguntado("G"));
        // A client that does not exist gives 0, so it is asked.
        assertEquals(0, db.obtenerPreguntado("X"));
    }

    @Test
    public void unaInstalacionAnteriorSeActualiza() {
        // Setting version 8 makes the next open run the upgrade from that version.
        db.getWritableDatabase().setVersion(8);
        db.cerrar();
        // No actualiza.sql ships: the tables are made again, empty.
        assertFalse(new DBvet(RuntimeEnvironment.getApplication(), null).verificaClienteExiste("G"));
    }

    @Test
    public void bonificacionesDeUnXmlConSangria() throws Exception {
        // Indented XML with two entries. The second entry has no tipoBoni and no estado, so the
        // parser must skip whitespace and tolerate missing tags.
        File xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Abonificacion.xml");
        Files.write(xml.toPath(), ("<bonificaciones>\n"
                + "  <bonificacion>\n    <producto>A</producto>\n    <tipoBoni>1</tipoBoni>\n    <cantidad>10</cantidad>\n"
                + "    <bonificacion>2</bonificacion>\n    <estado>1</estado>\n  </bonificacion>\n"
                + "  <bonificacion>\n    <producto>B</producto>\n    <cantidad>5</cantidad>\n"
                + "    <bonificacion>1</bonificacion>\n  </bonificacion>\n</bonificaciones>").getBytes("UTF-8"));
        // The parser takes a URI string, so the file is passed as a file: URI.
        List<ClaseBoni> tramos = new ParserXmlBoni(xml.toURI().toString()).parse();
        assertEquals(2, tramos.size());
        assertEquals("A", tramos.get(0).getProducto());
        assertEquals(10, tramos.get(0).getCantidad());
        assertEquals(2, tramos.get(0).getBonificacion());
        assertEquals("B", tramos.get(1).getProducto());
        assertEquals(1, tramos.get(1).getBonificacion());
    }
}
