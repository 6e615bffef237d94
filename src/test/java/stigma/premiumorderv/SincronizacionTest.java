/*
 * Tests that a sync replaces stale local data, started both from Principal's menu and from the
 * daily alarm that Temporizador receives. telefonoConDatosViejos binds the phone to seller 12 and
 * stores an old invoice and an old copy of C001. comprobarSincronizado then checks that the
 * server's clients, invoices, prices and bonus tiers replaced them. The alarm test moves the
 * default time zone so that the app starts at 14:00 local time.
 */
package stigma.premiumorderv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest extends Telefono {
    /**
     * Opened before each test and read again after the sync.
     */
    private DBvet db;

    /** A phone already bound to seller 12, holding an old invoice and an old copy of C001. */
    @Before
    public void telefonoConDatosViejos() {
        db = new DBvet(app, null);
        db.agregarVendedor("12", "Ana Lopez");
        db.configuraTelefono("12");
        ClaseFacturas vieja = new ClaseFacturas();
        vieja.setId("99");
        vieja.setSerie("Z");
        vieja.setNumero("1");
        vieja.setFecha("2020-01-01");
        vieja.setMonto("1.00");
        vieja.setTipo("F");
        vieja.setCliente("C001");
        db.agregarFactura(vieja);
        ClaseCliente cliente = new ClaseCliente();
        cliente.setCodigo("C001");
        cliente.setNombre("Nombre viejo");
        cliente.setDepartamento("2");
        cliente.setLp("1");
        cliente.setPreguntado("");
        db.agregarCliente(cliente);
    }

    /**
     * Waits for the sync, then checks each synced table.
     */
    private void comprobarSincronizado() {
        esperarSincronizacion();
        assertEquals("Farmacia Central", db.getDataCliente("C001")[1]);
        assertEquals(3, db.obtenerFacturas("C001", "F").getCount());
        // None of the three invoices is the old series Z, so the sync clears invoices before
        // loading.
        assertFalse(db.obtenerFacturas("C001", "F").getString(1).equals("Z"));
        assertEquals("22.4", db.obtenerPrecioProducto("P003", "C001"));
        // The bonus tiers arrive as the server's queries.
        assertEquals(Integer.valueOf(2), db.bonificacionPermitida("10", "P001", "C001"));
    }

    @Test
    public void desdeElMenuDePrincipal() {
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        shadowOf(principal).clickMenuItem(R.id.actualiza);
        comprobarSincronizado();
        // The menu sync also reloads the questions.
        esperarPreguntas();
    }

    @Test
    public void desdeLaAlarmaDelTemporizador() throws Exception {
        // The app opens at 14:00 local time, after both hours.
        TimeZone zona = TimeZone.getDefault();
        // The offset that makes local time now read 14:00. If it is 03:00 UTC, (50,400,000 −
        // 10,800,000 + 86,400,000) % 86,400,000 is 39,600,000, that is +11 h.
        long dia = 24 * 3600000L, desfase = (14 * 3600000L - System.currentTimeMillis() % dia + dia) % dia;
        // An offset over 12 h is moved back one day, so +20 h becomes −4 h and stays in a valid
        // range.
        TimeZone catorce = new SimpleTimeZone((int) (desfase > dia / 2 ? desfase - dia : desfase), "14h");
        TimeZone.setDefault(catorce);
        try {
            Robolectric.buildActivity(Principal.class).setup();
        } finally {
            // The zone is restored even if setup fails, so other tests keep the real zone.
            TimeZone.setDefault(zona);
        }
        AlarmManager alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Two alarms to Temporizador, at 06:00 and at 13:00, tomorrow as those hours have passed.
        List<Integer> horas = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf(alarmas).getScheduledAlarms()) {
            assertEquals(Temporizador.class.getName(), shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());
            // Both hours have already passed at 14:00, so each alarm must be in the future, that
            // is tomorrow.
            assertTrue(alarma.getTriggerAtMs() > System.currentTimeMillis());
            Calendar hora = Calendar.getInstance(catorce);
            hora.setTimeInMillis(alarma.getTriggerAtMs());
            // Encoded as HHMM, so 06:00 is 600 and 13:00 is 1300.
            horas.add(hora.get(Calendar.HOUR_OF_DAY) * 100 + hora.get(Calendar.MINUTE));
        }
        Collections.sort(horas);
        assertEquals(Arrays.asList(600, 1300), horas);
        // Fires the first alarm's PendingIntent, which starts the same sync as the menu.
        shadowOf(alarmas).getNextScheduledAlarm().operation.send();
        comprobarSincronizado();
    }
}
