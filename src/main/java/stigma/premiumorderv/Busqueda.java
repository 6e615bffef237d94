/*
 * Client search screen. A radio group chooses search by name (1), code (2) or NIT (3) and shows
 * only the matching input, each with a tap-to-clear icon on its right. Name entries from
 * DBvet.listaClientes are shown as "text*code" in an autocomplete. Choosing an entry or submitting
 * a code or NIT shows the client's address, taken from index 3 of getDataCliente. The accept
 * button resolves a client code and opens MenuCliente with CODIGO plus the VENDEDOR and
 * TIPO_UBICACION values received in this screen's own intent. onResume checks GPS through
 * Localizacion every time the screen returns.
 */
package stigma.premiumorderv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class Busqueda extends AppCompatActivity implements TextWatcher {

    /**
     * Reassigned on each lookup; every handler opens its own DBvet and closes it after reading.
     */
    private DBvet db;
    /**
     * Mirrors the checked radio button (1 name, 2 code, 3 NIT) and decides which branch the accept
     * button runs.
     */
    private int tipoBusqueda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busqueda);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final TextView codVendedor = (TextView)findViewById(R.id.codVendedor);
        final TextView codUbica = (TextView)findViewById(R.id.tipoUbicacion);
        final Button btnNomCliente = (Button)findViewById(R.id.aceptarN);
        final AutoCompleteTextView cliente = (AutoCompleteTextView)findViewById(R.id.lista_clientes);
        final EditText txtCodigo = (EditText)findViewById(R.id.txtCodCliente);
        final EditText txtNit = (EditText)findViewById(R.id.txtNitCliente);
        final RadioGroup grupo = (RadioGroup)findViewById(R.id.rdgGrupo);
        final TextView lblDireccion = (TextView) findViewById(R.id.lblDirCliente);

        txtNit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, since the array is
                // ordered left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A touch released within the icon's width of the field's right edge clears
                    // the field and the address, and returning true consumes the event; this
                    // relies on the field having a right drawable set.
                    if(event.getRawX() >= ( txtNit.getRight() - txtNit.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        txtNit.setText("");
                        lblDireccion.setText("");
                        return true;
                    }
                }
                return false;
            }

        });

        txtCodigo.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= ( txtCodigo.getRight() - txtCodigo.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        txtCodigo.setText("");
                        lblDireccion.setText("");
                        return true;
                    }
                }
                return false;
            }

        });

        cliente.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= ( cliente.getRight() - cliente.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        cliente.setText("");
                        lblDireccion.setText("");
                        return true;
                    }
                }
                return false;
            }

        });

        cliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item's text is one of the "text*code" strings built from the cursor below.
                String datos = parent.getItemAtPosition(position).toString();

                if(datos.length() == 0){
                    Toast.makeText(getApplicationContext(), "No existen criterios de busqueda", Toast.LENGTH_SHORT).show();
                }else{
                    // Splits on a literal "*", since the star is a regex metacharacter; "Ana*123"
                    // gives ["Ana","123"], while text containing another star yields more than two
                    // parts and is rejected.
                    String[] dato = datos.split(Pattern.quote("*"));
                    if(dato.length == 2) {

                        db = new DBvet(Busqueda.this,null);
                        String[] datosCliente = db.getDataCliente(dato[1]);
                        db.cerrar();

                        // Index 3 of the returned client data holds what this screen shows as the
                        // address.
                        lblDireccion.setText(datosCliente[3]);
                    }else{
                        Toast.makeText(getApplicationContext(), "No existen cliente", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txtCodigo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isProcess = false;

                String datos = txtCodigo.getText().toString();

                db = new DBvet(Busqueda.this,null);
                // The typed text is used directly as the client code, with no existence check
                // before reading index 3.
                String[] datosCliente = db.getDataCliente(datos);
                db.cerrar();

                lblDireccion.setText(datosCliente[3]);
                isProcess = true;

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnNomCliente.getWindowToken(), 0);

                return isProcess;
            }
        });

        txtNit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isProcess = false;

                //verificamos si existe el nit
                db = new DBvet(Busqueda.this,null);
                // getClienteNit maps a NIT to a client code; an empty result is treated as not
                // found and clears the address.
                String codigo = db.getClienteNit(txtNit.getText().toString());
                if(codigo != ""){
                    String[] datoCliente = db.getDataCliente(codigo);
                    db.cerrar();
                    lblDireccion.setText(datoCliente[3]);
                }else{ //no existe el nit
                    db.cerrar();
                    lblDireccion.setText("");
                }
                isProcess = true;

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btnNomCliente.getWindowToken(), 0);

                return isProcess;
            }
        });

        // Name mode is the default; it is checked before the change listener is attached, so that
        // listener does not fire for it.
        grupo.check(R.id.radio_nombre);
        /*Setting the first Radio button checked*/
        cliente.setVisibility(View.VISIBLE);
        txtCodigo.setVisibility(View.INVISIBLE);
        txtNit.setVisibility(View.INVISIBLE);
        tipoBusqueda = 1;

        grupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch clears all three inputs and the address, so text left from another
                // mode can never be submitted.
                if (checkedId == R.id.radio_nombre) {
                    cliente.setVisibility(View.VISIBLE);
                    txtCodigo.setVisibility(View.INVISIBLE);
                    txtNit.setVisibility(View.INVISIBLE);

                    cliente.setText("");
                    txtCodigo.setText("");
                    txtNit.setText("");
                    lblDireccion.setText("");
                    tipoBusqueda = 1;
                } else if (checkedId == R.id.radio_codigo) {
                    cliente.setVisibility(View.INVISIBLE);
                    txtCodigo.setVisibility(View.VISIBLE);
                    txtNit.setVisibility(View.INVISIBLE);

                    cliente.setText("");
                    txtCodigo.setText("");
                    txtNit.setText("");
                    lblDireccion.setText("");
                    tipoBusqueda = 2;
                } else if (checkedId == R.id.radio_nit) {
                    cliente.setVisibility(View.INVISIBLE);
                    txtCodigo.setVisibility(View.INVISIBLE);
                    txtNit.setVisibility(View.VISIBLE);

                    cliente.setText("");
                    txtCodigo.setText("");
                    txtNit.setText("");
                    lblDireccion.setText("");
                    tipoBusqueda = 3;
                }
            }
        });


        // The launching intent must carry extras; VENDEDOR and TIPO_UBICACION are parked in hidden
        // text views and read back when opening MenuCliente.
        Bundle b = getIntent().getExtras();

        codVendedor.setText(b.getString("VENDEDOR"));
        codUbica.setText(b.getString("TIPO_UBICACION"));

        db = new DBvet(this,null);
        Cursor todosClientes = db.listaClientes();
        db.cerrar();

        ArrayList<String> listaClientes = new ArrayList<String>();

        /*Fill it with cursor data here*/
        todosClientes.moveToPosition(-1);
        while( todosClientes.moveToNext() ) {
            // Each entry is column 1, a "*", then column 0; the handlers split on the star and use
            // the second part, column 0, as the client code.
            listaClientes.add(todosClientes.getString(1) + "*" + todosClientes.getString(0));

            if( todosClientes.isAfterLast() )
                break;
        }
        todosClientes.close();

        ArrayAdapter<String> productosAdapter =
                new ArrayAdapter<String>(this, R.layout.list_item2, R.id.item, listaClientes);

        // Registers this activity as a watcher, but all three TextWatcher callbacks are empty.
        cliente.addTextChangedListener(this);
        cliente.setAdapter(productosAdapter);

        btnNomCliente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Name mode accepts only a "text*code" string; free text without exactly one star
                // shows "No existen cliente".
                if(tipoBusqueda == 1) {
                    Editable datos = cliente.getText();
                    lblDireccion.setText("");
                    cliente.setText("");

                    if (datos.toString().length() == 0) {
                        Toast.makeText(getApplicationContext(), "No existen criterios de busqueda", Toast.LENGTH_SHORT).show();
                    } else {

                        String[] dato = datos.toString().split(Pattern.quote("*"));
                        if (dato.length == 2) {

                            Intent intent = new Intent(Busqueda.this, MenuCliente.class);
                            Bundle b2 = new Bundle();
                            b2.putString("CODIGO", dato[1]);
                            b2.putString("VENDEDOR", codVendedor.getText().toString());
                            b2.putString("TIPO_UBICACION", codUbica.getText().toString());
                            intent.putExtras(b2);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getApplicationContext(), "No existen cliente", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(tipoBusqueda == 2){

                    // Code mode passes the typed code to MenuCliente unchecked, even when empty.
                    String datos = txtCodigo.getText().toString();
                    lblDireccion.setText("");
                    txtCodigo.setText("");

                    Intent intent = new Intent(Busqueda.this, MenuCliente.class);
                    Bundle b2 = new Bundle();
                    b2.putString("CODIGO", datos);
                    b2.putString("VENDEDOR", codVendedor.getText().toString());
                    b2.putString("TIPO_UBICACION", codUbica.getText().toString());
                    intent.putExtras(b2);
                    startActivity(intent);

                }else if(tipoBusqueda == 3){
                    // NIT mode first maps the NIT to a client code, and opens MenuCliente only
                    // when a code is found.
                    String nit = db.getClienteNit(txtNit.getText().toString());
                    txtNit.setText("");
                    lblDireccion.setText("");
                    if(nit != "") {
                        Intent intent = new Intent(Busqueda.this, MenuCliente.class);
                        Bundle b2 = new Bundle();
                        b2.putString("CODIGO", nit);
                        b2.putString("VENDEDOR", codVendedor.getText().toString());
                        b2.putString("TIPO_UBICACION", codUbica.getText().toString());
                        intent.putExtras(b2);
                        startActivity(intent);
                    }else{
                        Toast.makeText(getApplicationContext(), "No existen cliente", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /* **** verifica gps **** */

    @Override
    protected void onResume() {
        super.onResume();
        Localizacion local = new Localizacion(this);
        local.verificaGPS();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the same three extras (CODIGO, VENDEDOR, TIPO_UBICACION) that the accept handler
     * sends to MenuCliente.
     */
    private void muestraCliente(String cod,String vend,String tipoU){
        Intent cliente = new Intent(this, MenuCliente.class);
        Bundle b = new Bundle();

        b.putString("CODIGO", cod);
        b.putString("VENDEDOR",vend);
        b.putString("TIPO_UBICACION",tipoU);

        cliente.putExtras(b);
        startActivity(cliente);
    }

    private boolean verifica_cliente(String codigo){
        db = new DBvet(this, null);

        boolean b;
        String codigoS = codigo;
        // An empty code is replaced by "0" before asking whether the client is active.
        if(codigo.isEmpty())
            codigoS = "0";

        b = db.verificaClienteActivo(codigoS);
        db.cerrar();

        return b;
    }

    public void MessageBox(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Modal alert: it cannot be cancelled from outside, and its one button just closes it.
        dialog.setMessage(message)
                .setTitle("Atenci\ufffdn!!")
                .setCancelable(false)
                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });

        dialog.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.busqueda, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.volver:
                finish();
                return true;
            // FLAG_ACTIVITY_CLEAR_TOP brings back the existing Principal and removes the screens
            // above it, then this one finishes.
            case R.id.home:
                Intent salir = new Intent(this, Principal.class );
                salir.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(salir);
                finish();
                return true;
            // Same return to Principal, but with ACCION set to "cerrar" in the extras for
            // Principal to act on.
            case R.id.cerrar:
                Intent intent = new Intent(this, Principal.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle b2 = new Bundle();
                b2.putString("ACCION","cerrar");
                intent.putExtras(b2);

                startActivity(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
