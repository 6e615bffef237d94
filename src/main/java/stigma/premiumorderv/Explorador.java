/*
 * Lets the user browse external storage as a list and choose either a folder to export into or a
 * file to import, then passes that choice to Espera. onCreate reads tipoEI and checks the storage
 * permission. Browsing through explora starts only once the permission is granted, either directly
 * or through onRequestPermissionsResult. verArchivosDirectorio rebuilds two parallel lists,
 * display names and full paths, which onListItemClick reads at the same position. In "EXP" mode
 * the aceptar button exports POVET.exp to the folder on screen; in any other mode, tapping a file
 * imports it.
 */
package stigma.premiumorderv;

import android.Manifest;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Explorador extends ListActivity {
    /**
     * onRequestPermissionsResult compares against this value to tell this screen's request apart
     * from others.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private String directorioRaiz,carpetaActual,tipoEI;
    private List<String> listaRutasArchivos;
    private List<String> listaNombresArchivos;
    private ArrayAdapter<String> adaptador;
    private DBvet db;
    private TextView lblTitulo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorador);
        lblTitulo= (TextView) findViewById(R.id.rutaActual);
        Bundle b = getIntent().getExtras();
        tipoEI=b.getString("tipoEI");
        checkPermission();
    }

    private void explora(){
        directorioRaiz= Environment.getExternalStorageDirectory().getPath();
        Button boton=(Button) findViewById(R.id.aceptar);
        if(tipoEI.compareTo("EXP")==0)
            boton.setVisibility(View.VISIBLE);
        else
            boton.setVisibility(View.INVISIBLE);
        verArchivosDirectorio(directorioRaiz);
        boton_guardar();
    }

    private void checkPermission(){
        // Below Android 6, permissions are granted at install time, so browsing starts at once.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            Toast.makeText(this, "This version is not Android 6 or later " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
            explora();
        }
        else{
            int result;
            String permiso=Manifest.permission.WRITE_EXTERNAL_STORAGE;
            result = checkSelfPermission(permiso);
            if(result!= PackageManager.PERMISSION_GRANTED){
                // Browsing now waits for onRequestPermissionsResult. If the user denies the
                // permission, the list is never filled.
                requestPermissions(new String[]{permiso},REQUEST_CODE_ASK_PERMISSIONS);
                Toast.makeText(this, "Requiere permisos", Toast.LENGTH_LONG).show();
            }
            else if (result== PackageManager.PERMISSION_GRANTED){
                explora();
            }
        }
    }

    //respuesta a la solicitud de permisos.
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults){
        if(REQUEST_CODE_ASK_PERMISSIONS == requestCode){
            if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                explora();
            }
            else
                Toast.makeText(this, "No tiene permisos ! :-( " + Build.VERSION.SDK_INT, Toast.LENGTH_LONG).show();
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void boton_guardar(){
        final Intent intentI =new Intent(Explorador.this,Espera.class);
        Button boton=(Button) findViewById(R.id.aceptar);
        db = new DBvet(this,null);
        boton.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
                // los datos se envían a Espera dentro de un Bundle
                Bundle b =new Bundle();
                // carpetaActual is read when the button is pressed, so the export goes to the
                // folder listed at that moment. With "/POVET.exp", Espera writes
                // carpetaActual/POVET.exp.
                b.putString("archi","/POVET.exp");
                b.putString("carpeta",carpetaActual);
                b.putString("tipo","export");
                intentI.putExtras(b);
                // Lanzamos el intent correspondiente
                startActivity(intentI);
            }
        });
        db.cerrar();
    }

    //verifica el directorio seleccionado.
    private void verArchivosDirectorio(String rutaDirectorio){
        carpetaActual=rutaDirectorio;
        if(tipoEI.compareTo("EXP")==0)
            lblTitulo.setText("Seleccionar directorio para guardar POVET.exp");
        else
            lblTitulo.setText("Buscar archivo POVET.exp");

        listaNombresArchivos =new ArrayList<String>();
        listaRutasArchivos =new ArrayList<String>();

        File directory=new File(rutaDirectorio);
        File[] archivos=directory.listFiles();
        if(archivos==null)
            archivos=new File[0];

        int tamañoInicial=1;
        // At the storage root there is no "../" entry, so tamañoInicial becomes 0 and the naming
        // loop starts at the first path.
        if(!rutaDirectorio.equals(directorioRaiz)) {
            // entrada para subir al directorio superior
            listaNombresArchivos.add("../");
            listaRutasArchivos.add(directory.getParent());
        }
        else tamañoInicial=0;

        //recorre carpetas y archivos existentes
        for(File archi: archivos) {
            listaRutasArchivos.add(archi.getPath());
        }

        //ordena carpetas y archivos
        Collections.sort(listaRutasArchivos,String.CASE_INSENSITIVE_ORDER);
        // After sorting, the parent path stays at index 0 because it is a prefix of every child
        // path: "/a/b" sorts before "/a/b/c/x". That keeps it lined up with "../" in the name
        // list, which is why the loop starts after it.
        String nombre;
        for(int i=tamañoInicial; i<listaRutasArchivos.size(); i++)
        {
            File file=new File(listaRutasArchivos.get(i));
            if(file.isFile()) {
                nombre=file.getName();
                listaNombresArchivos.add(nombre);
            }
            //si no es archivo es un directorio
            else{
                // Directories get a leading slash so they can be told apart from files in the
                // list.
                listaNombresArchivos.add("/"+file.getName());
            }
        }

        // An empty folder gets a placeholder entry whose path is the folder itself. Tapping it is
        // not a file, so it simply relists the same folder.
        if(archivos.length<1){
            listaNombresArchivos.add("No hay ningun archivo");
            listaRutasArchivos.add(rutaDirectorio);
        }

        // añadir la lista y mostrarla por pantalla
        adaptador=new ArrayAdapter<String>(this,R.layout.text_view_lista_archivos,listaNombresArchivos);
        setListAdapter(adaptador);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // position indexes listaRutasArchivos, which lines up entry for entry with the displayed
        // names.
        File file=new File(listaRutasArchivos.get(position));
        if(file.isFile()){
            if(tipoEI.compareTo("EXP")==0) {
                Toast.makeText(Explorador.this, "Archivo " + file.getName() + " no es un directorio", Toast.LENGTH_LONG).show();
            }
            else{
                Intent intentI =new Intent(this,Espera.class);
                Bundle b =new Bundle();
                // An import passes the full path as archi and an empty carpeta, and DownloadTask
                // opens that path directly.
                b.putString("archi",listaRutasArchivos.get(position));
                b.putString("tipo","import");
                b.putString("carpeta","");
                intentI.putExtras(b);
                startActivity(intentI);
            }
        } else{
            verArchivosDirectorio(listaRutasArchivos.get(position));
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_explorador, menu);
        return true;
    }
}
