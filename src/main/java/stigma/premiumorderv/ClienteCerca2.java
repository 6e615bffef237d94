/*
 * Lists the stored clients whose saved coordinates lie within 100 metres of the device's last
 * known position, and lets the user open one in MenuCliente, create a new client or go to Busqueda
 * in one of two modes. It runs the same permission chain as Cliente, location then storage. Only
 * its final step, funcionBotones, asks Localizacion for GPS and a position, fills the list and
 * wires the buttons. The VENDEDOR code is kept both in a TextView, read by the button listeners,
 * and in the vendedor field, read by the list click.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ClienteCerca2 extends AppCompatActivity {

    private ListView listViewClientes;
    private DBvet db;
    /**
     * Holds the clienteArrayAdapter built over the filtered clients in lista_clientes.
     */
    private ArrayAdapter<DetalleCliente> adaptador;
    private String vendedor;
    /**
     * Built in onCreate before the permission chain starts, because funcionBotones calls it at the
     * end of that chain.
     */
    private Localizacion local;
    private static final int REQUEST_CODE_ALMACENAMIENTO = 1;
    private static final int REQUEST_CODE_GPS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cliente_cerca2);

        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = this.getIntent().getExtras();
        codVendedor.setText(extras.getString("VENDEDOR"));
        // Kept in a field as well so the list's item listener can forward it without looking up
        // the TextView.
        vendedor = extras.getString("VENDEDOR");

        local = new Localizacion(this);
        checkPermissionGPS();
    }

    /**
     * verificaGPS and obtenerPosicion run before lista_clientes, but lista_clientes reads the
     * position through a separate Localizacion instance via ultimaLocalizacion.
     */
    private void funcionBotones() {

        local.verificaGPS();
        local.obtenerPosicion();
        boton_nCliente();
        lista_clientes();
        boton_actualizaPosicion();
        boton_pedidoTelefono();

    }

    private void checkPermissionGPS(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Permissions are granted at install there, so the chain goes on.
            Toast.makeText(this, "Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            // Skips the location request and goes straight to the storage step.
            checkPermissionAlmacenamiento();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // The chain resumes only when onRequestPermissionsResult receives REQUEST_CODE_GPS
                // with a grant.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_GPS);
                Toast.makeText(this, "Permisos exitosos", Toast.LENGTH_LONG).show();
            } else  if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                checkPermissionAlmacenamiento();
            }
        }
    }

    private void checkPermissionAlmacenamiento(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "Esta no es una version Android 6 o superior " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            funcionBotones();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // A grant arriving under REQUEST_CODE_ALMACENAMIENTO leads to funcionBotones,
                // which builds the list.
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ALMACENAMIENTO);
                Toast.makeText(this, "Permisos exitosos", Toast.LENGTH_LONG).show();
            } else  if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                funcionBotones();
            }
        }
    }

    /**
     * As in Cliente: a location grant moves on to the storage check, and a storage grant builds the
     * list and wires the buttons. A denial stops the chain with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_CODE_GPS) {
                checkPermissionAlmacenamiento();
            } else if (requestCode == REQUEST_CODE_ALMACENAMIENTO) {
                funcionBotones();
            }
        } else {
            Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens Nuevo_cliente with the code shown in the TextView, read at click time.
     */
    private void boton_nCliente() {

        ImageButton btnClientes = (ImageButton) findViewById(R.id.clienteNuevo);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        btnClientes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(ClienteCerca2.this, Nuevo_cliente.class);
                Bundle bundle = new Bundle();
                bundle.putString("VENDEDOR", codVendedor.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void boton_actualizaPosicion() {

        ImageButton btnActualiza = (ImageButton) findViewById(R.id.actualizaGeo);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        btnActualiza.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(ClienteCerca2.this, Busqueda.class);
                Bundle bundle = new Bundle();
                bundle.putString("VENDEDOR", codVendedor.getText().toString());
                // TIPO_UBICACION 1 is the mode of this button, and the phone-order button sends 2
                // to the same Busqueda screen.
                bundle.putString("TIPO_UBICACION", "1");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void boton_pedidoTelefono() {

        ImageButton btnTelefono = (ImageButton) findViewById(R.id.pedidoTelefono);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);

        btnTelefono.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(ClienteCerca2.this, Busqueda.class);
                Bundle bundle = new Bundle();
                bundle.putString("VENDEDOR", codVendedor.getText().toString());
                // Same target and extras as boton_actualizaPosicion except TIPO_UBICACION, which
                // is 2 here.
                bundle.putString("TIPO_UBICACION", "2");
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the list once per call. It opens DBvet, measures the distance from the last position
     * to each client row that has coordinates, keeps rows within 100 m, then sets the adapter and
     * the click listener and closes the database.
     */
    private void lista_clientes() {

        listViewClientes = (ListView) findViewById(R.id.listClientes);

        db = new DBvet(this, null);

        List<DetalleCliente> listaClientes = new ArrayList<DetalleCliente>();

        // Both Location objects start at latitude and longitude 0. With no stored position,
        // distances are measured from 0,0, so only clients near that point would be listed.
        Location ultima = new Location("point A");
        Location clienteCerca = new Location("point B");

        //Obtener posicion actual
        try {
            Localizacion local1 = new Localizacion(this);
            String ubicacion = local1.ultimaLocalizacion();
            if (ubicacion != null) {
                // The stored position is text in the form latitude/longitude, so "14.6/-90.5"
                // gives elementos[0] = 14.6 and elementos[1] = -90.5. Text with no slash or a
                // non-number throws into the catch below, leaving ultima at 0,0 or with only its
                // latitude set.
                String elementos[] = ubicacion.toString().split("/");
                ultima.setLatitude(Double.parseDouble(elementos[0]));
                ultima.setLongitude(Double.parseDouble(elementos[1]));
            }
        } catch (Exception p) {
            p.getMessage();
        }
        //Obtener todos los clientes con coordenadas
        Cursor cursor = db.getGeoClientes();

        // moveToFirst returns false on an empty result, which gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                // Columns 5 and 6 hold latitude and longitude as text. A null, empty text or a
                // lone newline means the client has no coordinates, and the row is skipped.
                if(cursor.getString(5)!=null && cursor.getString(6)!=null &&
                        !cursor.getString(5).isEmpty() && !cursor.getString(6).isEmpty() &&
                        !cursor.getString(5).equals("\n") && !cursor.getString(6).equals("\n") ) {
                    //Lugar a comparar
                    clienteCerca.setLatitude(Double.parseDouble(cursor.getString(5)));
                    // The same clienteCerca object is reused for every row, and only its
                    // coordinates change.
                    clienteCerca.setLongitude(Double.parseDouble(cursor.getString(6)));
                    // distanceTo returns metres, so this is a 100 m radius, and a client exactly
                    // 100 m away is still included.
                    if (ultima.distanceTo(clienteCerca) <= 100) {
                        DetalleCliente detalle = new DetalleCliente();
                        // Columns 1 to 4 fill code, NIT, name and address in that order, and
                        // column 0 is not read.
                        detalle.setCodigo(cursor.getString(1));
                        detalle.setNit(cursor.getString(2));
                        detalle.setNombre(cursor.getString(3));
                        detalle.setDireccion(cursor.getString(4));
                        listaClientes.add(detalle);
                    }
                }

            } while(cursor.moveToNext());
        }
        // Closed before the adapter is built, since the list already holds copies of the needed
        // columns.
        cursor.close();

        try {
            // An empty listaClientes simply yields an empty ListView.
            adaptador = new clienteArrayAdapter(this, listaClientes);
            listViewClientes.setAdapter(adaptador);

            listViewClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {

                    // getItemAtPosition returns the DetalleCliente that the adapter holds at that
                    // position, and its code becomes CODIGO.
                    DetalleCliente itemseleccionado = (DetalleCliente)parent.getItemAtPosition(posicion);

                    Intent intent = new Intent(ClienteCerca2.this, MenuCliente.class);
                    //add data to the intent
                    Bundle bundle = new Bundle();
                    bundle.putString("CODIGO", itemseleccionado.getCodigo().toString());
                    bundle.putString("VENDEDOR", vendedor);
                    // 0 marks a client picked from this nearby list, unlike the 1 and 2 that the
                    // Busqueda buttons send.
                    bundle.putString("TIPO_UBICACION", "0");

                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
        }  catch (Exception e) {
            Log.e("ERROR CLIENTES ", e.getMessage().toString());
        }

        // Each call opens its own DBvet, and it is closed here after the cursor has been fully
        // read.
        db.cerrar();
    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cliente_cerca, menu);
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
        if (id == R.id.home) {

            Intent intent = new Intent(ClienteCerca2.this, Principal.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }

        if (id == R.id.cerrar) {
            Intent intento1 = new Intent(ClienteCerca2.this, Principal.class);
            intento1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //add data to the intent
            Bundle bundle = new Bundle();
            bundle.putString("ACCION", "cerrar");
            intento1.putExtras(bundle);
            startActivity(intento1);
            finish();
            return true;
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
