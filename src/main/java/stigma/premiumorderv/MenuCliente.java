/*
 * Shows one customer's menu screen. onCreate reads the customer, seller and location-type codes
 * from the launching intent, shows them, fills in the customer details from the local DBvet store,
 * and gives each image button a listener that starts another activity carrying those codes. The
 * listeners read the codes back from the on-screen TextViews when tapped, so those views are the
 * state shared between setup and the buttons. A leeReportes task is started last with this
 * activity as its TaskCompleted listener, and onTaskComplete writes its result into the
 * notification label.
 */
package stigma.premiumorderv;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuCliente extends AppCompatActivity implements TaskCompleted{

    private TextView notificacion,condicionaPago;
    private DBvet db;
    /**
     * Copies of the intent extras, used by dataCliente and the report task; the button listeners
     * read the TextViews instead.
     */
    private String cliente,vendedor,tipoUbicacion;

    @Override
    public void onTaskComplete(String result) {

        // Uses the third piece only when the split gives exactly three, so "a!b!c" shows
        // "NOTIFICACIONES: c". Since split drops trailing empty pieces, "a!b!" gives two pieces
        // and leaves the label with nothing after the colon.
        String [] rep = result.split("!");

        if(rep.length==3){
            notificacion.setText("NOTIFICACIONES: "+rep[2]) ;
        }else {
            notificacion.setText("NOTIFICACIONES: ");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_cliente);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);
        TextView codigoVendedor =(TextView)findViewById(R.id.codVendedor);
        TextView tUbicacion =(TextView)findViewById(R.id.tUbicacion);

        // extras is dereferenced directly, so this screen must be started with CODIGO, VENDEDOR
        // and TIPO_UBICACION in its intent.
        Bundle extras = getIntent().getExtras();
        codigoCliente.setText(extras.getString("CODIGO"));
        codigoVendedor.setText(extras.getString("VENDEDOR"));
        tUbicacion.setText(extras.getString("TIPO_UBICACION"));

        // Set before dataCliente and the report task run, because both read this.cliente.
        this.vendedor = extras.getString("VENDEDOR");
        this.cliente = extras.getString("CODIGO");
        this.tipoUbicacion = extras.getString("TIPO_UBICACION");

        // onTaskComplete writes to this field, so it is assigned before the report task that is
        // handed this activity as its listener is started.
        notificacion=(TextView)findViewById(R.id.lblNotificacion);

        genericas visita = new genericas(this);
        visita.visita(codigoCliente.getText().toString(),true);

        // Each helper only attaches a click listener, and nothing is launched until the user taps.
        boton_ordenes();
        boton_cobros();
        boton_historial();
        dataCliente();
        superMercado();
        boton_saldos();

        // Started after every field and label is set. getParent() is null unless this activity is
        // embedded in another one.
        new leeReportes(this,this.cliente,3,this.getParent()).execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the check repeats each time the user comes
        // back from one of the child screens.
        Localizacion gps = new Localizacion(this);
        gps.verificaGPS();
    }

    private void dataCliente(){
        TextView nombre = (TextView)findViewById(R.id.nomCliente);
        TextView direccion = (TextView)findViewById(R.id.dirCliente);
        TextView nit = (TextView)findViewById(R.id.nitCliente);
        TextView telefono1 = (TextView)findViewById(R.id.lblTelefono1);
        TextView telefono2 = (TextView)findViewById(R.id.lblTelefono2);
        TextView estado = (TextView) findViewById(R.id.estadoCliente);

        // The DBvet handle is closed right after the single lookup, before any view is filled, and
        // custom keeps the returned row.
        db = new DBvet(this,null);
        String[] custom = db.getDataCliente(this.cliente);
        db.cerrar();

        // The row is read by fixed position: 1 name, 3 address, 2 NIT, 9 and 10 phones, 7 status
        // code, and 8 extra text for inactive customers.
        nombre.setText(custom[1]);
        direccion.setText(custom[3]);
        // Line breaks inside the NIT are removed so it shows on one line.
        nit.setText(custom[2].replace("\n",""));
        telefono1.setText(custom[9]);
        telefono2.setText(custom[10]);

        // Status "0" gives a red INACTIVO with custom[8] on the next line, "1" gives a green
        // ACTIVO, and any other value, such as "2", gives an amber INDEFINIDO.
        if(custom[7].compareTo("0")==0){
            estado.setTextColor(Color.RED);
            estado.setText("INACTIVO \n"+custom[8]);
        }
        else if(custom[7].compareTo("1")==0){
            estado.setTextColor(Color.rgb(51,204,90));
            estado.setText("ACTIVO");
        }else{
            estado.setTextColor(Color.rgb(224,175,31));
            estado.setText("INDEFINIDO");
        }

    }

    /**
     * Opens Productos with only the seller and customer codes. Unlike the cobros and superMercado
     * buttons, it passes no TIPO_UBICACION.
     */
    private void boton_historial(){
        ImageButton btnHistorial = (ImageButton)findViewById(R.id.historial);
        final TextView codigoVendedor =(TextView)findViewById(R.id.codVendedor);
        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);

        btnHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,Productos.class);
                Bundle b = new Bundle();
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("CLIENTE",codigoCliente.getText().toString());
                i.putExtras(b);

                startActivity(i);
            }
        });
    }

    /**
     * Opens Camara with the seller code, customer code and location type, all read from the views
     * when tapped.
     */
    private void superMercado(){
        ImageButton btnsm = (ImageButton)findViewById(R.id.superMercado);
        final TextView codigoVendedor =(TextView)findViewById(R.id.codVendedor);
        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);
        final TextView tipoUbicacion = (TextView)findViewById(R.id.tUbicacion);

        btnsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,Camara.class);
                Bundle b = new Bundle();
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("CLIENTE",codigoCliente.getText().toString());
                b.putString("TIPO_UBICACION",tipoUbicacion.getText().toString());
                i.putExtras(b);

                startActivity(i);
            }
        });
    }

    /**
     * Opens Cobro with the same three values as the superMercado button.
     */
    private void boton_cobros(){
        ImageButton btnCobro = (ImageButton)findViewById(R.id.cobros);
        final TextView codigoVendedor =(TextView)findViewById(R.id.codVendedor);
        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);
        final TextView tipoUbicacion = (TextView)findViewById(R.id.tUbicacion);

        btnCobro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,Cobro.class);
                Bundle b = new Bundle();
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("CLIENTE",codigoCliente.getText().toString());
                b.putString("TIPO_UBICACION",tipoUbicacion.getText().toString());
                i.putExtras(b);

                startActivity(i);
            }
        });
    }

    /**
     * Opens ReporteSaldos with only the seller and customer codes.
     */
    private void boton_saldos(){
        ImageButton btnSaldos = (ImageButton)findViewById(R.id.saldos);
        final TextView codigoVendedor =(TextView)findViewById(R.id.codVendedor);
        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);

        btnSaldos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,ReporteSaldos.class);
                Bundle b = new Bundle();
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("CLIENTE",codigoCliente.getText().toString());
                i.putExtras(b);

                startActivity(i);
            }
        });
    }

    /**
     * Both buttons send the same three codes plus a TIPO value. The pedido button goes through
     * Preguntas with TIPO "1", and the muestra button opens Pedido directly with TIPO "10".
     */
    private void boton_ordenes(){
        ImageButton btnPedido = (ImageButton)findViewById(R.id.pedido);
        ImageButton btnMuestra =  (ImageButton)findViewById(R.id.muestra);
        final TextView codigoCliente =(TextView)findViewById(R.id.codCliente);
        final TextView codigoVendedor = (TextView)findViewById(R.id.codVendedor);

        final TextView tUbicacion=(TextView)findViewById(R.id.tUbicacion);

        //******PEDIDO*******//

        btnPedido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,Preguntas.class);
                Bundle b = new Bundle();
                b.putString("CLIENTE",codigoCliente.getText().toString());
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("TIPO","1");
                b.putString("TIPO_UBICACION",tUbicacion.getText().toString());
                i.putExtras(b);
                startActivity(i);
            }
        });

        //******MUESTRA*******//

        btnMuestra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuCliente.this,Pedido.class);
                Bundle b = new Bundle();
                b.putString("CLIENTE",codigoCliente.getText().toString());
                b.putString("VENDEDOR",codigoVendedor.getText().toString());
                b.putString("TIPO_UBICACION",tUbicacion.getText().toString());
                b.putString("TIPO","10");
                i.putExtras(b);
                startActivity(i);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cliente, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent i;
        Bundle b;

        switch (id) {
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing Principal in the task and removes
            // the screens above it, and finish() also closes this one.
            case R.id.home:

                i = new Intent(MenuCliente.this, Principal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();

                return true;

            // Same return to Principal, but with ACCION set to "cerrar" in its extras.
            case R.id.cerrar:

                i=new Intent(this,Principal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                b=new Bundle();
                b.putString("ACCION","cerrar");
                i.putExtras(b);
                startActivity(i);
                finish();

                return true;

            // Only closes this screen, returning to whichever activity started it.
            case R.id.volver:

                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
