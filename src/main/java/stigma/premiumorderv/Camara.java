/*
 * Runs the photo step of a customer report. The screen is wired once camera permission is known to
 * be granted, or at once before Android 6. A tap on the photo button creates a MediaStore entry
 * and starts the camera app writing into it, and the returned picture is scaled to 800 by 600 and
 * shown. The picture view doubles as a flag: it stays disabled until a shot succeeds, and the send
 * step refuses to run while it is disabled. Sending stores a report header through DBvet, reads
 * back the client's newest report code, checks for a location through Localizacion, hands the data
 * to genericas and returns to MenuCliente.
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

public class Camara extends AppCompatActivity  implements TextWatcher{
    /**
     * Absolute path of the last temp file made by createImageFile; it becomes the title of the
     * MediaStore entry.
     */
    String foto="";
    String fotoP="";
    private DBvet db;
    Dialog customDialog = null;
    AutoCompleteTextView autoComplete;
    AutoCompleteTextView autoComplete2;
    private  String vendedor;
    private  String cliente;
    /**
     * MediaStore entry the camera app writes the photo to. It is read back in onActivityResult,
     * and its string form is stored in the report row.
     */
    private Uri photoURI;
    protected static final int TAKE_PICTURE = 1;
    private static final int REQUEST_CODE_CAMARA = 123;
    private String tipoUbicacion;
    /**
     * Number from 0 to 99, picked once in cargaObjetos and added to the temp file name.
     */
    int aleatorio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camara);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null without them and
        // these calls would then throw.
        vendedor=bundle.getString("VENDEDOR");
        cliente=bundle.getString("CLIENTE");
        tipoUbicacion=bundle.getString("TIPO_UBICACION");
        // A screen recreated while the camera was open gets back the entry the camera writes to.
        if (savedInstanceState != null) {
            photoURI = savedInstanceState.getParcelable("photoURI");
        }
        // The permission check comes last so the extras are already in the fields when
        // cargaObjetos runs, because informe_en_curso queries by cliente.
        checkPermission();

    }

    private File createImageFile() throws IOException
    {
        // The prefix joins "imagen_", seller, client and the random number. createTempFile adds a
        // unique part before ".jpg", so repeated shots get distinct names, and the file goes in
        // the app's own external pictures folder.
        File file = File.createTempFile("imagen_" + vendedor + cliente + aleatorio, ".jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );
            foto = file.getAbsolutePath();

        return file;
    }
    private void cargaObjetos(){
        // Math.random gives a value in [0,1), and times 100 truncated gives 0 to 99; for example,
        // 0.4271 gives 42.
        aleatorio = Double.valueOf(Math.random() * 100).intValue();
        ImageView fotoCliente = (ImageView) findViewById(R.id.imgView);
        final ImageButton tomarFoto = (ImageButton) findViewById(R.id.btnFoto);
        tomarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File fotoArchivo = null;
                try {
                    // On IOException fotoArchivo stays null, so only the toast shows and no camera
                    // starts.
                    fotoArchivo = createImageFile();
                } catch (IOException ex)
                {
                    Toast.makeText(Camara.this, "error al crear el archivo de imagen " , Toast.LENGTH_LONG).show();
                    //Error occurred while creating the File
                }
                if (fotoArchivo != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, foto);
                    values.put(MediaStore.Images.Media.DESCRIPTION,"Photo taken on " + System.currentTimeMillis());
                    // The insert creates an empty image row and returns its content URI.
                    // EXTRA_OUTPUT tells the camera app to write the full picture there rather
                    // than hand back a thumbnail.
                    photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    fotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(fotoIntent,TAKE_PICTURE);
                }
            }
        });
        // Hidden and disabled until onActivityResult shows a picture; boton_enviar reads the
        // enabled state to know a photo was taken.
        fotoCliente.setVisibility(View.INVISIBLE);
        fotoCliente.setEnabled(false);
        tomarFoto.setVisibility(View.VISIBLE);
        // Shows the client's newest report code right away, before any photo.
        informe_en_curso();
        Button enviar = (Button)findViewById(R.id.imgEnvio);
        enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends with the location type that came in the intent.
                boton_enviar(tipoUbicacion);
            }
        });

    }
    private void checkPermission() {
        // Runtime permissions exist from API 23 (M). Older versions grant the camera at install, so
        // after the toast the views are wired at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){


            Toast.makeText(this, "This version is not Android 6 or later " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            cargaObjetos();
        } else {
            int hasPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in onRequestPermissionsResult, which wires the screen on a
                // grant; until then the buttons have no listeners.
                requestPermissions(new String[]{Manifest.permission.CAMERA},REQUEST_CODE_CAMARA);
                Toast.makeText(this, "Requiere permisos", Toast.LENGTH_LONG).show();

            }else if (hasPermission==PackageManager.PERMISSION_GRANTED)
            {
                cargaObjetos();
             }
        }// end else
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode==REQUEST_CODE_CAMARA)  {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cargaObjetos();
                    return;
                    } else {
                         // On denial the screen is left unwired; only reopening the screen runs
                         // the check again.
                         Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
                }
            }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back. Without it, a screen destroyed while the camera app
        // was open would lose the URI the result must be read from.
        outState.putParcelable("photoURI", photoURI);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Localizacion loc = new Localizacion(this);
        // si no hay gps activo, pido activacion redirigiendo al panel de configuracion.
        loc.verificaGPS();
    }
    /**
     * Builds a dialog that back and outside touches cannot dismiss. The user must pick a radio
     * option and press the continue button, which closes the dialog and sends.
     */
    private void preguntaUbicacion(){
        final RadioButton rbOpcion;

        customDialog = new Dialog(Camara.this, R.style.Theme_Dialog_Translucent);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setCancelable(false);
        customDialog.setContentView(R.layout.dialog_botones);
        final RadioGroup rg = (RadioGroup) customDialog.findViewById(R.id.grupoUbicacion);
        rbOpcion = (RadioButton) customDialog.findViewById(rg.getCheckedRadioButtonId());

        Button btnSeguir = (Button) customDialog.findViewById((R.id.seguir));
        btnSeguir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tipoUbicacion = "";
                // RadioGroup returns -1 when no button is checked, so the dialog stays open with a
                // hint.
                if (rg.getCheckedRadioButtonId() != -1) {
                    int id = rg.getCheckedRadioButtonId();
                    View radioButton = rg.findViewById(id);
                    int radioId = rg.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) rg.getChildAt(radioId);
                    String selection = (String) btn.getText();
                    // The option is matched by its label text: "Ubicado con el cliente" gives "1",
                    // "Pedido por telefono" gives "2", and any other label sends an empty type.
                    if (selection.equals("Ubicado con el cliente")) {
                        tipoUbicacion = "1";
                    } else if (selection.equals("Pedido por telefono")) {tipoUbicacion = "2";}
                    customDialog.dismiss();
                    boton_enviar(tipoUbicacion);
                } else {
                    Toast.makeText(getApplicationContext(), "Seleccione una opcion", Toast.LENGTH_LONG).show();
                }
            }
        });
        customDialog.show();
    }

    private void boton_enviar(String tipoUbicacion){
        TextView texto = (TextView) findViewById(R.id.informeActual);
        ImageView foto = (ImageView) findViewById(R.id.imgView);
        TextView obs = (TextView) findViewById(R.id.obsCliente);
        // The picture view is enabled only after a successful shot, so this branch needs a photo.
        if (foto.isEnabled()){
            ContentValues valores = new ContentValues();
            Calendar c = new GregorianCalendar();
            //Obtenemos valores
            String dia = Integer.toString(c.get(Calendar.DAY_OF_MONTH));
            // Calendar months start at 0, hence the +1 below. The stored date has no zero padding,
            // so day 5 of March comes out as "5/3/" followed by the year.
            Integer mes = c.get(Calendar.MONTH);
            String ano = Integer.toString(c.get(Calendar.YEAR));

            mes=mes+1;
                  valores.put("cliente",cliente);
                  valores.put("vendedor",vendedor);
                  valores.put("fecha",(dia + "/" + Integer.toString(mes) + "/" + ano));
                  valores.put("estado","1");
                  // The row keeps the MediaStore URI as the photo, not a file path.
                  valores.put("foto", photoURI.toString());
                  valores.put("observacion",obs.getText().toString());
                  valores.put("tipo","1");

            db= new DBvet(this, null);
            // The row is stored before the location check, so it stays in the database even when
            // sending is refused below.
            db.insertarInformeEnc(valores);
            // The first column of the client's newest report row replaces the displayed code, and
            // that text is what gets sent below.
            Cursor datos = db.obtenerUltimoInforme(cliente);
            db.cerrar();
            if (datos.getCount()>0){
                datos.moveToFirst();
                texto.setText(datos.getString(0));
            };
            datos.close();
            try {
                Localizacion geoPos = new Localizacion(this);
                String geo =geoPos.ultimaLocalizacion();
                // Only a location string containing "/" lets the send go on; anything else leaves
                // the user here with a toast.
                if (geo.indexOf("/") != -1){
                    genericas envio = new genericas(this);
                    // The parameter tipoUbicacion goes to the sender, while the field of the same
                    // name is passed on to MenuCliente.
                    envio.envioInforme(texto.getText().toString(), cliente, vendedor, tipoUbicacion);
                    Intent i =new Intent(this,MenuCliente.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("CODIGO",cliente);
                    bundle.putString("VENDEDOR",vendedor);
                    bundle.putString("TIPO_UBICACION",this.tipoUbicacion);
                    i.putExtras(bundle);
                    // If MenuCliente is already in the task, CLEAR_TOP drops the activities above
                    // it; finish closes this screen in any case.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(this, "Error al obtener GeoPosicion", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e)
            {
                // Any exception from locating or sending ends here as a toast with its message,
                // and the stored row is kept.
                Toast.makeText(this, "Error al enviar los datos " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else{MessageBox("Debe tomar una fotografia. ") ;}
    } //fin boton enviar

    public void MessageBox(String message)
    {
        // Modal alert that only its Aceptar button closes.
        AlertDialog.Builder build= new AlertDialog.Builder(this);
        build.setMessage(message).setTitle("Atencion!!").setCancelable(false).setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alerta = build.create();
        alerta.show();
    }

    /**
     * Scales to exactly newWidth by newHeigth, so the aspect ratio holds only when the source
     * already has that shape. A 3264x2448 photo scales by about 0.245 on both axes to 800x600,
     * while a 2448x3264 one gets 0.327 and 0.184 and is squeezed.
     */
    public Bitmap redimensionarImagenMaximo(Bitmap mBitmap, float newWidth, float newHeigth)
    {
        //Redimensionamos
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // newWidth is a float, so the int width is promoted and the ratio is not truncated to 0.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeigth / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap and set it back
        return Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
    }
    // Tomar Fotografia
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code check is made; the capture is the only activity this screen starts for a
        // result.
        Bitmap bitmap = null;
        // A cancelled shot leaves no photo: its empty MediaStore entry is removed.
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photoURI, null, null);
            return;
        }
        try {

                ImageView imageView = (ImageView) this.findViewById(R.id.imgView);
                 // getBitmap decodes the full picture from the URI the camera wrote, before
                 // scaling.
                 bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoURI);
                //Guardamos en bitmap, la imagen redimensionada
                bitmap = redimensionarImagenMaximo(bitmap, 800, 600);
                imageView.setImageBitmap(bitmap);
                ImageButton tomarFoto = (ImageButton) this.findViewById(R.id.btnFoto);
                imageView.setVisibility(View.VISIBLE);
                // Enabling the view marks the photo as taken for boton_enviar. Hiding the photo
                // button means a second shot cannot be started.
                imageView.setEnabled(true);
                tomarFoto.setVisibility(View.INVISIBLE);

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // On a read failure the view stays disabled, so sending still asks for a photo.
            Toast.makeText(this, "Error al leer la fotografia", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error al leer la fotografia", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The TextWatcher callbacks have empty bodies, so text changes trigger nothing here.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {


    }

    /**
     * Fills informeActual with the first column of the client's newest report row, or clears it
     * when the client has none.
     */
    private void informe_en_curso(){
        TextView codigo = (TextView) findViewById(R.id.informeActual);
        //previsitar o buscar el ultimo informe
        //Obtenemos el ultimo codigo almacenado en la tabla de encabezados SIN ENVIAR
        db= new DBvet(Camara.this, null);
        Cursor datos = db.obtenerUltimoInforme(cliente);
        db.cerrar();
        //Si encuentra datos asigna el ultimo codigo
        if (datos.getCount()>0){
            datos.moveToFirst();
            codigo.setText(datos.getString(0));
        }else {codigo.setText("");}
        datos.close();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camara, menu);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.cerrar:
                // Cerrar goes back to Principal with ACCION "cerrar"; CLEAR_TOP drops the screens
                // above an existing Principal.
                Intent o=new Intent(this,Principal.class);
                o.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle=new Bundle();
                bundle.putString("ACCION", "cerrar");
                o.putExtras(bundle);
                startActivity(o);
                finish();
                return true;

            case R.id.volver:
                // Volver just closes this screen, going back to whichever screen is below it.
                finish();
                return true;
            case R.id.home:
                // Home reaches Principal with the same flag but no extras.
                Intent i=new Intent(this,Principal.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
