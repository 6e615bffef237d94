/*
 * Drives entry of order lines for one client. It reads the seller, client, order type and related
 * extras from the launching intent, shows the client's latest order with its lines, and lets the
 * user pick a product by name or by code. The two search fields' focus-loss and item-click
 * handlers fill the description, stock and price labels and swap the search panel for the product
 * panel. The add button validates through verifica_datos, creates the order header on first use,
 * inserts a detail row and rebuilds the list through llena_list. The pedidoActual label holds the
 * current order number, and an empty label means no order yet; the list button forwards that
 * number and the extras to ListaPedido.
 */
package stigma.premiumorderv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class Pedido extends AppCompatActivity implements TextWatcher{
	Dialog customDialog = null;
	/**
	 * Values from the launching intent. cliente keys every product lookup and order query, and
	 * vendedor, cliente, tipoUbicacion, respuestas and fotoFachada are passed unchanged to
	 * ListaPedido.
	 */
	private String vendedor;
	private String cliente;
	/**
	 * Order type code as received. Judging by the heading texts set in onCreate, "1" is an
	 * ordinary order, "2" a sample, "3" a return, "4" an exchange and "9" a new order.
	 */
	private String tipo;
	private String tipoUbicacion;
	private String respuestas;
	/**
	 * Reassigned to a new DBvet in several methods rather than opened once. The add handler's else
	 * branch uses whichever instance was last stored here.
	 */
	private DBvet db;
	/**
	 * Name search field. Its entries have the form description*code, and only the part after the
	 * single asterisk is used as the product code. Code searches also write -*code here, so later
	 * steps always read the code from this field.
	 */
	AutoCompleteTextView autoComplete;
	/**
	 * Code search field, shown in place of autoComplete while searching by code.
	 */
	AutoCompleteTextView autoComplete2;
	/**
	 * Set to 1 while the name search is active and to 2 while the code search is active.
	 */
	private int tipoBusqueda;
	private String fotoFachada;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedido);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		autoComplete=(AutoCompleteTextView)  findViewById(R.id.lista_productos2);
		autoComplete2=(AutoCompleteTextView)  findViewById(R.id.lista_productos);

		RadioGroup rgOrden = (RadioGroup) findViewById(R.id.rdgPedido);
		
		//para obtener el datos recibido en propiedades
		Bundle bundle = this.getIntent().getExtras();
		// getExtras is used directly, so the activity expects to be started with a bundle carrying
		// these keys.
		vendedor = bundle.getString("VENDEDOR");
		cliente = bundle.getString("CLIENTE");
		tipo = bundle.getString("TIPO");
		tipoUbicacion = bundle.getString("TIPO_UBICACION");
		respuestas = bundle.getString("RESPUESTAS");
		fotoFachada =  bundle.getString("FOTO_FACHADA");
		
		TextView lblTipoOrden = (TextView) findViewById(R.id.lblTipoOrden);
		
		// Sets the heading and preselects the matching order-kind radio button. Types 1 and 9
		// leave the radio group as it is, and any other value clears it.
		if(tipo.compareTo("1")==0)
		{
			lblTipoOrden.setText("ORDEN PEDIDO");
		}
		else
		{
			if(tipo.compareTo("2")==0)
			{
				lblTipoOrden.setText("ORDEN MUESTRA");
				rgOrden.check(R.id.radio_muestra);
			}
			else
			{
				if(tipo.compareTo("3")==0)
				{
					lblTipoOrden.setText("ORDEN DEVOLUCION");
					rgOrden.check(R.id.radio_devolucion);
				}
				else
				{
					if(tipo.compareTo("4")==0)
					{
						lblTipoOrden.setText("ORDEN CAMBIO");
						rgOrden.check(R.id.radio_cambio);
					}
					else
					{
						if(tipo.compareTo("9")==0)
						{
							lblTipoOrden.setText("ORDEN PEDIDO NUEVO");
						}
						else
						{
							lblTipoOrden.setText("ORDEN");
							rgOrden.clearCheck();
						}
					}
				}
			}
		}
		
		
		EditText bonificacion = (EditText) findViewById(R.id.txtBonificacion);
		TextView lblBonificacion = (TextView) findViewById(R.id.lblBonificacion);
		// Only ordinary and new orders (1 and 9) show the bonus field and hide the kind selector.
		// The other kinds hide the bonus and let the user choose the kind, and that choice then
		// decides the type stored with the order.
		if((tipo.compareTo("1")==0)|| (tipo.compareTo("9")==0))
		{
			bonificacion.setVisibility(View.VISIBLE);
			lblBonificacion.setVisibility(View.VISIBLE);
			rgOrden.setVisibility(View.INVISIBLE);
		}
		else
		{
			bonificacion.setVisibility(View.INVISIBLE);
			lblBonificacion.setVisibility(View.INVISIBLE);
			rgOrden.setVisibility(View.VISIBLE);
		}


		// funciones invocadas
		pedido_en_curso();
		// pedido_en_curso, called just above, restores the open order first. These calls only
		// attach listeners, which read the views when their events occur.
		agregar_detalle();
		leer_enter();
		boton_listar();

		ver_foco();


		// Builds name suggestions as column 1, an asterisk, then column 0 of the product cursor.
		// For example, a row with code 15 and description Vitamina gives Vitamina*15. Every later
		// split on the asterisk depends on this format.
		db = new DBvet(this, null);
		Cursor c1 = db.listaProductos();
		db.cerrar();
		ArrayList<String> list=new ArrayList();

		if (c1.moveToFirst())
		{
			do
			{
				list.add(c1.getString(1) + "*" + c1.getString(0));
			}
			while (c1.moveToNext());
		}
		ArrayAdapter adapter =new ArrayAdapter(this,R.layout.list_item2, R.id.item, list);
		autoComplete.addTextChangedListener(this);
		autoComplete.setAdapter(adapter);
		autoComplete.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getCompoundDrawables returns left, top, right, bottom, so index 2 is the
				// right-hand icon.
				final int DRAWABLE_RIGHT = 2;

				if(event.getAction() == MotionEvent.ACTION_UP) {
					// A release whose x position falls within the icon's width of the field's
					// right edge counts as a tap on the icon. The text is cleared and the touch is
					// consumed; other touches return false so normal editing continues.
					if(event.getRawX() >= (autoComplete.getRight() - autoComplete.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						autoComplete.setText("");

						return true;
					}
				}
				return false;
			}
		});



		// Code suggestions use column 0 alone, so a selection here is the bare product code.
		db = new DBvet(this, null);
		Cursor c2 = db.listaProductos();
		db.cerrar();
		ArrayList<String> list2=new ArrayList();

		if (c2.moveToFirst())
		{
			do
			{
				list2.add(c2.getString(0));
			}
			while (c2.moveToNext());
		}
		ArrayAdapter adapter2 =new ArrayAdapter(this,android.R.layout.simple_dropdown_item_1line, list2);
		autoComplete2.addTextChangedListener(this);
		autoComplete2.setAdapter(adapter2);
		autoComplete2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int DRAWABLE_RIGHT = 2;

				if(event.getAction() == MotionEvent.ACTION_UP) {
					// In the code field, a tap on the right icon only switches the input type to
					// plain text; it does not clear the field.
					if(event.getRawX() >= (autoComplete2.getRight() - autoComplete2.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						autoComplete2.setInputType(InputType.TYPE_CLASS_TEXT);

						return true;
					}
				}
				return false;
			}
		});

		// Starts in name-search mode. The listener below toggles which field is visible, clears
		// both fields and moves focus to the visible one.
		RadioGroup rdgGrupo = (RadioGroup) findViewById(R.id.rdgGrupo);
		rdgGrupo.check(R.id.radio_nombre);
		autoComplete.setVisibility(View.VISIBLE);
		autoComplete2.setVisibility(View.INVISIBLE);
		tipoBusqueda = 1;


		rdgGrupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override

			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// checkedId is the RadioButton selected
				if(checkedId == R.id.radio_nombre){

					autoComplete.setVisibility(View.VISIBLE);
					autoComplete2.setVisibility(View.INVISIBLE);

					autoComplete.setText("");
					autoComplete2.setText("");
					tipoBusqueda = 1;

					autoComplete.requestFocus();



				}

				else if(checkedId == R.id.radio_codigo){

					autoComplete.setVisibility(View.INVISIBLE);
					autoComplete2.setVisibility(View.VISIBLE);
					autoComplete.setText("");
					autoComplete2.setText("");
					tipoBusqueda = 2;
					autoComplete2.requestFocus();

				}

			}
		});



		// These item-click handlers fill only the description label. The focus-loss handlers in
		// ver_foco also fill stock and price.
		final DBvet usdbh = new DBvet(this,null);
		final TextView infoProducto = (TextView) findViewById(R.id.lblDesProducto);
		final LinearLayout pRecive =(LinearLayout) findViewById(R.id.codigoRecibe);
		final LinearLayout pMuestra =(LinearLayout) findViewById(R.id.codigoMuestra);


		autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selection = parent.getItemAtPosition(position).toString();
				// Pattern.quote is needed because split takes a regex, where a bare asterisk is a
				// quantifier. An entry without exactly one asterisk gives a length other than 2
				// and is looked up as code "0".
				String[] details = selection.split(Pattern.quote("*"));

				if(details.length==2){
				infoProducto.setText(usdbh.obtenerDatoProducto(details[1],cliente));}
				else{
					infoProducto.setText(usdbh.obtenerDatoProducto("0",cliente));
				}

				// An empty description is taken to mean the product was not found. Otherwise the
				// product panel replaces the search panel.
				if(!infoProducto.getText().toString().isEmpty())
				{
					pMuestra.setVisibility(View.VISIBLE);
					pRecive.setVisibility(View.INVISIBLE);

				}
				else {
					MessageBox("No existe producto ");
				}

			}
		});


		autoComplete2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String selection = parent.getItemAtPosition(position).toString();
				infoProducto.setText(usdbh.obtenerDatoProducto(selection,cliente));

				if(!infoProducto.getText().toString().isEmpty())
				{
					// The chosen code is copied into the name field as -*code, so verifica_datos
					// and the add handler, which read only autoComplete, extract the same code.
					autoComplete.setText("-" + "*" + selection);
					pMuestra.setVisibility(View.VISIBLE);
					pRecive.setVisibility(View.INVISIBLE);

				}
				else {
					MessageBox("No existe producto ");
				}

			}
		});

	}

	protected void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so verificaGPS is called again after each visit to
		// another activity.
		Localizacion local = new Localizacion(this);
		local.verificaGPS();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// parseActivityResult returns null when the result does not come from the scanner request.
		// A scanned value goes into the quantity field, not into a product field.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		EditText cantidad = (EditText) findViewById(R.id.txtCantidad);
		
		if (scanResult != null) {

			cantidad.setText(scanResult.getContents());
		} 
		else Toast.makeText(getApplicationContext(),"No scan datos!", Toast.LENGTH_SHORT).show();
	}
	
	// funcion que acciona varios componentes al momento de cambiar de foco los textos
	private void ver_foco(){
		// The listeners set up here keep this DBvet for lookups; it is not closed in this method.
		final DBvet usdbh = new DBvet(this,null);
		final TextView infoProducto = (TextView) findViewById(R.id.lblDesProducto);
		final TextView stockProducto = (TextView) findViewById(R.id.lblStockProducto);
		final TextView precioProducto = (TextView) findViewById(R.id.lblPrecioProducto);
		final LinearLayout pRecive =(LinearLayout) findViewById(R.id.codigoRecibe);
		final LinearLayout pMuestra =(LinearLayout) findViewById(R.id.codigoMuestra);
		
		
		// accion al presionar el panel de muestra
		pMuestra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           
            	// Tapping the product panel hides it and returns to name search. If code search
            	// was selected, checking radio_nombre also fires the group listener, which clears
            	// both fields.
            	pMuestra.setVisibility(View.INVISIBLE);
            	pRecive.setVisibility(View.VISIBLE);

				RadioGroup rdgGrupo = (RadioGroup) findViewById(R.id.rdgGrupo);
				rdgGrupo.check(R.id.radio_nombre);
				autoComplete.setVisibility(View.VISIBLE);
				autoComplete2.setVisibility(View.INVISIBLE);
				tipoBusqueda = 1;

				autoComplete.requestFocus();

            }
        });

		// accion al perder el foco el autoCompleteTextView del nombre
		// On losing focus, a non-empty name entry is looked up for description, stock and price.
		// An empty description is treated as "product does not exist".
		autoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (!autoComplete.getText().toString().isEmpty()) {
						String selection = autoComplete.getText().toString();
						String[] details = selection.split(Pattern.quote("*"));

						// Prices are shown with a Q prefix. Text that does not have the
						// description*code shape is looked up as code "0" for description, stock
						// and price alike.
						if (details.length == 2) {

							infoProducto.setText(usdbh.obtenerDatoProducto(details[1], cliente));
							stockProducto.setText("STOCK:  " + usdbh.obtenerStockProducto(details[1]));
							precioProducto.setText("PRECIO:  Q" + usdbh.obtenerPrecioProducto(details[1], cliente));
						}
						else
						{
							infoProducto.setText(usdbh.obtenerDatoProducto("0",cliente));
							stockProducto.setText("STOCK:  " + usdbh.obtenerStockProducto("0"));
							precioProducto.setText("PRECIO:  Q" + usdbh.obtenerPrecioProducto("0",cliente));
						}

						if (!infoProducto.getText().toString().isEmpty()) {
							pMuestra.setVisibility(View.VISIBLE);
							pRecive.setVisibility(View.INVISIBLE);

						} else {
							MessageBox("No existe producto ");
						}

					}
				}
			}
		});

		// accion al perder el foco el autoCompleteTextView del codigo
		autoComplete2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					if(!autoComplete2.getText().toString().isEmpty()) {
						Editable text = autoComplete2.getText();
						infoProducto.setText(usdbh.obtenerDatoProducto(text.toString(),cliente));
						stockProducto.setText("STOCK:  "+ usdbh.obtenerStockProducto(text.toString()));
						precioProducto.setText("PRECIO:  Q" + usdbh.obtenerPrecioProducto(text.toString(), cliente));

						if(!infoProducto.getText().toString().isEmpty())
						{
							// As with item clicks, the name field is rewritten to -*code, because
							// adding a line reads the code only from there.
							autoComplete.setText("-"+"*"+text);

							pMuestra.setVisibility(View.VISIBLE);
							pRecive.setVisibility(View.INVISIBLE);

						}
						else
						{
							MessageBox("No existe producto ");
						}
					}
				}
			}
		});

	}
	
	// boton que accesa a la lista del pedido
	private void boton_listar() {
		// Opens ListaPedido only when an order number is shown. TIPO comes from the radio group
		// when sample, exchange or return is checked; otherwise it comes from tipo when that is 1
		// or 9, and it is left out in any other case.
		final TextView numPedido = (TextView) findViewById(R.id.pedidoActual);
		Button listar = (Button) findViewById(R.id.imgListPedido);
		final RadioGroup rgOrden = (RadioGroup) findViewById(R.id.rdgPedido);
		
        listar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (numPedido.getText().toString().compareTo("") != 0) {
                    Intent in = new Intent(Pedido.this, ListaPedido.class );
                    Bundle bundle = new Bundle();
                    bundle.putString("CLIENTE", cliente);
                    bundle.putString("VENDEDOR", vendedor);
                    bundle.putString("TIPO_UBICACION", tipoUbicacion);
					bundle.putString("RESPUESTAS", respuestas);
					if(rgOrden.getCheckedRadioButtonId()==R.id.radio_muestra)
					{
						bundle.putString("TIPO", "2");
					}
					else
					{
						if(rgOrden.getCheckedRadioButtonId()==R.id.radio_cambio)
						{
							bundle.putString("TIPO", "4");
						}
						else
						{
							if(rgOrden.getCheckedRadioButtonId()==R.id.radio_devolucion)
							{
								bundle.putString("TIPO", "3");
							}
							else
							{
								if(tipo.compareTo("1")==0)
								{
									bundle.putString("TIPO", "1");
								}
								else
								{
									if(tipo.compareTo("9")==0)
									{
										bundle.putString("TIPO", "9");
									}
								}
							}
						}
					}


                    // The shown order number becomes PEDIDO, so the list opens on the same order
                    // this screen adds to.
                    bundle.putString("PEDIDO", numPedido.getText().toString());
                    bundle.putString("FOTO_FACHADA", fotoFachada);
                    in.putExtras(bundle );

                    
                    startActivity(in);
                } 
                else {
                	MessageBox("No existe pedido para este cliente: ");
                }
            }
        });
	}
	
	// metodo que accepta el enter para determinar el foco sobre un componente
	private void leer_enter(){
		// Moves focus with Enter through name, then quantity, bonus, suggested and finally the add
		// button. Each field gets both a soft-keyboard editor-action listener and a hardware key
		// listener.
		final EditText cant = (EditText) findViewById(R.id.txtCantidad);
		final EditText bon = (EditText) findViewById(R.id.txtBonificacion);
		final Button btn = (Button) findViewById(R.id.imgAddPedido);
		final EditText sug =(EditText) findViewById(R.id.txtSugerido);

		autoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Editor-action handlers ignore actionId and return true. Any keyboard action
            // therefore moves focus, and the default action is suppressed.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    cant.requestFocus();
                    
            return true;    
            }
        });
		// Para hardware enter
		autoComplete.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                
                // If the event is a key-down event on the "enter" button
                Log.i("INFO", "evento=" + event.getAction() + "  code=" + keyCode);
                // Only the key-down of Enter is acted on and consumed. The key-up and all other
                // keys return false and reach the field as usual.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                  (keyCode == KeyEvent.KEYCODE_ENTER)) {
                	 cant.requestFocus();
                    // Perform action on key press
                    
                    return true; 
                }
                return false;
            }
        });
		
		cant.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                bon.requestFocus();
                
	            return true;    
	        }
	    });
		// Para hardware enter
		cant.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                
                // If the event is a key-down event on the "enter" button
                Log.i("INFO", "evento=" + event.getAction() + "  code=" + keyCode);
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                  (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    bon.requestFocus();
                    // Perform action on key press
                    return true; 
                }
                return false;
            }
        });
		
		bon.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sug.requestFocus();
	                
	            return true;    
	        }
	    });
		// Para hardware enter
		bon.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                
                // If the event is a key-down event on the "enter" button
                Log.i("INFO", "evento=" + event.getAction() + "  code=" + keyCode);
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                  (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    sug.requestFocus();
                    // Perform action on key press
                    return true; 
                }
                return false;
            }
        });
		
		sug.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The last field hides the soft keyboard before giving focus to the add button.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
                imm.hideSoftInputFromWindow(sug.getWindowToken(), 0);
	                btn.requestFocus();
	            return true;    
	        }
	    });
		// Para hardware enter
		sug.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                
                // If the event is a key-down event on the "enter" button
                Log.i("INFO", "evento=" + event.getAction() + "  code=" + keyCode);
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                  (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    btn.requestFocus();
                    // Perform action on key press
                    return true; 
                }
                return false;
            }
        });
	}
	
	// funcion que agrega los valores del pedido en la base de datos
	private void agregar_detalle(){
		// Adds the entered product as a line of the current order, creating the order header first
		// when none is shown.
		Button agregar = (Button) findViewById(R.id.imgAddPedido);
		final TextView numPedido = (TextView) findViewById(R.id.pedidoActual);
		final LinearLayout pRecive =(LinearLayout) findViewById(R.id.codigoRecibe);
		final LinearLayout pMuestra =(LinearLayout) findViewById(R.id.codigoMuestra);
		final RadioGroup rgOrden = (RadioGroup) findViewById(R.id.rdgPedido);
		
        agregar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is written unless verifica_datos accepts the input. That call also sets
                // an empty bonus to 0.
                if (verifica_datos()) {
                	Cursor c;
                	int detalle = 1;

                    // With no current order, the header is inserted and its number is read back
                    // through obtenerUltimoPedido for this client. This item then becomes detail 1
                    // of that order.
                    if (numPedido.getText().toString().compareTo("") == 0) {
                        ContentValues pedidoE = new ContentValues();

                        Calendar c2 = new GregorianCalendar();

                        String dia = Integer.toString(c2.get(Calendar.DATE));

                        // Calendar.MONTH is zero-based, hence the +1 below. Parts are not
                        // zero-padded, so day 7 of the third month gives 7/3/ followed by the
                        // year.
                        Integer mes = c2.get(Calendar.MONTH);
                        String anio = Integer.toString(c2.get(Calendar.YEAR));
                        String fecha = "";
                        
                        mes = mes + 1;
                        pedidoE.put("cliente", cliente);
                        pedidoE.put("vendedor", vendedor);
                        fecha = dia + "/" + Integer.toString(mes) + "/" + anio;
                        pedidoE.put("fecha", fecha);
                        pedidoE.put("estado", "1");
                        // Same type choice as in boton_listar: a checked kind radio wins, then
                        // tipo 1 or 9. When neither rule matches, the header gets no tipo value.
                        if(rgOrden.getCheckedRadioButtonId()==R.id.radio_muestra)
						{
							pedidoE.put("tipo", "2");
						}
						else
						{
							if(rgOrden.getCheckedRadioButtonId()==R.id.radio_cambio)
							{
								pedidoE.put("tipo", "4");
							}
							else
							{
								if(rgOrden.getCheckedRadioButtonId()==R.id.radio_devolucion)
								{
									pedidoE.put("tipo", "3");
								}
								else
								{
									if(tipo.compareTo("1")==0)
									{
										pedidoE.put("tipo", "1");
									}
									else
									{
										if(tipo.compareTo("9")==0)
										{
											pedidoE.put("tipo", "9");
										}
									}
								}
							}
						}

                        db = new DBvet(Pedido.this, null);
                        db.insertarPedidoEnc(pedidoE);
                        // If the read-back returns no row, numPedido stays empty and the detail
                        // row below gets an empty order number.
                        c = db.obtenerUltimoPedido(cliente);
                        if (c.getCount() > 0) {
                            c.moveToFirst();
                            numPedido.setText(c.getString(0));
                        }
                        c.close();
                        EditText cantidad = (EditText) findViewById(R.id.txtCantidad);
                        EditText sugerido = (EditText) findViewById(R.id.txtSugerido);
                        EditText bonificacion = (EditText) findViewById(R.id.txtBonificacion);

                        
                        if (bonificacion.getText().toString().compareTo("") == 0) {
                        	bonificacion.setText("0");
                        }
                        
                        String selection = autoComplete.getText().toString();
        				String[] details = selection.split(Pattern.quote("*"));
        				// Code extraction matches verifica_datos, so the product that was
        				// validated is the one stored.
        				String codigo = "0";
        				
        				if(details.length==2){
        	
        					codigo =details[1]; 
        				}

                        ContentValues pedidoD = new ContentValues();
                        pedidoD.put("codPedido", numPedido.getText().toString());
                        // The first line of a new order is detail 1. Later lines take the order's
                        // current maximum plus one.
                        pedidoD.put("codDetalle", "1");
                        pedidoD.put("codProducto",codigo);
                        pedidoD.put("cantidad", cantidad.getText().toString());
                        pedidoD.put("sugerido", sugerido.getText().toString());
                        pedidoD.put("bonificacion", bonificacion.getText().toString());
                        db.insertarPedidoDet(pedidoD);
                        db.cerrar();

                        autoComplete.setText("");
                        autoComplete2.setText("");
                        cantidad.setText("");
                        sugerido.setText("");
                        bonificacion.setText("");
                        // Rebuilds the list adapter from a new query, so the added line appears in
                        // the list.
                        llena_list(numPedido.getText().toString());

                        Toast toast = Toast.makeText(getApplicationContext(),
                          		  "Producto Agregado", Toast.LENGTH_SHORT);

                        
						pMuestra.setVisibility(View.INVISIBLE);
						pRecive.setVisibility(View.VISIBLE);

				
			        	autoComplete.requestFocus();
                        toast.show();
                        
                    } else {
                        EditText cantidad = (EditText) findViewById(R.id.txtCantidad);
                        EditText sugerido = (EditText) findViewById(R.id.txtSugerido);
                        EditText bonificacion = (EditText) findViewById(R.id.txtBonificacion);

                        ListView listPedidoActual = (ListView) findViewById(R.id.listPedidoActual);
                        // The next detail number is one above the order's highest; for example,
                        // existing details 1 to 3 give 4.
                        detalle = db.obtenerMaxPedido(numPedido.getText().toString()) + 1;
                        if (bonificacion.getText().toString().compareTo("") == 0) {
                        	bonificacion.setText("0");
                        }
                        
                        //ver si el producto ya esta en el pedido, si es asi avisar
                        String selection = autoComplete.getText().toString();
        				String[] details = selection.split(Pattern.quote("*"));
        				String codigo = "0";
        				
        				if(details.length==2){
        	
        					codigo =details[1]; 
        				}
        				
        				
        				// A product already in this order is refused with a message. The entry
        				// fields keep their values, and no row is inserted.
        				Cursor c1 = db.obtenerProductoPedido(numPedido.getText().toString(), codigo);
        				
        				if(c1.getCount()>0){
        					
        					MessageBox("El producto ya ha sido Agregado, Modifique.");
        					
        				}
        				else
        				{
        				
        					ContentValues pedidoD = new ContentValues();
        					pedidoD.put("codPedido", numPedido.getText().toString());
        					pedidoD.put("codDetalle", detalle);
        					pedidoD.put("codProducto",codigo);
        					pedidoD.put("cantidad", cantidad.getText().toString());
        					pedidoD.put("sugerido", sugerido.getText().toString());
        					pedidoD.put("bonificacion", bonificacion.getText().toString());
        					db.insertarPedidoDet(pedidoD);
        					db.cerrar();


        					autoComplete.setText("");
        					autoComplete2.setText("");
        					cantidad.setText("");
        					sugerido.setText("");
        					bonificacion.setText("");
        					llena_list(numPedido.getText().toString());

        					Toast toast = Toast.makeText(getApplicationContext(),
        							"Producto Agregado", Toast.LENGTH_SHORT);

        					pMuestra.setVisibility(View.INVISIBLE);
							pRecive.setVisibility(View.VISIBLE);

        					// Unlike the new-order branch, this branch also resets the name
        					// field's input type to plain text.
        					autoComplete.setInputType(InputType.TYPE_CLASS_TEXT);
        					autoComplete.requestFocus();
        					toast.show();

        				}
        				c1.close();
                    }
                }
            }
        });
	}
	
	// metodo que llena la lista del pedido con los ultimos datos agregados
	private void llena_list(String pedido) {
        // SimpleCursorAdapter binds each listed column to the view id at the same index, for
        // example PRECIOU to R.id.PRECIOU. CursorAdapter also requires the cursor to contain an
        // _id column. The cursor is handed to the adapter and not closed here.
        ListView listPedidoActual = (ListView) findViewById(R.id.listPedidoActual);

        db = new DBvet(this, null);
        Cursor cProducto = db.obtenerTodoPedido(pedido,cliente);
        db.cerrar();

        String[] nombre_campos = new String[]{"CODIGO","PRECIOU","DESCRIPCION", "CANTIDAD", "BONIFICACION","PRECIO"};
        int[] id_vistas = new int[]{R.id.CODIGO, R.id.PRECIOU, R.id.DESCRIPCION, R.id.CANTIDAD,R.id.BONIFICACION, R.id.PRECIO};
        SimpleCursorAdapter adapterFamilia2 = new SimpleCursorAdapter(this, R.layout.row_pedido, cProducto, nombre_campos, id_vistas);
        listPedidoActual.setAdapter(adapterFamilia2);
    }

	// metodo nos ayuda a validar si existe el producto ingresado y la bonificacion permitida
	private boolean verifica_datos(){
		// Returns true only when all of these hold: the name and quantity fields are filled, the
		// order kind is known (a radio is checked, or tipo is 1 or 9), the extracted code exists,
		// and the bonus does not exceed bonificacionPermitida. Each failure shows its own message.
		EditText txtCantidad = (EditText)findViewById(R.id.txtCantidad);
		EditText txtSugerido = (EditText)findViewById(R.id.txtSugerido);
		EditText txtBonificacion = (EditText)findViewById(R.id.txtBonificacion);
		RadioGroup rgOrden = (RadioGroup) findViewById(R.id.rdgPedido);
		Integer bonificacionMaxima;
		DBvet bvet = new DBvet(this,null);
		
		if (autoComplete.getText().toString().compareTo("") != 0 && txtCantidad.getText().toString().compareTo("") != 0 && (rgOrden.getCheckedRadioButtonId()!=-1 || (tipo.compareTo("1") == 0) || (tipo.compareTo("9") == 0)))
		{
			db = new DBvet(this, null);
			String selection = autoComplete.getText().toString();
			String[] details = selection.split(Pattern.quote("*"));
			String codigo = "0";
			
			if(details.length==2){
		
				codigo =details[1]; 
			}
	
			boolean v = db.verificaProductoExiste(codigo);
			db.cerrar();
			
			if (v)
			{
					if (txtBonificacion.getText().toString().compareTo("") == 0) {
						txtBonificacion.setText("0");
					}
					
					// The allowed bonus is derived from quantity, code and client. For example,
					// with a maximum of 2 a bonus of 3 is rejected and a bonus of 2 passes. A
					// non-numeric bonus makes Integer.parseInt throw NumberFormatException.
					bonificacionMaxima = bvet.bonificacionPermitida(txtCantidad.getText().toString(), codigo, cliente);
					bvet.cerrar();
					if (Integer.parseInt(txtBonificacion.getText().toString()) > bonificacionMaxima) {
						MessageBox("La bonificacion no puede ser mayor que " + bonificacionMaxima.toString());
						return false;
					} else {
						return true;
					}
			} else {
				MessageBox("Producto codigo: " + codigo + " no existe.");
				return false;
			}
		} else {
			MessageBox("Ingrese los datos requeridos");
			return false;
		}
	}
	
	// metodo para el message box de resultados finales
	public void MessageBox(String message ) {
        // The dialog is not cancelable, so only Aceptar closes it. show returns at once, so
        // callers carry on and return their result while the message is still open.
        AlertDialog.Builder ad =new AlertDialog.Builder(this);
        ad.setMessage(message).setTitle("Atencion!!")
               .setCancelable(false);
        
        ad.setNeutralButton("Aceptar" , new DialogInterface.OnClickListener() {          
              public void onClick(DialogInterface dialog, int which) {                
                     dialog.cancel();
              }
        });
        AlertDialog dialog = ad.create();
        dialog.show();
    }
	
	private void pedido_en_curso(){
		// Restores the client's most recent order as the current one, so reopening this screen
		// keeps adding to it. With no order, the label is emptied, which the add and list handlers
		// read as "no order yet".
		TextView pActual = (TextView) findViewById(R.id.pedidoActual);
		Cursor c; 

        db = new DBvet(this, null);
        c = db.obtenerUltimoPedido(cliente);
        db.cerrar();
        if (c.getCount() > 0) {
            c.moveToFirst();
            pActual.setText(c.getString(0));
            llena_list(c.getString(0));
        }
        else
        {
            pActual.setText("");
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pedido, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// home and cerrar both return to Principal with FLAG_ACTIVITY_CLEAR_TOP, which removes the
		// activities above it from the stack; cerrar also passes ACCION=cerrar. volver only
		// finishes this screen.
		switch (id) {
			case R.id.home:
				Intent vol = new Intent(this, Principal.class );
				vol.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(vol);
				finish();
				return true;
			case R.id.volver:
				finish();
				return true;
			case R.id.cerrar:
				Intent intent = new Intent(this, Principal.class );
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				bundle.putString("ACCION", "cerrar");
				intent.putExtras(bundle );
				startActivity(intent);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * The watcher callbacks are empty. The activity is registered as the TextWatcher of both
	 * search fields, but edits trigger no action here.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
