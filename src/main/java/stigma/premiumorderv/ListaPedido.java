/*
 * Shows the product lines of one order, sample, return or exchange for a client, lets the user
 * edit or delete a line, clear the whole order, and send it. onCreate copies the launching
 * intent's extras into fields, fills the header and client data, loads the line list with its
 * total through llena_grid, and wires the send and clear buttons. Sending runs through the
 * preguntaCorreo dialog: it checks the contact data, needs a last known position from
 * Localizacion, calls genericas.envioPedido, sets the order state to "2" and leaves the screen.
 * Location updates start in onResume after a permission check and stop in onStop. Several methods
 * replace the shared db field with a new DBvet, and later calls use whichever instance was set
 * last.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class ListaPedido extends AppCompatActivity {
	
	/**
	 * The String fields down to fotoFachada are filled from the intent extras in onCreate and are
	 * not reassigned afterwards.
	 */
	private String vendedor;
	private String cliente;
	private String pedido;
	private String tipo;
	private String tipoUbicacion, respuestas;
	private String fotoFachada;
	/**
	 * Shared database helper. dataCliente, boton_enviar, boton_limpiar and llena_grid each assign
	 * a new DBvet here, while eliminarPedido, editarPedido and preguntaCorreo use the current one.
	 */
	private DBvet db;
	private ListView listViewPedido;
	private Localizacion local;
	/**
	 * The request code passed to requestPermissions; onRequestPermissionsResult checks for it to
	 * recognise this activity's location request.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * customDialog holds either the location-choice dialog or the email dialog, whichever was
	 * built last; the button listeners dismiss through this field. customDialogE holds the
	 * line-edit dialog.
	 */
	Dialog customDialog = null, customDialogE = null;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_pedido);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		
		Bundle extras = getIntent().getExtras();
		vendedor = extras.getString("VENDEDOR");
		cliente = extras.getString("CLIENTE");
		pedido = extras.getString("PEDIDO");
		tipo = extras.getString("TIPO");
		tipoUbicacion = extras.getString("TIPO_UBICACION");
		respuestas=extras.getString("RESPUESTAS");
		fotoFachada=extras.getString("FOTO_FACHADA");

        TextView tvPedido = (TextView)findViewById(R.id.NumPedido);
        TextView tvlblTipo = (TextView)findViewById(R.id.lblNumPedido);

        // tipo must be non-null because compareTo is called on it. "1" or "9" gives the order
        // label, "2" sample, "3" return, and any other value exchange.
        if (tipo.compareTo("1")==0 || tipo.compareTo("9")==0) {
            tvlblTipo.setText("PEDIDO #:");
        } else{
            if (tipo.compareTo("2")==0){
                tvlblTipo.setText("MUESTRA #:");
            }else{
                if(tipo.compareTo("3")==0){
                    tvlblTipo.setText("DEVOLUCION #:");
                }else{
                    tvlblTipo.setText("CAMBIO #:");
                }
            }
        }
        tvPedido.setText(pedido);
			
		if(pedido != "")
        	llena_grid(pedido);
		
		// Must be created before onResume and onStop run, because both use local.
		local = new Localizacion(this);

		dataCliente();
		boton_enviar();
		boton_limpiar();
		
		// Registering the list for a context menu gives edit and delete on a long press;
		// onContextItemSelected handles the choice.
		listViewPedido = (ListView) findViewById(R.id.listPedido);
    	registerForContextMenu(listViewPedido);
    	listViewPedido.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

    /**
     * Below API 23, location permission is granted at install time, so the GPS check and updates
     * start at once. On newer versions a missing permission triggers a request whose answer
     * arrives asynchronously in onRequestPermissionsResult.
     */
    private void checkPermission(){

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Toast.makeText(this,"This version is not Android 6 or later " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();
            local.verificaGPS();
            local.obtenerPosicion();
        }else{

            int statusCheckPermission = checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION);

            if(statusCheckPermission != PackageManager.PERMISSION_GRANTED){

                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
                Toast.makeText(this,"Requiere permisos",Toast.LENGTH_LONG).show();

            }else if (statusCheckPermission == PackageManager.PERMISSION_GRANTED){
                local.verificaGPS();
                local.obtenerPosicion();
            }
        }
    }


    /**
     * Only REQUEST_CODE_ASK_PERMISSIONS is handled here. Any other code goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (REQUEST_CODE_ASK_PERMISSIONS == requestCode) {

            // An empty grantResults array means the request was cancelled, so it is handled the
            // same way as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                local.verificaGPS();
                local.obtenerPosicion();

            } else{
                Toast.makeText(this,"No tiene permisos ! :-( " + Build.VERSION.SDK_INT,Toast.LENGTH_LONG).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every return to the foreground, so updates removed in onStop are registered
        // again here.
        checkPermission();
    }

    @Override
    protected void onStop(){
        super.onStop();
        // Removes the listener registered by comenzarLocalizacion; paraPosicion does nothing if
        // updates were never started.
        local.paraPosicion();
    }

	/**
	 * Reads the client row for the cliente code and places entry 1 as name, 3 as address and 2 as
	 * NIT. The connection is closed right after the read.
	 */
	private void dataCliente(){
		TextView lblNombre = (TextView)findViewById(R.id.nomCliente);
		TextView lblDireccion = (TextView)findViewById(R.id.dirCliente);
		TextView lblNit = (TextView)findViewById(R.id.nitCliente);
		
		db = new DBvet(this, null);
		String[] datosCliente = db.getDataCliente(cliente);
		db.cerrar();
		
		lblNombre.setText(datosCliente[1]);
		lblDireccion.setText(datosCliente[3]);
		lblNit.setText(datosCliente[2]);
	}
	
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.opcion_pedido, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// For a SimpleCursorAdapter, info.id is the cursor's _id of the pressed row. It is
		// narrowed to int and used as the detail-line id.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()){
			case R.id.menu_contextual_editar_pedido:
				editarPedido((int)info.id, pedido);
				return true;
			case R.id.menu_contextual_eliminar_pedido:
				eliminarPedido((int)info.id, pedido);
				// Reloading after the delete rebuilds the list and recomputes the total label.
				llena_grid(pedido);
				Toast.makeText(getApplicationContext(), "Producto " + info.id + "Eliminado", Toast.LENGTH_SHORT).show();
				return true;
			default:
            	return super.onContextItemSelected(item);
		 }
	}
	
	private void eliminarPedido(int idPedido, String numPed){
		db.eliminaPedido(Integer.toString(idPedido), numPed);
		db.cerrar();
	}
	
	/**
	 * Modal notice with a single button. It is not cancelable, so only the button closes it.
	 */
	public void MessageBox(String message){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message)
			  .setTitle("Atencion!!")
		      .setCancelable(false)
		      .setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int id) { dialog.cancel(); } } );
        dialog.create().show();
	}
	
	/**
	 * Returns false and shows a message when the quantity is empty. An empty bonus counts as "0".
	 * The bonus may not exceed db.bonificacionPermitida for this quantity, product and client; for
	 * example, with a limit of 5, a bonus of "6" is rejected and "5" passes. bon must be numeric
	 * text, or parseInt throws. Uses its own local DBvet, not the shared field.
	 */
	private boolean verifica_datos(String cant, String bon, String codProd){
		
		Integer bonificar;
		DBvet db = new DBvet(this, null); 
		
		if(cant.compareTo("") == 0)
			{
				MessageBox("Ingrese los datos requeridos");
				return false; 
			}
		
		if(bon.compareTo("")==0){
			bon ="0";
		}
		
		bonificar = db.bonificacionPermitida(cant, codProd, cliente);
		
			db.cerrar();
			
		if(Integer.parseInt(bon)>bonificar){
				MessageBox("La bonificacion no puede ser mayor que " + bonificar.toString());
				return false;
			}
		
		return true;
	}
	
	/**
	 * Non-cancelable dialog asking how the order was taken. The label "Ubicado con el cliente"
	 * maps to "1", "Pedido por telefono" maps to "2", and any other label leaves "". The dialog
	 * closes and preguntaCorreo opens only once a button is checked.
	 */
	private void preguntaUbicacion(final String numPed){
		customDialog = new Dialog(this,R.style.Theme_Dialog_Translucent);
    	customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	customDialog.setCancelable(false);
    	customDialog.setContentView(R.layout.dialog_botones);
    	
    	final RadioGroup grupoUbicacion = (RadioGroup) customDialog.findViewById(R.id.grupoUbicacion);
    	final RadioButton rbtnUbicacion = (RadioButton)customDialog.findViewById(grupoUbicacion.getCheckedRadioButtonId());
    
    	
    	final Button seguir = (Button)customDialog.findViewById(R.id.seguir);
		
    	seguir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tipoUb = "";

				if (grupoUbicacion.getCheckedRadioButtonId() != -1) {
                    int id = grupoUbicacion.getCheckedRadioButtonId();
                    View radioButton = grupoUbicacion.findViewById(id);
                    // Goes from the checked id back to the child view to read the selected
                    // button's label text.
                    int radioId = grupoUbicacion.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) grupoUbicacion.getChildAt(radioId);
                    String selection = (String) btn.getText();
					
					if(selection.equals("Ubicado con el cliente")){
						tipoUb = "1";
					}else if(selection.equals("Pedido por telefono")){
						tipoUb = "2";
					}

					customDialog.dismiss();
					preguntaCorreo(numPed,tipoUb);
				}else{
					Toast.makeText(getApplicationContext(), "Seleccione una opcion", Toast.LENGTH_LONG).show();
				}
				
			}
    
    	});
    	
    	customDialog.show();
    }
	
	/**
	 * Confirmation dialog for sending numPed. It prefills the client's contact data, decides the
	 * transport field, and on Aceptar validates the input, saves the contact data, and sends only
	 * when a position is available. tipoUb is passed through to envioPedido unchanged.
	 */
	private void preguntaCorreo(final String numPed,final String tipoUb){
    	customDialog = new Dialog(this,R.style.Theme_Dialog_Translucent);
    	customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	customDialog.setCancelable(false);
    	customDialog.setContentView(R.layout.dialogo_correo);
    	
    	final TextView titulo = (TextView)customDialog.findViewById(R.id.titulo);
    	final EditText correo = (EditText)customDialog.findViewById(R.id.correoCliente);
		final EditText telefono = (EditText)customDialog.findViewById(R.id.telefonoCliente);
		final EditText contacto = (EditText)customDialog.findViewById(R.id.nombreContacto);
		final EditText obs = (EditText)customDialog.findViewById(R.id.obsCliente);
		final TextView Trans = (TextView)customDialog.findViewById(R.id.transCliente);
        final TableRow tablaTrans =(TableRow)customDialog.findViewById(R.id.tableRow3);
        final TextView total = (TextView) findViewById(R.id.lblTotalPrecio);
		final RadioGroup grupoPago = (RadioGroup) customDialog.findViewById(R.id.grupoPago);
		final RadioButton rbtnPago = (RadioButton)customDialog.findViewById(grupoPago.getCheckedRadioButtonId());
		final TextView cantPago = (TextView) customDialog.findViewById(R.id.cantPago);

		// Clients for which clienteGuate is true get "NADA" as a hidden transport value. For other
		// clients, a total below 900 shows the field so the user can type a value; 900 or more
		// fills in "GuatEX" and hides it. Hidden fields already hold text, so they pass the
		// non-blank check.
		if (db.clienteGuate(cliente)){
			Trans.setText("NADA");
			Trans.setVisibility(View.INVISIBLE);
		} else {
			// The total label is the number written by llena_grid, so it parses as a double.
			if (Double.valueOf(total.getText().toString()) < 900) {
				Trans.setVisibility(View.VISIBLE);
			} else {
				Trans.setText("GuatEX");
				Trans.setVisibility(View.INVISIBLE);
			}
		}

    	// Entries 4, 5 and 6 of the client row fill the email, phone and contact fields; entry 1
    	// fills the dialog title.
    	String[] datosCliente = db.getDataCliente(cliente);
    	
    	titulo.setText(datosCliente[1]);
    	correo.setText(datosCliente[4].trim());
		telefono.setText(datosCliente[5]);
		contacto.setText(datosCliente[6]);

    	final Button aceptar = (Button)customDialog.findViewById(R.id.aceptar);
		
    	aceptar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if ((!correo.getText().toString().trim().equals("")) && (!telefono.getText().toString().trim().equals("")) && (!contacto.getText().toString().trim().equals("")) && (!Trans.getText().toString().trim().equals("")) && (!obs.getText().toString().trim().equals(""))) {
					// Accepts a valid address list, or the literal "NO TIENE" in any letter case.
					if (isEmailValid(correo.getText().toString().trim()) || correo.getText().toString().trim().toUpperCase().equals("NO TIENE")) {
						// The contact data is stored before the position check, so it is saved
						// even when sending is refused below.
						db.actualizaCorreo(cliente, correo.getText().toString().trim(), telefono.getText().toString(), contacto.getText().toString());
						genericas genericasEnvio = new genericas(ListaPedido.this);

						// Below a total of 900, a transport value containing GUATEX in any case is
						// cleared before sending. For example, a total of 850 with "guatex" typed
						// sends "".
						if (Double.valueOf(total.getText().toString()) < 900 && Trans.getText().toString().toUpperCase().contains("GUATEX")){
							Trans.setText("");
						}

						String tipoPago = "";

						// The payment type is the checked button's label text, or "" if nothing is
						// checked.
						if (grupoPago.getCheckedRadioButtonId() != -1) {
							int idp = grupoPago.getCheckedRadioButtonId();
							View radioPago = grupoPago.findViewById(idp);
							int radioIdPago = grupoPago.indexOfChild(radioPago);
							RadioButton btnPago = (RadioButton) grupoPago.getChildAt(radioIdPago);
							String selectionPago = (String) btnPago.getText();

							tipoPago = selectionPago;
						}
						try {

							// ultimaLocalizacion returns "lat/lon/accuracy", such as
							// "1.5/2.5/10.0", on success and an exception message otherwise. The
							// presence of "/" tells the two apart.
							if(local.ultimaLocalizacion().indexOf("/")!=-1){
								// A failure inside envioPedido is only logged; the photo, state
								// change and navigation below still run.
								try {
									genericasEnvio.envioPedido(numPed, correo.getText().toString(), cliente, vendedor, obs.getText().toString(),
											Trans.getText().toString(), tipoPago, cantPago.getText().toString(), tipoUb, respuestas);
								}catch(Exception e){
									Log.e("ERROR ENVIO ", e.getMessage());
								}

								// Stores the facade photo from the extras, marks the order with
								// state "2", then calls genericas.pedidosPendientes.
								db.guardaFotoFachada(pedido, fotoFachada);
								db.actualizaEstado(pedido, "2");
								genericasEnvio.pedidosPendientes();

								Intent intent;
								// Type "9" returns to Principal with no extras. Every other type
								// goes to MenuCliente with the client, seller and location type.
								// FLAG_ACTIVITY_CLEAR_TOP removes the activities above the target
								// if it is already in the stack.
								if(tipo.compareTo("9")!=0){
									intent = new Intent(ListaPedido.this, MenuCliente.class);
									Bundle b = new Bundle();
									b.putString("CODIGO", cliente);
									b.putString("VENDEDOR", vendedor);
									b.putString("TIPO_UBICACION", tipoUbicacion);
									intent.putExtras(b);
								}else{
									intent = new Intent(ListaPedido.this, Principal.class);
								}
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
								customDialog.dismiss();
							}else{
								Toast toast1 = Toast.makeText(ListaPedido.this,"Error al obtener GeoPosicion", Toast.LENGTH_SHORT);
								toast1.show();
							}
						}catch (Exception e){
							String exc = e.getMessage();
							Toast toast1 = Toast.makeText(ListaPedido.this,"Error al obtener GeoPosicion "+exc, Toast.LENGTH_SHORT);
							toast1.show();
						}
                    }else{
						Toast.makeText(getApplicationContext(), "Ingrese un correo electronico valido", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "Ingrese todos los datos", Toast.LENGTH_LONG).show();
				}
			}
    
    	});
    	
    	final Button cancelar = (Button)customDialog.findViewById(R.id.cancelar);
		
    	cancelar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customDialog.dismiss();
			}
    
    	});
    	
    	customDialog.show();
    }

    boolean isEmailValid(CharSequence email) {
        boolean valido=false;

        if(email.toString().contains(",")) {
            String[] correos = email.toString().split(",");
            valido=true;
            for(int i=0; i<correos.length; i++){
                if(!Patterns.EMAIL_ADDRESS.matcher(correos[i]).matches()){
                    valido=false;
                }
            }
        }else{
            valido= Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        return valido;

    }
	
	/**
	 * detProd is the detail-line id from the context menu. The product row supplies entry 0 as the
	 * description, 1 as the quantity, 2 as the bonus and 3 as the product code. The code is kept
	 * for the bonus limit check when Aceptar is pressed.
	 */
	private void editarPedido(int detProd, String numPed){
		final String cod_Producto;
		final String detPedido = Integer.toString(detProd);
		customDialogE = new Dialog(this,R.style.Theme_Dialog_Translucent);
		customDialogE.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialogE.setCancelable(false);
    	customDialogE.setContentView(R.layout.dialog_editar);
    	
    	final TextView txtProd = (TextView)customDialogE.findViewById(R.id.productoEditar);
    	final EditText txtCant = (EditText)customDialogE.findViewById(R.id.cantidadEditar);
    	final EditText txtBon = (EditText)customDialogE.findViewById(R.id.bonificacionEditar);
    
    	String[] datosProducto = db.getProductoList(detPedido, numPed);
    	
    	txtProd.setText(datosProducto[0]);
    	txtCant.setText(datosProducto[1]);
    	txtBon.setText(datosProducto[2]);
    	cod_Producto = datosProducto[3];

    	final Button aceptar = (Button)customDialogE.findViewById(R.id.aceptar);
		
    	aceptar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// An empty bonus is written back as "0", so the stored value and verifica_datos
				// both see a number.
				if(txtBon.getText().toString().compareTo("")==0){
					txtBon.setText("0");
				}

				// The line is updated, the list reloaded and the dialog closed only when
				// verifica_datos passes; otherwise the dialog stays open with its message.
				if(verifica_datos(txtCant.getText().toString(), txtBon.getText().toString(), cod_Producto)){
					db.editarPedido(detPedido, numPed, txtCant.getText().toString(), txtBon.getText().toString());
					llena_grid(numPed);
					Toast.makeText(getApplicationContext(), "Producto " + detPedido + "Editado", Toast.LENGTH_SHORT).show();
					customDialogE.dismiss();
				}
			}
    	});
    
    	
    	final Button cancelar = (Button)customDialogE.findViewById(R.id.cancelar);
		
    	cancelar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel clears both fields before closing, so nothing is saved.
				txtCant.setText("");
				txtBon.setText("");
				customDialogE.dismiss();
			}
    	});
    	
    	customDialogE.show();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back closes this screen and consumes the key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lista_pedido, menu);
		return true;
	}
	
	/**
	 * Sends only when the order-number label is non-empty. The location type from the extras is
	 * passed straight to preguntaCorreo. This method also assigns the db instance that
	 * preguntaCorreo later uses.
	 */
	private void boton_enviar(){
		final Button EnvioBtn = (Button) findViewById(R.id.imgEnvio);
		final TextView numPed = (TextView)findViewById(R.id.NumPedido);
		db = new DBvet(this, null);

		EnvioBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				
				if(numPed.getText().toString().compareTo("") != 0){
					preguntaCorreo(numPed.getText().toString(), tipoUbicacion);
				}
			}
		});
	}
	
	/**
	 * Asks for confirmation before deleting every line of the order. On Continuar it deletes them
	 * through the db field current at click time and reloads the list, which resets the total.
	 */
	private void boton_limpiar(){
		final Button LimpiarBtn = (Button) findViewById(R.id.imgLimpia);
		final TextView numPed = (TextView)findViewById(R.id.NumPedido);
		db = new DBvet(this, null);

		LimpiarBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				if(numPed.getText().toString().compareTo("") != 0){
					AlertDialog.Builder dlg = new AlertDialog.Builder(ListaPedido.this);
			        dlg.setMessage("\ufffdDesea eliminar todo el pedido?")
					  .setTitle("Advertencia")
				      .setCancelable(false)
				      .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int id) { dialog.cancel(); } } )
				      .setPositiveButton("Continuar",new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int id) {                	  
				    	 db.eliminarTodoPedido(numPed.getText().toString());
				    	 llena_grid(numPed.getText().toString());
				    	 Toast.makeText(getApplicationContext(), "Productos Eliminados", Toast.LENGTH_SHORT).show();
				      } });
				      dlg.create().show();
				}
			}
		});
		db.cerrar();
	}
	
	/**
	 * Queries the lines of pedido for the current client and binds six named columns to the row
	 * layout. It then sums cursor column 6 as the order total and rounds it to two decimals. The
	 * parameter shadows the pedido field.
	 */
	private void llena_grid(String pedido){
		final ListView gridPedido = (ListView)findViewById(R.id.listPedido);
	 	final TextView prec_total = (TextView)findViewById(R.id.lblTotalPrecio);
	 			
	 	db = new DBvet(this, null);
	 	Cursor cPedido = db.obtenerTodoPedido(pedido, cliente);
	 
	 	String[] from = new String[] { "CODIGO", "PRECIOU", "DESCRIPCION", "CANTIDAD", "BONIFICACION", "PRECIO" };		
        SimpleCursorAdapter adaptador = new SimpleCursorAdapter(this, R.layout.row_pedido, cPedido,from,
        new int[] { R.id.CODIGO, R.id.PRECIOU, R.id.DESCRIPCION, R.id.CANTIDAD, R.id.BONIFICACION, R.id.PRECIO});
        // A reload replaces the list's adapter, and the cursor of the one before is closed.
        if (gridPedido.getAdapter() != null) ((SimpleCursorAdapter) gridPedido.getAdapter()).getCursor().close();
        gridPedido.setAdapter(adaptador);
        
        double tot = 0;        
	 	// moveToFirst is false on an empty cursor, so the label shows "0.0".
	 	if(cPedido.moveToFirst()){
	 		do{
	 			tot += cPedido.getDouble(6);	
            }while(cPedido.moveToNext());
	 	}
	 	
	 	// The rounding works in cents; for example, 12.345 becomes 1234.5, rounds to 1235, and
	 	// then becomes 12.35.
	 	tot *= 100;
	  	tot = Math.round(tot);
	  	tot /= 100;
	 	// preguntaCorreo later parses this label as the order total.
	 	prec_total.setText(Double.toString(tot));
	 	db.cerrar();		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// volver just finishes. cerrar opens Principal with ACCION set to "cerrar". home opens
		// Principal with no extras. Both of these clear the activities above Principal.
		switch (item.getItemId()){
	        case R.id.volver:
	        	finish();
	        break;
	        case R.id.cerrar:
	        	Intent intent1 = new Intent(ListaPedido.this, Principal.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle b1 = new Bundle();
				b1.putString("ACCION", "cerrar");
				intent1.putExtras(b1);
				startActivity(intent1);
				finish();
	        break;
	        case R.id.home:
	        	Intent intent2 = new Intent(ListaPedido.this, Principal.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent2);
				finish();
	        break;	 
	        default:
            	return super.onOptionsItemSelected(item);
	    }
		return true;
	}
		
}
