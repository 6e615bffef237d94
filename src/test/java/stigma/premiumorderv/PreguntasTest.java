/*
 * Tests the visit questions shown before an order. Unanswered rows block the accept button, and
 * the answers travel as XML to Pedido, directly or through the facade photo screen. A client asked
 * before skips the questions. Rows outside the visible part of the list are counted too. contestar
 * answers the two synced questions in order and returns the intent that follows. sincronizar must
 * run first so that the questions and clients exist.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreguntasTest extends Telefono {
    /**
     * Question 1 answered SI and question 2 NO, in the exact string the screen builds, so the
     * tests compare it character for character.
     */
    static final String RESPUESTAS = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS>"
            + "<DETALLE PREGUNTA=\"1\" RESPUESTA=\"SI\"/><DETALLE PREGUNTA=\"2\" RESPUESTA=\"NO\"/></DATOS>";

    @Before
    public void datosDelVendedor() {
        sincronizar();
    }

    /**
     * The first accept, with nothing marked, must show the dialog. The activity only finishes
     * after both rows are answered.
     */
    private Intent contestar(String cliente) {
        Preguntas preguntas = Robolectric.buildActivity(Preguntas.class, new Intent(app, Preguntas.class)
                .putExtra("CLIENTE", cliente).putExtra("VENDEDOR", "12").putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1")).setup().get();
        ListView lista = preguntas.findViewById(R.id.listPreguntas);
        preguntas.findViewById(R.id.imgAceptar).performClick();
        // The trailing space is part of the expected message.
        assertEquals("Conteste las preguntas ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((RadioGroup) lista.getChildAt(0).findViewById(R.id.rdgPregunta)).check(R.id.radio_si);
        ((RadioGroup) lista.getChildAt(1).findViewById(R.id.rdgPregunta)).check(R.id.radio_no);
        preguntas.findViewById(R.id.imgAceptar).performClick();
        assertTrue(preguntas.isFinishing());
        return shadowOf(preguntas).getNextStartedActivity();
    }

    @Test
    public void lasRespuestasViajanAPedido() {
        // C001 already has a facade photo, so the answers go straight to Pedido with an empty
        // FOTO_FACHADA.
        Intent pedido = contestar("C001");
        assertEquals(Pedido.class.getName(), pedido.getComponent().getClassName());
        assertEquals(RESPUESTAS, pedido.getStringExtra("RESPUESTAS"));
        assertEquals("", pedido.getStringExtra("FOTO_FACHADA"));
    }

    @Test
    public void sinFachadaPasaPorLaFotoDeFachada() {
        // C002 has no facade photo, so the answers go first to Fachada, and from there to Pedido
        // with the photo's content URI.
        Intent intent = contestar("C002");
        assertEquals(Fachada.class.getName(), intent.getComponent().getClassName());
        Fachada fachada = Robolectric.buildActivity(Fachada.class, intent).setup().get();
        EnvioTest.tomarFoto(fachada);

        Intent pedido = shadowOf(fachada).getNextStartedActivity();
        assertEquals(Pedido.class.getName(), pedido.getComponent().getClassName());
        assertEquals("C002", pedido.getStringExtra("CLIENTE"));
        assertEquals(RESPUESTAS, pedido.getStringExtra("RESPUESTAS"));
        assertTrue(pedido.getStringExtra("FOTO_FACHADA").startsWith("content://media/"));
        assertTrue(fachada.isFinishing());
    }

    @Test
    public void unClienteYaPreguntadoVaDirectoAPedido() {
        // C004 counts as already asked. Preguntas forwards at once with an empty DATOS element and
        // no click.
        Preguntas preguntas = Robolectric.buildActivity(Preguntas.class, new Intent(app, Preguntas.class)
                .putExtra("CLIENTE", "C004").putExtra("VENDEDOR", "12").putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1")).setup().get();
        Intent pedido = shadowOf(preguntas).getNextStartedActivity();
        assertEquals(Pedido.class.getName(), pedido.getComponent().getClassName());
        assertEquals("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><DATOS></DATOS>", pedido.getStringExtra("RESPUESTAS"));
        assertTrue(preguntas.isFinishing());
    }

    @Test
    public void lasPreguntasFueraDePantallaTambienCuentan() {
        DBvet db = new DBvet(app, null);
        // Twenty more active questions, coded 10 to 29, make the list longer than what is laid out
        // on screen.
        for (int codigo = 10; codigo < 30; codigo++) {
            ClasePregunta pregunta = new ClasePregunta();
            pregunta.setCodigo(codigo);
            pregunta.setDescripcion("Pregunta " + codigo);
            pregunta.setEstado(1);
            db.agregarPregunta(pregunta);
        }
        db.cerrar();
        Preguntas preguntas = Robolectric.buildActivity(Preguntas.class, new Intent(app, Preguntas.class)
                .putExtra("CLIENTE", "C001").putExtra("VENDEDOR", "12").putExtra("TIPO", "1")
                .putExtra("TIPO_UBICACION", "1")).setup().get();
        ListView lista = preguntas.findViewById(R.id.listPreguntas);
        // Each row is answered as the list shows it while scrolling.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            ((RadioGroup) lista.getAdapter().getView(i, null, lista).findViewById(R.id.rdgPregunta)).check(R.id.radio_si);
        }
        preguntas.findViewById(R.id.imgAceptar).performClick();
        assertTrue(preguntas.isFinishing());
        String respuestas = shadowOf(preguntas).getNextStartedActivity().getStringExtra("RESPUESTAS");
        // The last question, code 29, appears in the XML, so answers given to rows built while
        // scrolling are not lost.
        assertTrue(respuestas.endsWith("<DETALLE PREGUNTA=\"29\" RESPUESTA=\"SI\"/></DATOS>"));
    }
}
