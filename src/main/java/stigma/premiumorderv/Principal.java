package stigma.premiumorderv;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

/**
 * Entry screen. It checks the device against the server on first use, stores the phone's seller
 * and opens that seller's client list.
 */
public class Principal extends AppCompatActivity implements  TaskCompleted{
    private Long idVendedor;
    private String codigoVendedor;
    private DBvet db;
    private int primeraVez;
    private String verIMEI;

    private static final int REQUEST_CODE_TELEFONO = 2;
    private static final int REQUEST_CODE_CAMARA = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // declaramos un objeto 'intent' llamado alarmIntent para lanzar la clase Temporizador.
        Intent alarmIntent = new Intent(getBaseContext(), Temporizador.class);
        //DECLARAMOS UN PENDING INTENT ALARMINTENT CON LO QUE PERMITIMOS QUE LANCE EL OBJETO INTENT
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //AHORA PONEMOS EN FUNCIONAMIENTO EL OBJETO AlarmManager CENTRAL CON EL ASIGNAREMOS LA ALARMA
        // A TRAVES DEL SERVICIO ALARM_SERVICE
        // Y VOLVERA EN EL FUTURO

        // Establecemos a las 6 horas
        Calendar cal = Calendar.getInstance();
        // Today's date at 06:00:00 local time, or tomorrow's once that hour has passed: an alarm
        // set in the past would go off at once.
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 6);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pending);

        // Establecemos a las 13 horas
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(System.currentTimeMillis());
        cal1.set(Calendar.HOUR_OF_DAY, 13);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        if (cal1.getTimeInMillis() <= System.currentTimeMillis()) {
            cal1.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager1 = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Its own request code: an equal PendingIntent would replace the 06:00 alarm.
        PendingIntent pending1 = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager1.set(AlarmManager.RTC_WAKEUP, cal1.getTimeInMillis(), pending1);

        try {
            // Missing extras or a missing ACCION throw here and are ignored; only "cerrar" closes
            // the screen.
            Bundle extras = getIntent().getExtras();
            String acc = extras.getString("ACCION");
            if (acc.compareTo("cerrar") == 0) {
                finish();
            }
        } catch (Exception ex) {
        }

        // Everything after the permission check, including muestraPanel, runs from here or from
        // onRequestPermissionsResult.
        checkPermissionTelefono();
    }

    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) { e.printStackTrace();}

    }

    /**
     * Deletes depth-first and stops at the first child that cannot be removed, returning false. An
     * empty directory is removed directly; null returns false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        }
        else
        {
            return false;
        }
    }


    /**
     * result is "code!name!kind", e.g. "12!<name>!VENTAS". Code "0" means the device is not
     * allowed, and a kind other than VENTAS means another app variant. Fewer than three parts,
     * e.g. "12!x!" after split drops the trailing empty, throws.
     */
    public void onTaskComplete(String result) {
        String codigo, nombre, tipo;
        // Inicio del parser.
        String[] partes = result.split("!");
        codigo = partes[0];
        nombre = partes[1];
        tipo = partes[2];

        TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        TextView lblNomVendedor = (TextView) findViewById(R.id.lblNomVendedor);

        if (codigo.compareTo("0") != 0) {
            if (tipo.compareTo("VENTAS") == 0) {
                // Only the first-run path (primeraVez 1, set in muestraPanel when no seller is
                // stored) registers the seller. Otherwise a valid answer changes nothing.
                if (primeraVez ==1) {
                    deleteCache(this);
                    db = new DBvet(this, null);
                    // Insert or update, so repeated registration of the same code keeps one row.
                    if (db.verificaVendedorExiste(codigo)) {
                        db.editarVendedor(codigo, nombre);
                    } else {
                        db.agregarVendedor(codigo, nombre);
                    }
                    // Binding the phone to this seller makes configuracion() return true on later
                    // launches, so the server check is skipped then.
                    db.configuraTelefono(codigo);
                    db.cerrar();

                    // actualiza el IMEI del celular
                    genericas g = new genericas(this);
                    g.actualiza_imei(codigo);

                    codVendedor.setText(codigo);
                    lblNomVendedor.setText(nombre);

                    // Both sync tasks start with the newly registered seller code.
                    Actualiza a = new Actualiza(this, codVendedor.getText().toString() );
                    a.execute();

                    ActualizaJson b = new ActualizaJson(this, codigo, 1);
                    b.execute();

                    carga_cliente();
                }
            } else {
                Toast.makeText(this, "Debe instalar la version de Super Mercados ", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            // verIMEI is set in verificaIMEI before the server request, so it is available here.
            Toast.makeText(this, "App no permitida " + verIMEI.toUpperCase(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @SuppressLint("MissingPermission")
    public void verificaIMEI(){
        // The device is identified by ANDROID_ID, not a telephony IMEI.
        verIMEI = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID );

        verificaIMEI_server a = new verificaIMEI_server(this, verIMEI, this.getParent());
        a.execute();

    }

    /**
     * A configured phone shows the welcome panel at once (primeraVez 0). Otherwise the server
     * check runs and onTaskComplete finishes setup (primeraVez 1). The enter button is wired in
     * both cases.
     */
    public void muestraPanel(){
        if (this.configuracion()) {
            primeraVez=0;
            carga_cliente();
        } else {
            primeraVez=1;
            verificaIMEI();
        }
        // boton para buscar segun el codigo ingresado
        boton_busca_cod();
    }

    private void checkPermissionTelefono(){
        // Below API 23 the permission is granted at install: a toast, then the panel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Toast.makeText(this,"Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();
            muestraPanel();
        }
        else {
            final int phoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: this toast appears before the user answers, and the
                // panel loads from onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE_TELEFONO );
                Toast.makeText(this,"Permisos exitosos",Toast.LENGTH_LONG).show();
            }
            else if (phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                muestraPanel();
            }

        }
    }


    private void checkPermissionCamara(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Toast.makeText(this,"Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();
            muestraPanel();
        }
        else {
            final int camaraStatePermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (camaraStatePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMARA );
                Toast.makeText(this,"Permisos exitosos",Toast.LENGTH_LONG).show();
            }
            else if (camaraStatePermission == PackageManager.PERMISSION_GRANTED) {
                muestraPanel();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_CODE_TELEFONO:
                // A denial only shows a toast, so the panel and the seller check are not loaded.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    muestraPanel();

                }
                else {
                    Toast.makeText(this,"No tiene permisos ! :-( " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();

                }
                break;
            case REQUEST_CODE_CAMARA:
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    muestraPanel();

                }
                else {
                    Toast.makeText(this,"No tiene permisos ! :-( " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();

                }
        }
    }

    // verificar si se configuro el telefono o no.
    private boolean configuracion() {
        String codigo = "";
        db = new DBvet(this, null);
        codigo = db.vendedorTelefono();
        db.cerrar();
        TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        if (codigo.compareTo("")==0) {
            return false;
        } else {
            codVendedor.setText(codigo);
        }

        return true;
    }

    // realiza la carga de los datos del cliente
    private void carga_cliente() {
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        TextView lblNomVendedor = (TextView) findViewById(R.id.lblNomVendedor);

        db = new DBvet(this, null);
        lblNomVendedor.setText(db.getNombreVendedor(codVendedor.getText().toString()));
        db.cerrar();

        LinearLayout load_bienvenida = (LinearLayout) findViewById(R.id.panelBienvenida);
        LinearLayout load_configuracion = (LinearLayout) findViewById(R.id.panelConfiguracion);
        load_bienvenida.setVisibility(LinearLayout.VISIBLE);
        load_configuracion.setVisibility(LinearLayout.INVISIBLE);
    }

    // realiza la carga de los vendedores
    private void carga_vendedor() {
        final Spinner spVendedor = (Spinner) findViewById(R.id.spinnerVendedor);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        LinearLayout load_bienvenida = (LinearLayout) findViewById(R.id.panelBienvenida);
        LinearLayout load_configuracion = (LinearLayout) findViewById(R.id.panelConfiguracion);
        load_bienvenida.setVisibility(LinearLayout.INVISIBLE);
        load_configuracion.setVisibility(LinearLayout.VISIBLE);

        db = new DBvet(this, null);
        Cursor cmdVendedores = db.vendedoresActivos();
        db.cerrar();

        String[] nombres = new String[]{"nombre"};
        int[] to = new int[]{android.R.id.text1};
        SimpleCursorAdapter adaptador = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cmdVendedores, nombres, to);
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVendedor.setAdapter(adaptador);

        Button btnAceptar = (Button) findViewById(R.id.btnAceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // se recoje el codigo del vendedor seleccionado
                idVendedor = spVendedor.getSelectedItemId();
                codigoVendedor = Long.toString(idVendedor);
                // se guarda el codigo del vendedor
                db = new DBvet(Principal.this, null);
                db.configuraTelefono(codigoVendedor);
                db.cerrar();

                // actualiza el IMEI del celular
                genericas g = new genericas(Principal.this);
                g.actualiza_imei(codigoVendedor);

                codVendedor.setText(codigoVendedor);

                // se carga el panel de bienvenida
                carga_cliente();
            }
        });
    }

    // boton que abre la lista de clientes del vendedor
    private void boton_busca_cod() {
        ImageButton imgEntrar = (ImageButton) findViewById(R.id.btnEntrar);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        imgEntrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //creamos el Intent
                Intent i = new Intent(Principal.this, Cliente.class);
                //creamos un paquete y guardamos los datos de acceso en el
                Bundle b = new Bundle();
                // The client list receives whatever code is shown, empty if the phone was never
                // configured.
                b.putString("VENDEDOR", codVendedor.getText().toString());
                i.putExtras(b);

                startActivity(i);
            }

        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_principal, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One bundle is shared, which is fine because each call runs a single case.
        Bundle miBundle = new Bundle();

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.exportar:
                Log.i("EXPORTAR", "llamamos al proceso exportacion");
                Intent intent = new Intent(Principal.this, Explorador.class);
                //PASAMOS LOS PARAMETROS de la opcion RAIZ en este caso Exportar Tablas

                miBundle.putString("tipoEI", "EXP");
                intent.putExtras(miBundle);
                // iniciamos la nueva acticvidad o formulario expl

                startActivity(intent);
                return true;
            case R.id.importar:
                Log.i("IMPORTAR", "llamamos al proceso Importar");
                intent = new Intent(Principal.this, Explorador.class);
                //PASAMOS LOS PARAMETROS de la opcion RAIZ en este caso Importar Tablas

                miBundle.putString("tipoEI", "IMP");
                intent.putExtras(miBundle);
                // iniciamos la nueva acticvidad o formulario expl

                startActivity(intent);
                return true;
            case R.id.actualiza:
                Log.i("PARSER", "llamamos al proceso actualizar");
                db = new DBvet(this, null);
                // A manual update syncs the stored seller with the same two tasks used at first
                // registration.
                String vendedor = db.vendedorTelefono();
                db.cerrar();
                Actualiza a = new Actualiza(this, vendedor );
                a.execute();

                ActualizaJson ba = new ActualizaJson(this, vendedor, 1);
                ba.execute();

                return true;
            case R.id.cerrar:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
