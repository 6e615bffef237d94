/*
 * Shows the VENDEDOR code passed in the launching intent and, once location and storage
 * permissions are settled, wires two image buttons that open ClienteCerca2 and Reportes with that
 * code. Control runs as a chain: onCreate calls checkPermissionGPS, which either goes straight on
 * to checkPermissionAlmacenamiento or asks the system and resumes in onRequestPermissionsResult.
 * Only the end of the chain calls funcionBotones, so the buttons have no listeners until both
 * permissions are granted. Each resume asks Localizacion to verify GPS, and the options menu
 * closes the screen or returns to Principal.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class Cliente extends AppCompatActivity {

    private DBvet db;
    /**
     * Request codes tell onRequestPermissionsResult which dialog answered, so the two values must
     * stay different.
     */
    private static final int REQUEST_CODE_ALMACENAMIENTO = 1;
    private static final int REQUEST_CODE_GPS = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = this.getIntent().getExtras();
        // The code is kept only as this TextView's text, and both button listeners read it back
        // from there.
        codVendedor.setText(extras.getString("VENDEDOR"));

        // On API 23 and above the layout shows before the chain ends, and a denied dialog leaves
        // the buttons unwired for this instance.
        checkPermissionGPS();
    }

    /**
     * Reached only at the last step of the permission chain, either directly or from the storage
     * dialog's result.
     */
    private void funcionBotones() {

        boton_clientes();
        boton_reportes();

    }

    /**
     * First step of the permission chain: location, then storage, then button wiring. Below API 23
     * permissions are granted at install, so after the toast the chain goes on.
     */
    private void checkPermissionGPS(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            checkPermissionAlmacenamiento();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions returns at once, and the chain resumes only when
                // onRequestPermissionsResult receives REQUEST_CODE_GPS.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_GPS);
                Toast.makeText(this, "Permisos exitosos", Toast.LENGTH_LONG).show();
            } else  if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAlmacenamiento();
            }
        }
    }

    /**
     * Second step of the chain: a grant, found here or reported through the dialog result, leads
     * to funcionBotones.
     */
    private void checkPermissionAlmacenamiento(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            funcionBotones();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // Answered later under REQUEST_CODE_ALMACENAMIENTO, whose grant branch calls
                // funcionBotones.
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ALMACENAMIENTO);
                Toast.makeText(this, "Permisos exitosos", Toast.LENGTH_LONG).show();
            } else  if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                funcionBotones();
            }
        }
    }

    /**
     * The request code tells which step of the chain answered. A location grant moves on to the
     * storage check, and a storage grant wires the buttons. A denial, or a request cancelled with
     * no results, stops the chain with a toast.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_CODE_ALMACENAMIENTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    funcionBotones();
                } else {
                    Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_CODE_GPS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissionAlmacenamiento();
                } else {
                    Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Runs on every return to this screen, and a new Localizacion is built each time just for the
     * GPS check.
     */
    protected void onResume() {
        super.onResume();
        Localizacion local = new Localizacion(this);
        local.verificaGPS();
    }

    private void boton_clientes() {

        ImageButton btnClientes = (ImageButton) findViewById(R.id.clientes);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        btnClientes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Cliente.this, ClienteCerca2.class);
                Bundle bundle = new Bundle();
                // The code is read from the TextView at click time, not when the listener is
                // wired.
                bundle.putString("VENDEDOR", codVendedor.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void boton_reportes() {

        ImageButton btnReporte = (ImageButton) findViewById(R.id.reportes);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        btnReporte.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Cliente.this, Reportes.class);
                Bundle bundle = new Bundle();
                bundle.putString("VENDEDOR", codVendedor.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.volver) {
            finish();
            return true;
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Principal forward and drops the activities
        // above it, and finish closes this one as well.
        if (id == R.id.home) {

            Intent intent = new Intent(Cliente.this, Principal.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        if (id == R.id.cerrar) {
            Intent intento1 = new Intent(Cliente.this, Principal.class);
            intento1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //add data to the intent
            Bundle bundle = new Bundle();
            // Adding ACCION with the value cerrar is the only difference from the home branch, and
            // Principal decides what it means.
            bundle.putString("ACCION", "cerrar");
            intento1.putExtras(bundle);
            startActivity(intento1);
            finish();
            return true;
        }

        // Items not matched above, such as the Up button, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
