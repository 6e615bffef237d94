/*
 * Robolectric tests that send an order and reports end to end. Screens are driven by clicks. A
 * photo is faked by registering PNG bytes with the content resolver for the URI the screen passed
 * as EXTRA_OUTPUT. Each test waits until servidor has recorded the data and DBvet lists nothing
 * pending. tomarFoto, cancelarFoto and png are static so other tests can reuse them on any screen
 * with btnFoto.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EnvioTest extends Telefono {

    /** The camera app writes its photo where EXTRA_OUTPUT says and answers RESULT_OK. */
    static void tomarFoto(Activity pantalla) {
        // The click must start the capture intent. getNextStartedActivity removes it from the
        // queue, so later checks see only the activities started after it.
        pantalla.findViewById(R.id.btnFoto).performClick();
        Intent camara = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.getAction());
        Uri foto = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes are registered before receiveResult, so a screen that reads the URI on
        // RESULT_OK gets this image.
        shadowOf(pantalla.getContentResolver()).registerInputStream(foto, new ByteArrayInputStream(png()));
        shadowOf(pantalla).receiveResult(camara, Activity.RESULT_OK, null);
    }

    static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 1600x1200 image encoded as PNG; only the fact that it decodes matters, not its
        // content.
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void unPedidoLlegaAlServidorYSaleDePendientes() {
        sincronizar();
        DBvet db = new DBvet(app, null);
        // The order header is inserted directly with estado "1" and tipo "1". Its number is then
        // read back as the latest order of C001, so the line and the intent use the same key.
        ContentValues encabezado = new ContentValues();
        encabezado.put("cliente", "C001");
        encabezado.put("vendedor", "12");
        encabezado.put("estado", "1");
        encabezado.put("tipo", "1");
        db.insertarPedidoEnc(encabezado);
        String pedido = db.obtenerUltimoPedido("C001").getString(0);
        ContentValues linea = new ContentValues();
        linea.put("codPedido", pedido);
        linea.put("codDetalle", "1");
        linea.put("codProducto", "P001");
        linea.put("cantidad", "10");
        linea.put("bonificacion", "2");
        // One line: P001, quantity 10, bonus 2. The server records it as "P001:10" at index 6.
        db.insertarPedidoDet(linea);

        ListaPedido lista = Robolectric.buildActivity(ListaPedido.class, new Intent(app, ListaPedido.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("PEDIDO", pedido).putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1").putExtra("RESPUESTAS", "").putExtra("FOTO_FACHADA", "")).setup().get();
        enviar(lista, "Entregar el lunes");

        // The server keys orders by seller and number, for example "12/5" for order 5 of seller
        // 12.
        esperar(() -> servidor.pedidosRecibidos.containsKey("12/" + pedido) && db.obtenerPedidosPendientes().getCount() == 0);
        assertEquals("P001:10", servidor.pedidosRecibidos.get("12/" + pedido)[6]);

        // A second order of the visit, from the MenuCliente the app returns to, keeps its observation.
        MenuCliente menu = siguiente(lista, MenuCliente.class);
        menu.findViewById(R.id.muestra).performClick();
        Pedido muestra = siguiente(menu, Pedido.class);
        ((RadioGroup) muestra.findViewById(R.id.rdgPedido)).check(R.id.radio_devolucion);
        PedidoTest.elegir(muestra, true, "P002");
        PedidoTest.agregar(muestra, "3", "");
        muestra.findViewById(R.id.imgListPedido).performClick();
        enviar(siguiente(muestra, ListaPedido.class), "Cambiar empaque");
        // Two orders received with none pending. The last row of exportarPedido is the second
        // order, with its observation in column 7.
        esperar(() -> servidor.pedidosRecibidos.size() == 2 && db.obtenerPedidosPendientes().getCount() == 0);
        Cursor enviados = db.exportarPedido();
        enviados.moveToLast();
        assertEquals("Cambiar empaque", enviados.getString(7));
        db.cerrar();
    }

    private static void enviar(ListaPedido lista, String observacion) {
        // Opens the send dialog and fills in the contact and the observation; the e-mail keeps
        // whatever the dialog prefilled.
        lista.findViewById(R.id.imgEnvio).performClick();
        Dialog correo = ShadowDialog.getLatestDialog();
        ((EditText) correo.findViewById(R.id.nombreContacto)).setText("Luis Perez");
        ((EditText) correo.findViewById(R.id.obsCliente)).setText(observacion);
        correo.findViewById(R.id.aceptar).performClick();
    }

    /** The camera app answers without a photo: its empty entry goes, and the screen still wants one. */
    static void cancelarFoto(Activity pantalla) {
        pantalla.findViewById(R.id.btnFoto).performClick();
        Intent camara = shadowOf(pantalla).getNextStartedActivity();
        // A cancelled result must delete the very entry the camera was given, and imgView must
        // stay disabled.
        shadowOf(pantalla).receiveResult(camara, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(pantalla.getContentResolver()).getDeletedUris().contains(camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        assertFalse(pantalla.findViewById(R.id.imgView).isEnabled());
    }

    @Test
    public void unInformeDeCamaraLlegaAlServidorYSaleDePendientes() {
        sincronizar();
        // The ActivityController is kept, not just the activity, so the screen can be recreated in
        // the middle of the test.
        ActivityController<Camara> pantalla = Robolectric.buildActivity(Camara.class, new Intent(app, Camara.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup();
        cancelarFoto(pantalla.get());
        // The phone turns while the camera is open: the new screen takes the photo.
        pantalla.get().findViewById(R.id.btnFoto).performClick();
        // The capture intent is taken before recreate(). Its result goes to the new instance,
        // which must have restored the URI to find the photo.
        Intent foto = shadowOf(pantalla.get()).getNextStartedActivity();
        pantalla.recreate();
        Camara camara = pantalla.get();
        shadowOf(camara.getContentResolver()).registerInputStream(foto.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                new ByteArrayInputStream(png()));
        shadowOf(camara).receiveResult(foto, Activity.RESULT_OK, null);
        ((EditText) camara.findViewById(R.id.obsCliente)).setText("Exhibidor lleno");
        camara.findViewById(R.id.imgEnvio).performClick();

        DBvet db = new DBvet(app, null);
        // In a recorded report, index 1 is the client, 3 the tipo and 4 the photo URI.
        esperar(() -> servidor.informesRecibidos.size() == 1 && db.obtenerInformesPendientes().getCount() == 0);
        String[] informe = servidor.informesRecibidos.get(0);
        assertEquals("C001", informe[1]);
        assertEquals("1", informe[3]);
        assertTrue(informe[4].startsWith("content://media/"));
        // After sending, the screen finishes and starts the next one, passing TIPO_UBICACION on.
        assertTrue(camara.isFinishing());
        assertEquals("1", shadowOf(camara).getNextStartedActivity().getStringExtra("TIPO_UBICACION"));
        db.cerrar();
    }

    @Test
    public void unCobroLlegaComoTipo2() {
        // Cobro uses the same report path. With TIPO_UBICACION "2" the report arrives with tipo
        // "2" and the value is passed on again.
        sincronizar();
        Cobro cobro = Robolectric.buildActivity(Cobro.class, new Intent(app, Cobro.class)
                .putExtra("CLIENTE", "C002").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "2")).setup().get();
        cancelarFoto(cobro);
        tomarFoto(cobro);
        cobro.findViewById(R.id.imgEnvio).performClick();
        esperar(() -> servidor.informesRecibidos.size() == 1);
        assertEquals("C002", servidor.informesRecibidos.get(0)[1]);
        assertEquals("2", servidor.informesRecibidos.get(0)[3]);
        assertEquals("2", shadowOf(cobro).getNextStartedActivity().getStringExtra("TIPO_UBICACION"));
    }

    @Test
    public void sinFotoNoHayInforme() {
        // No sync is needed, because the photo check comes before anything is stored or sent.
        Camara camara = Robolectric.buildActivity(Camara.class, new Intent(app, Camara.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO_UBICACION", "1")).setup().get();
        camara.findViewById(R.id.imgEnvio).performClick();
        assertEquals("Debe tomar una fotografia. ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        DBvet db = new DBvet(app, null);
        // The refusal leaves no report row for C001.
        assertEquals(0, db.obtenerUltimoInforme("C001").getCount());
        db.cerrar();
    }
}
