/*
 * Lists the products in one client's history. onCreate takes the client code from the launching
 * intent's extras and reads each row of DBvet.obtenerProductosHist into a Hijo item. A
 * hijoArrayAdapter then shows those items on the ListView, and the cursor and database are closed
 * only after every row has been copied into the list.
 */
package stigma.premiumorderv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Productos extends AppCompatActivity {

    private String vendedor,cliente;
    private ListView listViewProductos;
    private DBvet db;
    private ArrayAdapter<Hijo> adaptador;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //OBTENER VENDEDOR A UTILIZAR
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen has to be
        // started with a bundle that holds CLIENTE.
        vendedor = extras.getString("VENDEDOR");
        cliente = extras.getString("CLIENTE");
        listViewProductos = (ListView) findViewById(R.id.listProductos);
        db = new DBvet(this,null);
        ///Listado de productos
        List<Hijo> itemList = new ArrayList<Hijo>();
        Cursor cProductos = db.obtenerProductosHist(cliente);
        // On an empty result moveToFirst returns false, so the list shows no rows.
        if(cProductos.moveToFirst()==true){
            while(cProductos.isAfterLast()==false) {
                Hijo items = new Hijo();
                items.setName("Productos");
                items.setText1(cProductos.getString(2));
                items.setText3("" + cProductos.getString(3));
                // Column 1 becomes the second line with a Codigo prefix, column 2 the first line
                // and column 3 the third; the "" + concatenation shows a null column as the text
                // null.
                items.setText2("Codigo: " + cProductos.getString(1));
                items.setColor("0");
                itemList.add(items);
                cProductos.moveToNext();
            }
        }
        adaptador =  new hijoArrayAdapter( this,itemList );
        listViewProductos.setAdapter(adaptador);
        cProductos.close();
        db.cerrar();
    }
}
