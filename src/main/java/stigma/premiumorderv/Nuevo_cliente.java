/*
 * Registers a new customer for a seller. It reads the seller code from the launching intent and
 * gets a new customer code from the local DBvet database. When the add button is pressed, it
 * checks the form, stores the customer locally, hands it to Ncliente and opens Pedido for that
 * code. Choosing a department swaps the municipality spinner's list through SpinnerListener and
 * cargaSpinnerCiudad. Each database step puts a fresh DBvet in the shared db field and closes it
 * before the next step. Validation problems are shown through MessageBox, which only displays a
 * dialog and returns at once.
 */
package stigma.premiumorderv;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class Nuevo_cliente extends AppCompatActivity {
    /**
     * Replaced by a new DBvet in each method that touches the database and closed via cerrar
     * afterwards, so later code must open its own instead of reusing this one.
     */
    private DBvet db;
    /**
     * Assigned only in cargaSpinnerCiudad; the other methods look the municipality spinner up
     * again into local variables of the same name.
     */
    Spinner spMuni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nuevo_cliente);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final TextView codCliente = (TextView) findViewById(R.id.codCliente);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        Button btn = (Button) findViewById(R.id.agregarCliente);
        // The launching intent must carry extras with a VENDEDOR string; without extras datos is
        // null and the next line fails.
        Bundle datos = this.getIntent().getExtras();
        db= new DBvet(this,null);

        // nuevoCodCliente reads the seller code back from this TextView, so the text has to be set
        // before that call.
        codVendedor.setText(datos.getString("VENDEDOR"));

        //Obtenemos el codigo nuevo para el cliente
        final String nuevoCodigo = db.nuevoCodCliente(codVendedor.getText().toString());
        // The client code is fetched once when the screen is created, so the screen saves one
        // client: the button is disabled once it is saved, and Ncliente enables it again only if
        // the server refuses it. Each later database use opens its own DBvet and closes it
        // afterwards.
        db.cerrar();

        final Spinner spDepto = (Spinner) findViewById(R.id.departamento);
        // Every department selection rebuilds the municipality list, and position 0 loads the
        // default list.
        spDepto.setOnItemSelectedListener(new SpinnerListener());

        btn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails a dialog is shown and the button stays enabled, so the
                // user can correct the form and press again.
                if(verifica_datos()) {
                    guardar_cliente(nuevoCodigo,codVendedor.getText().toString());
                    v.setEnabled(false);
                };
            }
        });


    }

    /**
     * Accepts either the exact text CF or a number-hyphen-check form checked modulo 11. Digits
     * before the hyphen get weights from their count plus one down to 2, and the remainder r of
     * the weighted sum gives 11 - r. A result of 11 becomes 0, and a result of 10 must be written
     * K. Example: 12345-5 gives 1*6+2*5+3*4+4*3+5*2 = 50, 50 % 11 = 6, 11 - 6 = 5, so it passes
     * while 12345-6 fails.
     */
    private boolean validaNIT(String nit){
        int digito,dividendo,total, resto,resultado;
        // indexOf gives -1 with no hyphen and 0 when the hyphen comes first. Both cases fall to
        // the CF check, so a numeric NIT needs at least one digit before the hyphen.
        int indice = nit.indexOf("-");
        resultado=999;
        //compruebo si tiene guion sino es C/F o no valido
        if (indice > 0) {
            try {
                String nit1 = nit.substring(0,indice);
                // Everything after the first hyphen is the check part; an empty one, as in 123-,
                // makes parseInt throw below and the NIT is rejected.
                String digito_ver = nit.substring(indice+1,nit.length());
                // The first digit carries the largest weight and the last digit weight 2.
                digito=nit1.length()+1;
                dividendo=0;

                // fin stays one past inicio, so each pass takes a single character.
                for( int inicio=0,fin=inicio+1;inicio<indice;inicio++,fin++)
                {
                    // A non-digit before the hyphen makes parseInt throw; the NIT is then invalid.
                    dividendo=dividendo+(Integer.parseInt(nit1.substring(inicio,fin))*digito) ;
                    digito--;
                }
                // A remainder of 0 gives 11, which the next line turns into 0; a remainder of 1
                // gives 10, which is matched against K.
                resultado=11-(dividendo % 11);
                if(resultado>=11){ resultado = resultado % 11;}
                if(resultado==10){
                    // The comparison ignores case, so a lowercase k is accepted too.
                    if("K".equals(digito_ver.toUpperCase()))
                        resultado = 1;
                    else
                        resultado = 0;
                }
                else{
                    if(Integer.parseInt(digito_ver)==resultado)
                        resultado=1;
                    else
                        resultado=0;
                }
            } catch (NumberFormatException e) {
                // A letter before the hyphen, or a check digit that is neither a number nor K.
                resultado=0;
            }
        }
        else{
            // Only the exact uppercase CF passes; cf, C/F or any other text without a hyphen is
            // rejected.
            if( nit.compareTo("CF")==0){
                resultado=1;
            }
            else
                resultado=0;
        }
        if (resultado==1)
            return true;
        else
            return false;
    }


    /**
     * Runs on every return to the foreground, not only the first start, so the verificaGPS check
     * repeats each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Localizacion local = new Localizacion(Nuevo_cliente.this);
        local.verificaGPS();
    }

    /**
     * Writes the form as a local row and only then calls registraCliente. The lookup in
     * verifica_cliente also goes through DBvet, so it runs after the row exists. activo and
     * esNuevo are always 1 and lp is always 3 for a customer created here.
     */
    private void guardar_cliente(String codigo, String codigoVendedor){
        EditText nit = (EditText) findViewById(R.id.nitCliente);
        EditText nom = (EditText) findViewById(R.id.nameField);
        EditText dir = (EditText) findViewById(R.id.direccionCliente);
        EditText telefono = (EditText) findViewById(R.id.phoneField);
        EditText email = (EditText) findViewById(R.id.emailField);
        Spinner spDepto = (Spinner) findViewById(R.id.departamento);
        Spinner spMuni = (Spinner) findViewById(R.id.muni);
        EditText contacto = (EditText) findViewById(R.id.contactoCliente);
        Spinner spCanal = (Spinner) findViewById(R.id.canal);

        ContentValues registro = new ContentValues();
        registro.put("codigo", codigo);
        registro.put("nit",nit.getText().toString());
        registro.put("nombre",nom.getText().toString());
        registro.put("direccion",dir.getText().toString());
        registro.put("activo",1);
        registro.put("email", email.getText().toString());
        db=new DBvet(this,null);
        // The department is stored as the code getCodDepto returns for the selected name, while
        // municipality and channel below are stored as the visible spinner text.
        registro.put("departamento", db.getCodDepto(spDepto.getSelectedItem().toString()));
        registro.put("telefono",telefono.getText().toString());
        registro.put("muni",spMuni.getSelectedItem().toString());
        registro.put("lp","3");
        registro.put("contacto",contacto.getText().toString());
        registro.put("canal",spCanal.getSelectedItem().toString());
        registro.put("esNuevo",1);
        db.insertarCliente(registro);
        db.cerrar();

        registraCliente(codigo);

    }

    /**
     * Builds a nuevoCliente from the widgets again instead of reusing the ContentValues, and looks
     * the department code up a second time with its own DBvet.
     */
    private void registraCliente(String codigo){
        EditText nit = (EditText) findViewById(R.id.nitCliente);
        EditText nom = (EditText) findViewById(R.id.nameField);
        EditText dir = (EditText) findViewById(R.id.direccionCliente);
        EditText telefono = (EditText) findViewById(R.id.phoneField);
        EditText email = (EditText) findViewById(R.id.emailField);
        Spinner spDepto = (Spinner) findViewById(R.id.departamento);
        Spinner spMuni = (Spinner) findViewById(R.id.muni);
        TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        Spinner spCanal = (Spinner) findViewById(R.id.canal);
        EditText contacto = (EditText) findViewById(R.id.contactoCliente);

        Integer dep;
        db= new DBvet(this,null);
        dep = db.getCodDepto(spDepto.getSelectedItem().toString());
        db.cerrar();

        nuevoCliente cliente = new nuevoCliente();
        cliente.setNit(nit.getText().toString());
        cliente.setCodigo(codigo);
        cliente.setNombre(nom.getText().toString());
        cliente.setDireccion(dir.getText().toString());
        cliente.setEmail(email.getText().toString());
        // The numeric department code is passed on as decimal text.
        cliente.setDepartamento(dep.toString());
        cliente.setMunicipio(spMuni.getSelectedItem().toString());
        cliente.setTelefono(telefono.getText().toString());
        cliente.setCanal(spCanal.getSelectedItem().toString());

        //enviamos los datos del cliente a la web
        Log.e("INICIAMOS ","PROCESO");

        Ncliente ncliente = new Ncliente(this);
        // The seller code and the customer reach Ncliente through its fields, both set before
        // execute.
        ncliente.codVendedor=codVendedor.getText().toString();
        ncliente.nc=cliente;
        ncliente.execute();

        // Called right after execute returns. It decides from the local row written by
        // guardar_cliente and takes nothing from Ncliente.
        muestraCliente(codigo,codVendedor.getText().toString());
    }

    /**
     * Opens Pedido only when verifica_cliente finds the code; otherwise a message naming the code
     * is shown and the user stays here. The code goes under both CODIGO and CLIENTE, with fixed
     * TIPO 9 and TIPO_UBICACION 0.
     */
    private void muestraCliente(String cliente, String vendedor){
        if (verifica_cliente(cliente)){
            Intent i = new Intent(this, Pedido.class);
            Bundle b = new Bundle();

            b.putString("CODIGO", cliente);
            b.putString("VENDEDOR", vendedor);

            b.putString("CLIENTE", cliente);
            b.putString("VENDEDOR", vendedor);
            b.putString("TIPO","9");
            b.putString("TIPO_UBICACION","0");


            i.putExtras(b);
            startActivity(i);
        }else{
            MessageBox("Cliente con codigo: " + cliente + " no existe.");
        }
    }

    /**
     * An empty code is replaced by 0 before the lookup, so the query never gets an empty value.
     * The DBvet is closed before the answer is returned.
     */
    private boolean verifica_cliente(String cliente){
        db= new DBvet(this,null);
        if (cliente.isEmpty()){
            cliente="0";
        }

        boolean existe=db.verificaClienteActivo(cliente);
        db.cerrar();

        return existe;

    }

    /**
     * Stops at the first problem and shows one dialog for it. First NIT, name, address, phone and
     * email must not equal the empty string (spaces alone pass). Then a department other than
     * position 0 must be chosen, and finally validaNIT must accept the NIT. Contact and channel
     * are not checked.
     */
    private boolean verifica_datos(){
        EditText nit = (EditText) findViewById(R.id.nitCliente);
        EditText nom = (EditText) findViewById(R.id.nameField);
        EditText dir = (EditText) findViewById(R.id.direccionCliente);
        EditText telefono = (EditText) findViewById(R.id.phoneField);
        EditText email = (EditText) findViewById(R.id.emailField);
        Spinner spDepto = (Spinner) findViewById(R.id.departamento);
        Spinner spMuni = (Spinner) findViewById(R.id.muni);

        if (nit.getText().toString().compareTo("") != 0 && nom.getText().toString().compareTo("") != 0 && dir.getText().toString().compareTo("") != 0 && telefono.getText().toString().compareTo("") != 0 && email.getText().toString().compareTo("") != 0 ){
            //validamos los spinner
            //validamos el departamento y municipio
            if(spDepto.getSelectedItemPosition() == 0){
                MessageBox("Seleccione departamento");
                return false;
            }
            if(spMuni.getSelectedItem().equals(null)){
                MessageBox("Seleccione municipio");
                return false;
            }
            //Validemos el nit
            if(validaNIT(nit.getText().toString())){
                return true;
            }else{
                MessageBox("NIT invalido");
                return false;
            }
        }else{
            MessageBox("Ingrese los datos requeridos");
            return false;
        }

    }

    /**
     * The dialog cannot be closed by the back key or an outside touch, only by Aceptar. show does
     * not wait for it, so the caller keeps running.
     */
    public void MessageBox(String message)
    {

        AlertDialog.Builder MsgBox = new AlertDialog.Builder(this);
        MsgBox.setMessage(message).setTitle("Atencion!!")
                .setCancelable(false)
                .setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cierro el cuadro de dialogo
                        dialog.cancel();
                    }
                });
        AlertDialog msgDialog = MsgBox.create();
        msgDialog.show();
    }

    /**
     * Passes the chosen department position on, and cargaSpinnerCiudad's switch depends on it, so
     * the department list order must match those cases.
     */
    public class SpinnerListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            cargaSpinnerCiudad(parent.getSelectedItemPosition());
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * All are recreated on every department change; only the one chosen in cargaSpinnerCiudad is
     * attached to the municipality spinner.
     */
    ArrayAdapter<CharSequence> aa_default;
    ArrayAdapter<CharSequence> aa_sacatepequez;
    ArrayAdapter<CharSequence> aa_guatemala;
    ArrayAdapter<CharSequence> aa_chimaltenango;
    ArrayAdapter<CharSequence> aa_solola;
    ArrayAdapter<CharSequence> aa_totonicapan;
    ArrayAdapter<CharSequence> aa_quetzaltenango;
    ArrayAdapter<CharSequence> aa_sanmarcos;
    ArrayAdapter<CharSequence> aa_retalhuleu;
    ArrayAdapter<CharSequence> aa_suchitepequez;
    ArrayAdapter<CharSequence> aa_escuintla;
    ArrayAdapter<CharSequence> aa_santarosa;
    ArrayAdapter<CharSequence> aa_jutiapa;
    ArrayAdapter<CharSequence> aa_jalapa;
    ArrayAdapter<CharSequence> aa_chiquimula;
    ArrayAdapter<CharSequence> aa_zacapa;
    ArrayAdapter<CharSequence> aa_elprogreso;
    ArrayAdapter<CharSequence> aa_bajaverapaz;
    ArrayAdapter<CharSequence> aa_quiche;
    ArrayAdapter<CharSequence> aa_huehuetenango;
    ArrayAdapter<CharSequence> aa_altaverapaz;
    ArrayAdapter<CharSequence> aa_izabal;
    ArrayAdapter<CharSequence> aa_peten;
    ArrayAdapter<CharSequence> aa_honduras;
    ArrayAdapter<CharSequence> aa_nicaragua;
    ArrayAdapter<CharSequence> aa_republicadominicana;

    /**
     * Maps department positions 1 to 25 to fixed municipality arrays, and any other position,
     * including 0, to the default array. Example: position 2 attaches arrayGuatemala. Setting a
     * new adapter replaces the list, so an earlier municipality choice is lost.
     */
    private void cargaSpinnerCiudad(int pos){
        spMuni = (Spinner) findViewById(R.id.muni);

        //Alimentamos los spinner de las ciudades
        aa_sacatepequez = ArrayAdapter.createFromResource(this, R.array.arraySacatepequez, android.R.layout.simple_spinner_item);
        aa_guatemala = ArrayAdapter.createFromResource(this, R.array.arrayGuatemala, android.R.layout.simple_spinner_item);
        aa_chimaltenango = ArrayAdapter.createFromResource(this, R.array.arrayChimaltenango, android.R.layout.simple_spinner_item);
        aa_solola = ArrayAdapter.createFromResource(this, R.array.arraySolola, android.R.layout.simple_spinner_item);
        aa_totonicapan = ArrayAdapter.createFromResource(this, R.array.arrayTotonicapan, android.R.layout.simple_spinner_item);
        aa_quetzaltenango = ArrayAdapter.createFromResource(this, R.array.arrayQuetzaltenango, android.R.layout.simple_spinner_item);
        aa_sanmarcos = ArrayAdapter.createFromResource(this, R.array.arraySanMarcos, android.R.layout.simple_spinner_item);
        aa_retalhuleu = ArrayAdapter.createFromResource(this, R.array.arrayRetalhuleu, android.R.layout.simple_spinner_item);
        aa_suchitepequez = ArrayAdapter.createFromResource(this, R.array.arraySuchitepequez, android.R.layout.simple_spinner_item);
        aa_escuintla = ArrayAdapter.createFromResource(this, R.array.arrayEscuintla, android.R.layout.simple_spinner_item);
        aa_santarosa = ArrayAdapter.createFromResource(this, R.array.arraySanRosa, android.R.layout.simple_spinner_item);
        aa_jutiapa = ArrayAdapter.createFromResource(this, R.array.arrayJutiapa, android.R.layout.simple_spinner_item);
        aa_jalapa = ArrayAdapter.createFromResource(this, R.array.arrayJalapa, android.R.layout.simple_spinner_item);
        aa_chiquimula = ArrayAdapter.createFromResource(this, R.array.arrayChiquimula, android.R.layout.simple_spinner_item);
        aa_zacapa = ArrayAdapter.createFromResource(this, R.array.arrayZacapa, android.R.layout.simple_spinner_item);
        aa_elprogreso = ArrayAdapter.createFromResource(this, R.array.arrayElProgreso, android.R.layout.simple_spinner_item);
        aa_bajaverapaz = ArrayAdapter.createFromResource(this, R.array.arrayBajaVerapaz, android.R.layout.simple_spinner_item);
        aa_quiche = ArrayAdapter.createFromResource(this, R.array.arrayQuiche, android.R.layout.simple_spinner_item);
        aa_huehuetenango = ArrayAdapter.createFromResource(this, R.array.arrayHuehuetenango, android.R.layout.simple_spinner_item);
        aa_altaverapaz = ArrayAdapter.createFromResource(this, R.array.arrayAltaVerapaz, android.R.layout.simple_spinner_item);
        aa_izabal = ArrayAdapter.createFromResource(this, R.array.arrayIzabal, android.R.layout.simple_spinner_item);
        aa_peten = ArrayAdapter.createFromResource(this, R.array.arrayPeten, android.R.layout.simple_spinner_item);
        aa_honduras = ArrayAdapter.createFromResource(this, R.array.arrayHonduras, android.R.layout.simple_spinner_item);
        aa_nicaragua = ArrayAdapter.createFromResource(this, R.array.arrayNicaragua, android.R.layout.simple_spinner_item);
        aa_republicadominicana = ArrayAdapter.createFromResource(this, R.array.arrayRepublicaDominicana, android.R.layout.simple_spinner_item);

        // aa_default also serves positions above 25, so a department added without a new case
        // shows the default list.
        aa_default = ArrayAdapter.createFromResource(this, R.array.arrayDefecto, android.R.layout.simple_spinner_item);

        switch (pos){
            case 1:
                spMuni.setAdapter(aa_sacatepequez);
                break;
            case 2:
                spMuni.setAdapter(aa_guatemala);
                break;
            case 3:
                spMuni.setAdapter(aa_chimaltenango);
                break;
            case 4:
                spMuni.setAdapter(aa_solola);
                break;
            case 5:
                spMuni.setAdapter(aa_totonicapan);
                break;
            case 6:
                spMuni.setAdapter(aa_quetzaltenango);
                break;
            case 7:
                spMuni.setAdapter(aa_sanmarcos);
                break;
            case 8:
                spMuni.setAdapter(aa_retalhuleu);
                break;
            case 9:
                spMuni.setAdapter(aa_suchitepequez);
                break;
            case 10:
                spMuni.setAdapter(aa_escuintla);
                break;
            case 11:
                spMuni.setAdapter(aa_santarosa);
                break;
            case 12:
                spMuni.setAdapter(aa_jutiapa);
                break;
            case 13:
                spMuni.setAdapter(aa_jalapa);
                break;
            case 14:
                spMuni.setAdapter(aa_chiquimula);
                break;
            case 15:
                spMuni.setAdapter(aa_zacapa);
                break;
            case 16:
                spMuni.setAdapter(aa_elprogreso);
                break;
            case 17:
                spMuni.setAdapter(aa_bajaverapaz);
                break;
            case 18:
                spMuni.setAdapter(aa_quiche);
                break;
            case 19:
                spMuni.setAdapter(aa_huehuetenango);
                break;
            case 20:
                spMuni.setAdapter(aa_altaverapaz);
                break;
            case 21:
                spMuni.setAdapter(aa_izabal);
                break;
            case 22:
                spMuni.setAdapter(aa_peten);
                break;
            case 23:
                spMuni.setAdapter(aa_honduras);
                break;
            case 24:
                spMuni.setAdapter(aa_nicaragua);
                break;
            case 25:
                spMuni.setAdapter(aa_republicadominicana);
                break;
            default:
                spMuni.setAdapter(aa_default);
                break;
        }

    }

    /**
     * Returning true lets the inflated menu be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nuevo_cliente, menu);
        return true;
    }

    /**
     * home and cerrar both open Principal with FLAG_ACTIVITY_CLEAR_TOP, which removes activities
     * above an existing Principal in the task, and then finish this screen. cerrar also passes
     * ACCION=cerrar. volver only finishes, going back to the screen below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.home:
                Intent i1 = new Intent(this, Principal.class);
                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i1);
                finish();
                return true;
            case R.id.cerrar:
                Intent i2 = new Intent(this, Principal.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bun = new Bundle();
                bun.putString("ACCION", "cerrar");
                i2.putExtras(bun);
                startActivity(i2);
                finish();
                return true;
            case R.id.volver:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
