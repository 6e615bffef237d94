/*
 * Menu of vendor reports. onCreate puts the vendor code from the intent extras into the
 * codVendedor TextView, then funcionBotones wires two image buttons that open Pedidos and
 * reportVentas. Each button reads the code back from that TextView when clicked and passes it on
 * as the VENDEDOR extra, so the view, not a field, carries the code from onCreate to the clicks.
 * The options menu either returns to Principal, with or without a close request, or finishes this
 * screen.
 */
package stigma.premiumorderv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class Reportes extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportes);
        TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //RECIBIR
        Bundle extras = getIntent().getExtras();
        // The TextView must be filled before the buttons are used, because their listeners take
        // the code from its text; getExtras is null when the intent has no extras.
        codVendedor.setText(extras.getString("VENDEDOR"));
        funcionBotones();
    }

    /**
     * Both buttons need setContentView to have run first, since each one looks up its views by id.
     */
    private void funcionBotones(){
        boton_pedidos();
        boton_ventas();
    }

    private void boton_pedidos(){
        ImageButton pedido = (ImageButton) findViewById(R.id.pedido);
        // Declared final so the anonymous listener can capture it; the text is read on every
        // click, not at this point.
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        pedido.setOnClickListener(new View.OnClickListener( ) {

                                      @Override
                                      public void onClick(View v) {
                                          Intent myIntent = new Intent(Reportes.this, Pedidos.class);
                                          //Pasamos código del vendedor
                                          Bundle bundle = new Bundle();
                                          bundle.putString("VENDEDOR", codVendedor.getText().toString());
                                          myIntent.putExtras(bundle);
                                          startActivity(myIntent);
                                      }
                                  }
        );
    }

    private void boton_ventas(){
        // This local refers to the ventas button; its listener opens reportVentas with the same
        // VENDEDOR extra as the pedido button.
        ImageButton pedido = (ImageButton) findViewById(R.id.ventas);
        final TextView codVendedor = (TextView) findViewById(R.id.codVendedor);
        pedido.setOnClickListener(new View.OnClickListener( ) {

                                      @Override
                                      public void onClick(View v) {
                                          Intent myIntent = new Intent(Reportes.this, reportVentas.class);
                                          //Pasamos código del vendedor
                                          Bundle bundle = new Bundle();
                                          bundle.putString("VENDEDOR", codVendedor.getText().toString());
                                          myIntent.putExtras(bundle);
                                          startActivity(myIntent);
                                      }
                                  }
        );
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reportes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent nextActivity;
        Bundle bundle;
        switch (id){
            case R.id.cerrar:
                nextActivity = new Intent(this, Principal.class);
                // Same navigation as in ReporteSaldos: CLEAR_TOP brings back an existing Principal
                // and drops the activities above it, and cerrar is signalled only through the
                // ACCION extra.
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle = new Bundle();
                bundle.putString("ACCION", "cerrar");
                nextActivity.putExtras(bundle);
                startActivity(nextActivity);
                finish();
                return true;
            case R.id.home:
                nextActivity = new Intent(this, Principal.class);
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextActivity);
                finish();
                return true;
            case R.id.volver:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
