package stigma.premiumorderv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import empresa.Servidor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device's part for the tests: permissions granted, an ANDROID_ID, a last known location, and
 * the company's server stand-in on 127.0.0.1.
 */
public abstract class Telefono {
    static final String ANDROID_ID = "a1b2c3d4e5f60708";
    static final double LATITUD = 14.6349, LONGITUD = -90.5069;

    Application app;
    Servidor servidor;

    @Before
    public void prepararTelefono() throws Exception {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("servidor", "127.0.0.1");
        // Started in the before-step so it is already listening when a test builds Principal;
        // iniciar returns the same instance, which apagarServidor later stops.
        servidor = new Servidor(Path.of("stubs/servidor/empresa/datos.txt")).iniciar();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Location ubicacion = new Location(LocationManager.GPS_PROVIDER);
        ubicacion.setLatitude(LATITUD);
        ubicacion.setLongitude(LONGITUD);
        ubicacion.setAccuracy(5);
        ubicacion.setTime(System.currentTimeMillis());
        // Screens that read the last known GPS location get this fix, stamped with the current
        // time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ubicacion);
    }

    /** Lets the tasks still queued (a product update after a sync, say) end before the server stops. */
    @After
    public void apagarServidor() throws InterruptedException {
        // SERIAL_EXECUTOR runs its tasks one after another, so countDown runs only after every
        // task queued before it has ended.
        CountDownLatch vacia = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(vacia::countDown);
        // The boolean result is ignored: after 30 s the server is stopped even if the queue never
        // drained.
        vacia.await(30, TimeUnit.SECONDS);
        servidor.detener();
    }

    /** First start: Principal registers the device's seller, then the sync with the stand-in ends. */
    Principal sincronizar() {
        // setup() drives the activity through create, start and resume, so its onCreate work has
        // already been queued when the waits begin.
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        esperarSincronizacion();
        esperarPreguntas();
        return principal;
    }

    /** Actualiza ends with the clients, after the products task it starts. */
    void esperarSincronizacion() {
        DBvet db = new DBvet(app, null);
        // Both records must be present; checking only one could return while the other task is
        // still writing.
        esperar(() -> db.verificaClienteExiste("C002") && db.verificaProductoExiste("P003"));
        db.cerrar();
    }

    void esperarPreguntas() {
        DBvet db = new DBvet(app, null);
        // Any count other than 2 keeps esperar polling until its 30 s deadline fails the test.
        esperar(() -> db.obtenerPreguntas().getCount() == 2);
        db.cerrar();
    }

    /** Runs the main looper while the background tasks work, until the condition holds. */
    static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            // idle runs everything posted to the main looper, such as onPostExecute callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            // The deadline is tested after the condition, so a condition that turns true on the
            // last poll still passes.
            if (System.currentTimeMillis() > limite) {
                fail("the condition did not hold in time");
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting the loop poll on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The id must name a TextView on the screen; any other view type throws ClassCastException.
     */
    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /**
     * The activity started last, created and resumed. Robolectric keeps one list of started
     * activities for the whole app; it is emptied here, so a later wait sees only new starts.
     */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        android.content.Intent intent = shadowOf(desde).getNextStartedActivity();
        shadowOf(desde).clearNextStartedActivities();
        // Compares full class names; a null intent fails with "got null". fail throws, so
        // buildActivity is never reached on a mismatch.
        if (intent == null || !intent.getComponent().getClassName().equals(clase.getName())) {
            fail("expected " + clase.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(clase, intent).setup().get();
    }
}
