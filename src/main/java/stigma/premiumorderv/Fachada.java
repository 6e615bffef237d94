/*
 * Gates the facade photo behind the camera permission and then hands the visit on to Pedido.
 * onCreate restores photoURI and calls checkPermission. The capture button is wired only by
 * cargaObjetos, which runs at once below Android 6 or when the permission is already held;
 * otherwise it runs from onRequestPermissionsResult once the permission is granted. A click
 * creates an empty MediaStore entry and asks the camera app to write there. onActivityResult then
 * either forwards the photo or deletes that entry.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Takes the photo of the client's facade before the order, the way Camara takes its photo, then
 * opens Pedido with the extras received and FOTO_FACHADA set to the photo's URI.
 */
public class Fachada extends AppCompatActivity {
    /**
     * The MediaStore entry for the current shot. It is set on every click, saved in
     * onSaveInstanceState and read in onActivityResult.
     */
    private Uri photoURI;
    /**
     * Request code that onActivityResult matches to recognise the camera's answer.
     */
    protected static final int TAKE_PICTURE = 1;
    /**
     * Request code that ties the permission answer in onRequestPermissionsResult to this screen's
     * camera request.
     */
    private static final int REQUEST_CODE_CAMARA = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fachada);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A screen recreated while the camera was open gets back the entry the camera writes to.
        if (savedInstanceState != null) {
            photoURI = savedInstanceState.getParcelable("photoURI");
        }

        checkPermission();
    }

    private void cargaObjetos() {
        ImageButton tomarFoto = (ImageButton) findViewById(R.id.btnFoto);
        tomarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentValues values = new ContentValues();
                // The screen must be started with extras that carry CLIENTE, which gives a title
                // such as fachada_C001.
                values.put(MediaStore.Images.Media.TITLE, "fachada_" + getIntent().getExtras().getString("CLIENTE"));
                values.put(MediaStore.Images.Media.DESCRIPTION, "Photo taken on " + System.currentTimeMillis());
                // The entry is created before the camera starts so that EXTRA_OUTPUT has a target.
                // The camera writes the full image there instead of returning a thumbnail.
                photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent fotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(fotoIntent, TAKE_PICTURE);
            }
        });
    }

    private void checkPermission() {
        // Runtime permissions start at API 23; older systems grant them at install time, so the
        // button is wired straight away after the toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Toast.makeText(this, "This version is not Android 6 or later " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            cargaObjetos();
        } else if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the button stays unwired until
            // onRequestPermissionsResult reports a grant.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMARA);
            Toast.makeText(this, "Requiere permisos", Toast.LENGTH_LONG).show();
        } else {
            cargaObjetos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMARA) {
            // An empty grantResults array means the request was interrupted, and it is handled
            // like a refusal: the button stays inactive.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cargaObjetos();
            } else {
                Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uri is Parcelable, so it goes into the Bundle as it is; a null photoURI is stored as
        // null.
        outState.putParcelable("photoURI", photoURI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Intent i = new Intent(this, Pedido.class);
            // new Bundle(...) copies the incoming extras, so adding FOTO_FACHADA does not change
            // this screen's own intent; getExtras() must not be null here.
            Bundle b = new Bundle(getIntent().getExtras());
            b.putString("FOTO_FACHADA", photoURI.toString());
            i.putExtras(b);
            startActivity(i);
            // Finishing here means Back from Pedido does not return to the photo screen.
            finish();
        } else if (requestCode == TAKE_PICTURE) {
            // A cancelled shot leaves no photo: its empty MediaStore entry is removed.
            getContentResolver().delete(photoURI, null, null);
        }
    }
}
