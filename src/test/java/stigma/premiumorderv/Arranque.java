/*
 * Robolectric test that boots the app's launcher activity on a 360x640 dp screen with native
 * graphics and waits for it to settle. It then prints the visible texts to standard output and
 * renders the window into a PNG. It uses app and esperar inherited from Telefono.
 */
package stigma.premiumorderv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (mvn test -Dtest=Arranque): the host launches the app as a phone would, with
 * the server stand-in running, prints the texts on the screen and writes target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Arranque extends Telefono {

    @Test
    @SuppressWarnings("unchecked")
    public void iniciar() throws Exception {
        // The start activity is looked up from the package manager rather than named here, so the
        // test follows whatever activity the manifest marks as the launcher.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(lanzador.getComponent().getClassName());
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        View panel = pantalla.findViewById(R.id.panelBienvenida);
        // Each condition also accepts a finishing activity, so a start screen that hands over to
        // another one does not leave the wait stuck.
        esperar(() -> pantalla.isFinishing() || panel.getVisibility() == View.VISIBLE);
        DBvet db = new DBvet(app, null);
        // Second wait: until DBvet holds at least one question row, which shows that the first
        // data load has been stored.
        esperar(() -> pantalla.isFinishing() || db.obtenerPreguntas().getCount() > 0);
        db.cerrar();

        View raiz = pantalla.getWindow().getDecorView();
        System.out.println("== " + clase.getSimpleName() + " ==");
        imprimir(raiz);
        // Only the latest toast is printed; earlier ones are not kept.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("aviso: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the size of the decor view after layout; GraphicsMode NATIVE is what
        // makes draw() produce real pixels.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        // The path is relative to the working directory, and each run overwrites the file.
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    private static void imprimir(View vista) {
        // A view that is not VISIBLE is skipped together with all its children. Depth-first
        // recursion prints texts in layout order.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println(((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
