/*
 * Records a client report that needs a photo. It reads VENDEDOR, CLIENTE and TIPO_UBICACION from
 * the launching intent, waits for camera permission, then lets the user take a picture, shows the
 * client's current report and sends a new one. The photo goes from the camera button, which
 * creates a MediaStore entry and keeps its URI in photoURI, through onActivityResult, which shows
 * a scaled copy and enables the ImageView. boton_enviar takes that enabled ImageView as proof that
 * a photo exists. Sending inserts a report header through DBvet, reads back the client's latest
 * report and, when a latitude/longitude position is available, hands it to genericas before
 * returning to MenuCliente.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Cobro extends AppCompatActivity implements TextWatcher {

    /**
     * All three are set once from the launching intent, and tipoUbicacion is what the send button
     * uses.
     */
    private String vendedor, cliente, tipoUbicacion;

    private DBvet db;

    AutoCompleteTextView autoComplete;
    AutoCompleteTextView autoComplete2;

    /**
     * Absolute path of the temp file made by createImageFile. It is used only as the MediaStore
     * entry's title.
     */
    String foto = "";
    String fotoP = "";

    /**
     * Content URI of the MediaStore entry the camera writes into. It is saved in
     * onSaveInstanceState and is what the report stores as its photo.
     */
    private Uri photoURI;

    /**
     * Set in cargaObjetos to a number from 0 to 99 (Math.random() = 0.437 gives 43.7, truncated to
     * 43) and added to the image file prefix.
     */
    int aleatorio;

    /**
     * Request code passed to startActivityForResult for the camera intent.
     */
    protected static final int TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_CAMARA = 123;

    Dialog customDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cobro);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = this.getIntent().getExtras();
        vendedor = extras.getString("VENDEDOR");
        cliente = extras.getString("CLIENTE");
        tipoUbicacion = extras.getString("TIPO_UBICACION");
        // A screen recreated while the camera was open gets back the entry the camera writes to.
        if (savedInstanceState != null) {
            photoURI = savedInstanceState.getParcelable("photoURI");
        }

        // Every widget and listener is set up by cargaObjetos, which runs only after camera
        // permission is settled.
        checkPermission();
    }

    /**
     * With vendedor V1, cliente C2 and aleatorio 43 the prefix is imagen_V1C243, and
     * createTempFile puts a unique number between it and .jpg, so repeated shots do not collide.
     * The folder is the app's own external pictures directory.
     */
    private File createImageFile() throws IOException {

        //nombre imagen
        // Create an image file name
        String imageFileName = "imagen_" + vendedor + cliente + aleatorio;

        File storageDir = this.getExternalFilesDir (Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        foto = image.getAbsolutePath();
        return image;
    }

    private void cargaObjetos() {

        // Drawn once per setup, so every photo taken on this screen instance shares the same
        // number in its prefix.
        aleatorio = Double.valueOf(Math.random() * 100).intValue();

        //Obtener la instancia del elemento
        final ImageView imgView = (ImageView) findViewById(R.id.imgView);

        ImageButton btnFoto = (ImageButton) findViewById(R.id.btnFoto);
        btnFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Create the capture image intent
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                File file = null;
                try {
                    // On IOException a toast is shown, file stays null and the camera is not
                    // launched.
                    file = createImageFile();
                } catch (IOException e) {
                    Toast.makeText(Cobro.this, "error al crear el archivo de imagen " , Toast.LENGTH_LONG).show();
                }

                // continue only if a file was successfully created
                if (file != null) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, foto);
                    values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
                    // The camera writes into this MediaStore entry through EXTRA_OUTPUT. The temp
                    // file made above only supplies the path used as the title.
                    photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    // Start the image capture intent to take photo
                    startActivityForResult(takePictureIntent, TAKE_PICTURE);

                }

            }
        });
        // A hidden, disabled ImageView is the no-photo state that boton_enviar checks before
        // saving.
        imgView.setVisibility(View.INVISIBLE);
        imgView.setEnabled(false);
        btnFoto.setVisibility(View.VISIBLE);

        // MOSTRAR EL ULTIMO INFORME DEL CLIENTE
        informe_en_curso();

        //BOTON ENVIAR
        Button btnEnviar = (Button) findViewById(R.id.imgEnvio);
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends with the TIPO_UBICACION received in the intent.
                boton_enviar(tipoUbicacion);
            }
        });
    }

    /**
     * Camera permission gates all screen setup in cargaObjetos. Below API 23, where it is granted at
     * install, the toast is shown and the screen is set up at once.
     */
    private void checkPermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "This version is not Android 6 or later " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            cargaObjetos();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // Answered in onRequestPermissionsResult under REQUEST_CODE_CAMARA, where a grant
                // runs cargaObjetos.
                requestPermissions(new String[] {Manifest.permission.CAMERA},REQUEST_CODE_CAMARA);
                Toast.makeText(this, "Requiere permisos", Toast.LENGTH_LONG).show();
            } else  if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                cargaObjetos();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_CODE_CAMARA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cargaObjetos();
                } else {
                    Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so that onActivityResult still has the entry's URI
        // after recreation.
        outState.putParcelable("photoURI", photoURI);
    }

    protected void onResume() {
        super.onResume();

        Localizacion local = new Localizacion(this);
        // A new Localizacion is built on every resume just to check GPS.
        local.verificaGPS();
    }

    /**
     * Shows a dialog that back or outside taps cannot close. Seguir maps the checked radio label
     * to tipoUbicacion 1 or 2 and sends with it.
     */
    private void preguntaUbicacion() {

        customDialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialog_botones);

        final RadioGroup rg = (RadioGroup) customDialog.findViewById(R.id.grupoUbicacion);
        final RadioButton rb = (RadioButton) customDialog.findViewById(rg.getCheckedRadioButtonId());

        Button seguir = (Button) customDialog.findViewById(R.id.seguir);

        seguir.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                // -1 means no option is checked, so the dialog stays open and a toast asks for a
                // choice.
                if (rg.getCheckedRadioButtonId() != -1) {

                    int seleccionado = rg.getCheckedRadioButtonId();
                    View radio_boton = rg.findViewById(seleccionado);
                    int indice = rg.indexOfChild(radio_boton);
                    RadioButton btn = (RadioButton) rg.getChildAt(indice);
                    String seleccion = (String) btn.getText();

                    String tipoUbicacion = "";

                    // Matching is on the visible label text, so any other label yields an empty
                    // tipoUbicacion.
                    if(seleccion.equals("Ubicado con el cliente"))
                        tipoUbicacion = "1";
                    else if (seleccion.equals("Pedido por telefono"))
                        tipoUbicacion = "2";
                    else
                        tipoUbicacion = "";

                    customDialog.dismiss();
                    boton_enviar(tipoUbicacion);

                } else {
                    Toast.makeText(getApplicationContext(), "Seleccione una opcion", Toast.LENGTH_LONG).show();
                }

            }
        });

        customDialog.show();
    }

    /**
     * The parameter goes to envioInforme, while the MenuCliente bundle gets the field from
     * onCreate. The two differ only when preguntaUbicacion supplies the parameter.
     */
    private void boton_enviar(String tipoUbicacion) {

        //"GRABAR INFORME"
        TextView informeActual = (TextView) findViewById(R.id.informeActual);
        ImageView imagen = (ImageView) findViewById(R.id.imgView);
        TextView observacion = (TextView) findViewById(R.id.obsCliente);

        //COMPROBAR QUE EXISTA UNA FOTO
        if (imagen.isEnabled())
        {
            //GRABANDO INFORME
            ContentValues valoresEnc = new ContentValues();

            // The date is built as day/month/year without zero padding, so day 5 with month index
            // 2 gives "5/3/" followed by the year.
            Calendar calendario = new GregorianCalendar();
            String dia = Integer.toString(calendario.get(Calendar.DATE));
            Integer mes = calendario.get(Calendar.MONTH);
            String anio = Integer.toString(calendario.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so the 1 is added to get the usual month number.
            mes = mes + 1;

            valoresEnc.put("cliente", cliente);
            valoresEnc.put("vendedor", vendedor);
            valoresEnc.put("fecha", dia + "/" + Integer.toString(mes) + "/" + anio);
            valoresEnc.put("estado", "1");
            // The stored photo reference is the MediaStore URI text, not a file path.
            valoresEnc.put("foto", photoURI.toString());
            valoresEnc.put("observacion", observacion.getText().toString());
            valoresEnc.put("tipo", "2");

            db = new DBvet(this,null);
            db.insertarInformeEnc(valoresEnc);

            //recuperando el ultimo informe
            Cursor cursor = db.obtenerUltimoInforme(cliente);
            db.cerrar();

            // Column 0 of the row returned for the client fills informeActual and is then what
            // envioInforme receives. An empty result leaves the text as it was.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                informeActual.setText(cursor.getString(0));
            }
            cursor.close();

            try{
                Localizacion local = new Localizacion(this);
                String ubicacion = local.ultimaLocalizacion();

                // No slash means no usable position, so the header stays inserted locally but
                // nothing is sent. A null position throws and reaches the catch, which shows a
                // toast.
                if(ubicacion.indexOf("/") == -1) {

                    Toast.makeText(this, "Error al obtener GeoPosicion", Toast.LENGTH_SHORT).show();

                } else {

                    genericas gen = new genericas(this);
                    gen.envioInforme(informeActual.getText().toString(), cliente, vendedor, tipoUbicacion);

                    Intent infoCliente = new Intent(Cobro.this, MenuCliente.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("CODIGO", cliente);
                    bundle.putString("VENDEDOR", vendedor);
                    bundle.putString("TIPO_UBICACION", this.tipoUbicacion);

                    infoCliente.putExtras(bundle);
                    // CLEAR_TOP reuses an existing MenuCliente below in the task and drops the
                    // screens above it, and finish closes this one.
                    infoCliente.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(infoCliente);
                    finish();

                }

            } catch (Exception r) {
                Toast.makeText(this, "Error al enviar los datos " + r.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } else {

            // Reached when no photo has been loaded into the ImageView yet. Nothing is saved.
            MessageBox("Debe tomar una fotografia. ");
        }
    }

    /**
     * Shows a modal alert with a single Aceptar button, which only closes the alert.
     */
    public void MessageBox(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
            .setTitle("Atencion!!")
            .setCancelable(false)
            .setNeutralButton("Aceptar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Scales each axis on its own, so the aspect ratio is not kept. For 1600x1200 to 800x600 both
     * factors are 0.5, but 1200x1600 gives 0.667 and 0.375.
     */
    public Bitmap redimensionarImagenMaximo(Bitmap mBitmap, float newWidth, float newHeigth){
        //Redimensionamos
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeigth) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled shot leaves no photo: its empty MediaStore entry is removed.
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photoURI, null, null);
            return;
        }

        try {
            //Obtener la instancia del elemento
            ImageView imagen = (ImageView) findViewById(R.id.imgView);
            // Reads the full-size image the camera wrote through photoURI.
            Bitmap thumbnail  = MediaStore.Images.Media.getBitmap (this.getContentResolver() , photoURI);

            // The 800x600 copy is only for display, and the stored reference stays the full
            // photo's URI.
            imagen.setImageBitmap(redimensionarImagenMaximo(thumbnail, 800, 600));

            ImageButton imageButton = (ImageButton) findViewById(R.id.btnFoto);
            imagen.setVisibility(View.VISIBLE);
            // Enabling the ImageView is the flag boton_enviar checks, and hiding the camera button
            // allows one photo per visit.
            imagen.setEnabled(true);
            imageButton.setVisibility(View.INVISIBLE);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al leer la fotografia", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error al leer la fotografia", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows column 0 of the client's latest report, or empty text when the client has none.
     */
    private void informe_en_curso() {

        TextView informeActual = (TextView) findViewById(R.id.informeActual);
        db = new DBvet(this,null);

        //recuperando el ultimo informe
        Cursor cursor = db.obtenerUltimoInforme(cliente);
        db.cerrar();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            informeActual.setText(cursor.getString(0));
        } else {
            informeActual.setText("");
        }
        cursor.close();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cobro, menu);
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

            Intent intento1 = new Intent(Cobro.this, Principal.class);
            intento1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intento1);
            finish();
            return true;
        }

        if (id == R.id.cerrar) {
            Intent intento1 = new Intent(Cobro.this, Principal.class);
            intento1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            //add data to the intent
            Bundle bundle = new Bundle();
            bundle.putString("ACCION", "cerrar");
            intento1.putExtras(bundle);
            startActivity(intento1);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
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
}
