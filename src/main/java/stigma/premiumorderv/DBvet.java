package stigma.premiumorderv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Extends SQLiteOpenHelper so that the framework opens, creates and versions the database; the
 * string fields below hold the schema that onCreate and onUpgrade execute, and mContext gives both
 * of them access to the SQL assets.
 */
public class DBvet extends SQLiteOpenHelper {

    /**
     * Clients keyed by the text codigo, so a second row with an existing codigo is rejected.
     * departamento and lp are NOT NULL: lp is the client's price list number, turned into a column
     * name lpN of PRODUCTOS by obtenerTodoPedido and into a cursor index by obtenerPrecioProducto,
     * and departamento 2 is what clienteGuate tests. Lists and lookups filter on esNuevo<>1; a
     * NULL esNuevo makes that test NULL rather than true, so such rows are hidden as well as rows
     * holding 1.
     */
    String sqlCreate = "CREATE TABLE [CLIENTES] ([codigo] VARCHAR(20) NOT NULL PRIMARY KEY, [nit] VARCHAR(20 ) NULL, [nombre] VARCHAR(500)  NULL, [direccion] VARCHAR(500)  NULL, [activo] INTEGER  NULL, [email] VARCHAR(50)  NULL,[horaEntrada] INTEGER  NULL,[horaSalida] INTEGER  NULL,[minEntrada] INTEGER  NULL,[minSalida] INTEGER  NULL,[departamento] INTEGER NOT NULL,[telefono] VARCHAR(20)  NULL,[contacto] VARCHAR(100)  NULL,  [muni] VARCHAR(50)  NULL,[lp] INTEGER NOT NULL, [latitudSAP] REAL NULL, [longitudSAP] REAL NULL,[canal] VARCHAR(50)  NULL, [esNuevo] INTEGER  NULL,[comentario] VARCHAR(100) NULL, [U_Fachada] VARCHAR(5)  NULL, [preguntado] VARCHAR(100)  NULL, [Phone1] VARCHAR(20)  NULL, [Phone2] VARCHAR(20)  NULL)";
    /**
     * Sellers keyed by an integer codigo. activo=1 marks a seller for vendedoresActivos and
     * verificaVendedorExiste, and usuario=1 marks the seller of this device, set by
     * configuraTelefono and read by vendedorTelefono.
     */
    String sqlCreateV = "CREATE TABLE [VENDEDORES] ([codigo] INTEGER  NOT NULL PRIMARY KEY, [nombre] VARCHAR(500) NULL, [activo] INTEGER  NULL, [usuario] INTEGER  NULL)";
    /**
     * Products keyed by text codigo with forty price columns lp1 to lp40, one per price list.
     * obtenerPrecioProducto relies on lpN being the N-th column after codigo in its own SELECT,
     * not on the order declared here.
     */
    String sqlCreateP = "CREATE TABLE [PRODUCTOS] ([codigo] VARCHAR(40)  NOT NULL PRIMARY KEY, [nombre] VARCHAR(300) NULL, [activo] INTEGER  NULL, [stock] REAL NULL, [lp1] REAL NULL, [lp2] REAL NULL, [lp3] REAL NULL, [lp4] REAL NULL, [lp5] REAL NULL, [lp6] REAL NULL, [lp7] REAL NULL, [lp8] REAL NULL, [lp9] REAL NULL, [lp10] REAL NULL, [lp11] REAL NULL, [lp12] REAL NULL, [lp13] REAL NULL, [lp14] REAL NULL, [lp15] REAL NULL, [lp16] REAL NULL, [lp17] REAL NULL, [lp18] REAL NULL, [lp19] REAL NULL, [lp20] REAL NULL, [lp21] REAL NULL, [lp22] REAL NULL, [lp23] REAL NULL, [lp24] REAL NULL, [lp25] REAL NULL, [lp26] REAL NULL, [lp27] REAL NULL, [lp28] REAL NULL, [lp29] REAL NULL, [lp30] REAL NULL, [lp31] REAL NULL, [lp32] REAL NULL, [lp33] REAL NULL, [lp34] REAL NULL, [lp35] REAL NULL, [lp36] REAL NULL, [lp37] REAL NULL, [lp38] REAL NULL, [lp39] REAL NULL, [lp40] REAL NULL)";
    /**
     * Order headers keyed by codPedido. estado 1 is read as an open order by obtenerUltimoPedido
     * and estado 2 as ready to send by obtenerPedidosPendientes; posicion holds the joined text
     * written by guardaPosicion, and tiempoVisita, observacion, transporte, tipoPago and cantPago
     * are filled together by guardaTiempo.
     */
    String sqlCreateEP = "CREATE TABLE [PEDIDO_ENC] ([codPedido] INTEGER  NOT NULL PRIMARY KEY,[cliente] VARCHAR(20) NULL,[vendedor] NUMERIC  NULL,[fecha] TIMESTAMP  NULL,[estado] INTEGER  NULL,[tiempoVisita] VARCHAR(20)  NULL,[posicion] VARCHAR(100)  NULL,[observacion] VARCHAR(500)  NULL,[transporte] VARCHAR(200)  NULL, [tipo] INTEGER  NULL, [tipoPago] VARCHAR(20) NULL, [cantPago] NUMERIC NULL, [respuestas] VARCHAR(500), [fotoFachada] VARCHAR(100)  NULL)";
    /**
     * Order lines; the primary key is the pair (codPedido, codDetalle), so codDetalle only needs
     * to be unique within one order, and obtenerMaxPedido gives its highest value for that order.
     * No foreign key ties a line to PEDIDO_ENC, so a line can exist without a header, but the
     * joined read methods then return nothing for it.
     */
    String sqlCreateDP = "CREATE TABLE [PEDIDO_DET] ([codPedido] NUMERIC NULL,[codDetalle] NUMERIC  NULL,[codProducto] VARCHAR(40)  NULL,[cantidad] NUMERIC  NULL,[bonificacion] NUMERIC  NULL,[sugerido] VARCHAR(200)  NULL,PRIMARY KEY ([codPedido],[codDetalle]))";
    /**
     * Bonus tiers: buying CANTIDAD units earns BONIFICACION units, as bonificacionPermitida
     * applies them. Both are NOT NULL, so every tier row carries a threshold and a bonus.
     */
    String sqlCreateTB = "CREATE TABLE [TIPOS_BONIFICACION] ([ID_TIPO] INTEGER NOT NULL PRIMARY KEY,[DESCRIPCION] VARCHAR(50) NOT NULL,[CANTIDAD] INTEGER NOT NULL,[BONIFICACION] INTEGER NOT NULL,[ESTADO] INTEGER NOT NULL)";
    /**
     * Links a product to a bonus tier for a location: UBICACION 1 for clients in departamento 2
     * and 2 for the rest, as chosen by bonificacionPermitida. There is no key, so the same link
     * can be stored more than once; eliminaBonificaciones clears the whole table.
     */
    String sqlCreateBP = "CREATE TABLE [BONIFICACION_PRODUCTO]([PRODUCTO] VARCHAR(40) NOT NULL,[TIPO_BONIFICACION] INTEGER NOT NULL,[UBICACION] INTEGER NULL)";
    /**
     * Invoices keyed by ID; TIPO is a single character that obtenerFacturas filters on together
     * with CLIENTE.
     */
    String sqlCreateF = "CREATE TABLE [FACTURAS]([ID] INTEGER NOT NULL PRIMARY KEY,[SERIE] VARCHAR(5) NOT NULL,[NUMERO] NUMERIC NOT NULL,[FECHA] DATE NULL,[MONTO] REAL NULL,[CLIENTE] VARCHAR(20) NOT NULL,[TIPO] VARCHAR(1) NOT NULL)";
    /**
     * Department names by number, with no key. getDataCliente joins CLIENTES.departamento to
     * ID_DEPARTAMENTO, so a client whose number has no row here is not found by that method.
     */
    String sqlCreateDep = "CREATE TABLE [DEPARTAMENTOS]([ID_DEPARTAMENTO] INTEGER NOT NULL,[DEPARTAMENTO] VARCHAR(50) NOT NULL)";
    /**
     * Report headers, built like PEDIDO_ENC: estado 1 and 2 have the same meaning for
     * obtenerUltimoInforme and obtenerInformesPendientes, and posicion is written by
     * guardaPosicionInforme.
     */
    String sqlCreateIS = "CREATE TABLE [INFORME_ENC] ([codInforme] INTEGER  NOT NULL PRIMARY KEY,[cliente] VARCHAR(20)   NULL,[vendedor] NUMERIC  NULL,[fecha] TIMESTAMP  NULL,[estado] INTEGER  NULL,[posicion] VARCHAR(100)  NULL,[estadoFoto] INTEGER  NULL,[foto] VARCHAR(100)  NULL, [observacion] VARCHAR(300) NULL, [tipo] INTEGER NULL)";
    /**
     * Report lines keyed by (codInforme, codDetalle), each holding two quantities for one product;
     * obtenerMaxInforme supplies the highest codDetalle of a report.
     */
    String sqlCreateDI = "CREATE TABLE [INFORME_DET] ([codInforme] NUMERIC  NULL,[codDetalle] NUMERIC  NULL,[codProducto] VARCHAR(40)  NULL,[cantidad1] NUMERIC  NULL,[cantidad2] NUMERIC  NULL,PRIMARY KEY ([codInforme],[codDetalle]))";
    /**
     * Questions; obtenerPreguntas returns only rows with ESTADO 1. CODIGO has no key constraint,
     * so agregarPregunta can store a code twice; verificaPreguntaExiste tells whether a code is
     * already present.
     */
    String sqlCreatePreg = "CREATE TABLE [PREGUNTAS]([CODIGO] INTEGER NOT NULL,[DESCRIPCION] VARCHAR(100) NOT NULL, [ESTADO] INTEGER NOT NULL)";
    /**
     * Context kept from the constructor; onCreate and onUpgrade need it to open the import.sql and
     * actualiza.sql assets, since SQLiteOpenHelper hands them only the database.
     */
    Context mContext;

    public DBvet(Context contexto, SQLiteDatabase.CursorFactory factory) {
        // Database name and version are fixed here; raising the version number makes the next open
        // run onUpgrade on devices holding the older file. A null factory makes SQLite use its
        // default cursors.
        super(contexto, "DBlab_vet", factory, 9);
        mContext = contexto;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The twelve tables are created inside the transaction SQLiteOpenHelper wraps around
        // onCreate. None declares a foreign key, so the order of these statements does not matter;
        // these calls sit outside the try below, so if one fails the exception leaves onCreate and
        // the whole creation is rolled back.
        db.execSQL(sqlCreate);
        db.execSQL(sqlCreateV);
        db.execSQL(sqlCreateP);
        db.execSQL(sqlCreateEP);
        db.execSQL(sqlCreateDP);
        db.execSQL(sqlCreateTB);
        db.execSQL(sqlCreateBP);
        db.execSQL(sqlCreateF);
        db.execSQL(sqlCreateDep);
        db.execSQL(sqlCreateIS);
        db.execSQL(sqlCreateDI);
        db.execSQL(sqlCreatePreg);

        // Carga inicial de datos desde el asset, una sentencia por linea hasta la primera linea vacia
        InputStream fichInsert = null;
        String line = "";
        try {
            // AssetManager.open throws an IOException when the asset is absent; the catch below
            // then logs it and the database keeps its empty tables.
            fichInsert = mContext.getAssets().open("import.sql");
            if (fichInsert != null) {

                // The import runs inside the transaction SQLiteOpenHelper opens for onCreate. A
                // transaction of its own would, on a bad line, roll back that one too, tables
                // included.
                BufferedReader reader = new BufferedReader(new InputStreamReader(fichInsert));
                // readLine returns null at the end of the file, and TextUtils.isEmpty treats null
                // like an empty line, so the loop ends the same way at the end of the asset as at
                // a blank line.
                line = reader.readLine();
                while (!TextUtils.isEmpty(line)) {
                    // execSQL runs one statement per call and throws SQLException on bad SQL or a
                    // constraint failure, such as a repeated primary key; that ends the loop at
                    // the offending line.
                    db.execSQL(line);
                    line = reader.readLine();
                }
            }
        } catch (Exception ex) {
            // The failure is only logged, with the failing line appended, and the exception does
            // not propagate: the tables and the lines before the bad one stay.
            Log.e("ERROR INSERT ", ex.getMessage() + line);
        } finally {
            // The stream is closed whether loading worked or not; an IOException from close is
            // ignored because nothing reads the stream afterwards.
            try {
                if (fichInsert != null) {
                    fichInsert.close();
                }
            } catch (IOException io) { }
        }

    }

    /**
     * Closes the database the helper holds open; a later call to any method here reopens it
     * through getWritableDatabase or getReadableDatabase.
     */
    public void cerrar() {
        this.close();
    }

    /**
     * Inserts a header row from the caller's ContentValues, whose keys must be PEDIDO_ENC column
     * names; SQLite ignores case in table names, so pedido_enc reaches PEDIDO_ENC. insert returns
     * -1 instead of throwing when a constraint fails, for example a codPedido already present, and
     * that result is dropped, so the caller is not told.
     */
    public void insertarPedidoEnc(ContentValues values) {
        this.getWritableDatabase().insert("pedido_enc", null, values);
    }

    /**
     * Same as insertarPedidoEnc for INFORME_ENC: the keys are its column names, and a rejected row
     * is dropped without notice.
     */
    public void insertarInformeEnc(ContentValues values) {
        this.getWritableDatabase().insert("informe_enc", null, values);
    }

    /**
     * Inserts a client from raw ContentValues; unlike agregarCliente it sets no defaults, so the
     * caller must supply departamento and lp, which are NOT NULL, and the esNuevo it gives decides
     * whether the row shows in the client lists.
     */
    public void insertarCliente(ContentValues values) {
        this.getWritableDatabase().insert("clientes", null, values);
    }

    /**
     * Inserts one order line; the caller must supply a codDetalle not yet used in that order
     * (obtenerMaxPedido gives the highest in use), or the (codPedido, codDetalle) key rejects the
     * row without notice.
     */
    public void insertarPedidoDet(ContentValues values) {
        this.getWritableDatabase().insert("pedido_det", null, values);
    }

    /**
     * Inserts one report line under the same (codInforme, codDetalle) uniqueness, with
     * obtenerMaxInforme giving the highest codDetalle in use.
     */
    public void insertarInformeDet(ContentValues values) {
        this.getWritableDatabase().insert("informe_det", null, values);
    }

    /**
     * estado arrives as text but the column has INTEGER affinity, so SQLite stores "2" as the
     * number 2 and the estado=2 filter of obtenerPedidosPendientes matches it. A codPedido that
     * matches no header changes nothing and raises no error.
     */
    public void actualizaEstado(String codPedido, String estado) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE PEDIDO_ENC SET estado=? WHERE codPedido=?", new Object[]{estado, codPedido});
    }

    /**
     * Marks the client as asked, after which obtenerPreguntado returns 0 for it; editarCliente and
     * agregarCliente can later write any other value into the same column.
     */
    public void actualizaPreguntado(String codCliente) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE CLIENTES SET preguntado='Activado' WHERE codigo=?", new Object[]{codCliente});
    }

    /**
     * Report counterpart of actualizaEstado, with the same text-to-integer conversion of estado
     * and no error for an unknown code.
     */
    public void actualizaEstadoInforme(String codInforme, String estado) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE INFORME_ENC SET estado=? WHERE codInforme=?", new Object[]{estado, codInforme});
    }

    /**
     * Runs one statement built by the caller. Any exception, from bad syntax to a constraint
     * failure, is caught and logged, and nothing is returned, so the caller cannot tell whether
     * the statement took effect.
     */
    public void ejecutaQuery(String sql) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(sql);
        } catch (Exception ex) {
            Log.e("ERROR QUERY ", ex.getMessage());
        }
    }

    /**
     * Overwrites posicion of the order header; the joined string is never split in this class, so
     * readers such as obtenerPedidosPendientes and exportarPedido get it whole.
     */
    public void guardaPosicion(String codPedido, String coordenadas, String tipoUbicacion) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stored as a single text value "coordenadas/tipoUbicacion", e.g. "1.5/-2.25/20.0/1".
        db.execSQL("UPDATE PEDIDO_ENC SET posicion=? WHERE codPedido=?", new Object[]{coordenadas + "/" + tipoUbicacion, codPedido});
    }

    /**
     * Stores the answers text in the header as given; SQLite does not enforce declared VARCHAR
     * sizes, so text longer than 500 characters is kept whole.
     */
    public void guardaRespuestas(String codPedido, String respuestas) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE PEDIDO_ENC SET respuestas=? WHERE codPedido=?", new Object[]{respuestas, codPedido});
    }

    /**
     * Same joined format as guardaPosicion, coordenadas then "/" then tipoUbicacion, written to
     * the report header.
     */
    public void guardaPosicionInforme(String codInforme, String coordenadas, String tipoUbicacion) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE INFORME_ENC SET posicion=? WHERE codInforme=?", new Object[]{coordenadas + "/" + tipoUbicacion, codInforme});
    }

    /**
     * Fills five header columns in one UPDATE. The parameter tipo goes to tipoPago, not to the
     * tipo column, and pago goes to cantPago.
     */
    public void guardaTiempo(String codPedido, String horas, String observacion, String transporte, String tipo, String pago) {
        SQLiteDatabase db = this.getWritableDatabase();
        String pagoTiempo = pago;
        // An empty pago is stored as "0", which the NUMERIC affinity of cantPago turns into the
        // number 0 instead of empty text; compareTo is called on pago itself, so pago must not be
        // null.
        if (pago.compareTo("") == 0) {
            pagoTiempo = "0";
        }
        db.execSQL("UPDATE PEDIDO_ENC SET tiempoVisita=?, observacion=?, transporte=?, tipoPago=?, cantPago=? WHERE codPedido=?",
                new Object[]{horas, observacion, transporte, tipo, pagoTiempo, codPedido});
    }

    /**
     * entrada true writes the entry time and false writes the exit time; obtenerTiempoCliente
     * reads both. hora and minutos are Integers, so only digits, a minus sign or the word null
     * enter the SQL, and SQLite reads null as NULL.
     */
    public void entradaCliente(String codCliente, Integer hora, Integer minutos, boolean entrada) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (entrada) {
            db.execSQL("UPDATE CLIENTES SET horaEntrada=" + hora + ", minEntrada=" + minutos + " WHERE codigo=?", new Object[]{codCliente});
        } else {
            db.execSQL("UPDATE CLIENTES SET horaSalida=" + hora + ", minSalida=" + minutos + " WHERE codigo=?", new Object[]{codCliente});
        }
    }

    /**
     * Updates email, telefono and contacto of one client; the nombre argument lands in contacto,
     * and the client's own nombre column is left as it was.
     */
    public void actualizaCorreo(String codigo, String email, String telefono, String nombre) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE CLIENTES SET email=?, telefono=?, contacto=?  WHERE codigo=?", new Object[]{email, telefono, nombre, codigo});
    }

    /**
     * Removes one order line matched by both codes and returns true only if a row went. The
     * remaining lines keep their codDetalle, so numbering can have gaps and obtenerMaxPedido still
     * reports the highest one left.
     */
    public boolean eliminaPedido(String codDetalle, String codPedido) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("PEDIDO_DET", "codDetalle=? AND codPedido=?", new String[]{String.valueOf(codDetalle), String.valueOf(codPedido)}) > 0;
    }

    /**
     * An empty where clause makes delete remove every row. true only when at least one row was
     * removed, so clearing an already empty table returns false even though nothing failed.
     */
    public boolean eliminaBonificaciones() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("BONIFICACION_PRODUCTO", "", null) > 0;
    }

    /**
     * Clears FACTURAS the same way; false means the table was already empty.
     */
    public boolean eliminaFacturas() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("FACTURAS", "", null) > 0;
    }

    /**
     * Clears every client, including the rows with esNuevo 1 that the list queries hide.
     */
    public boolean eliminaClientes() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("CLIENTES", "", null) > 0;
    }

    /**
     * Deletes all order headers but not their lines; eliminaDetalles clears PEDIDO_DET separately.
     */
    public boolean eliminaPedidos() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("PEDIDO_ENC", "", null) > 0;
    }

    /**
     * Deletes every line of every order; false when there were none.
     */
    public boolean eliminaDetalles() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("PEDIDO_DET", "", null) > 0;
    }

    /**
     * Changes quantity and bonus of one line found by its two codes, returning true when that line
     * exists. Both values are bound as text and stored as numbers through the NUMERIC affinity of
     * their columns.
     */
    public boolean editarPedido(String codDetalle, String codPedido, String cantidad, String bonificacion) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("cantidad", cantidad);
        valores.put("bonificacion", bonificacion);

        return db.update("PEDIDO_DET", valores, "codDetalle=? AND codPedido=?", new String[]{String.valueOf(codDetalle), String.valueOf(codPedido)}) > 0;
    }

    /**
     * Rewrites a client's stored fields from a ClaseCliente, keyed by its codigo. horaEntrada,
     * horaSalida, minEntrada, minSalida, contacto, canal and esNuevo are not touched. false covers
     * both an unknown codigo and an exception from a getter or the update, which is logged.
     */
    public boolean editarCliente(ClaseCliente cliente) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        boolean resultado = false;
        try {
            valores.put("nombre", cliente.getNombre());
            valores.put("nit", cliente.getNit());
            valores.put("direccion", cliente.getDireccion());
            valores.put("departamento", cliente.getDepartamento());
            valores.put("telefono", cliente.getTelefono());
            valores.put("email", cliente.getEmail());
            valores.put("muni", cliente.getMuni());
            valores.put("activo", cliente.getActivo());
            valores.put("lp", cliente.getLp());
            valores.put("longitudSAP", cliente.getLongitudSAP());
            valores.put("latitudSAP", cliente.getLatitudSAP());
            valores.put("comentario", cliente.getComentario());
            valores.put("U_Fachada", cliente.getU_Fachada());
            valores.put("preguntado", cliente.getPreguntado());
            valores.put("Phone1", cliente.getPhone1());
            valores.put("Phone2", cliente.getPhone2());
            // update returns the number of rows changed; as codigo is the primary key this is 0 or
            // 1.
            if (db.update("CLIENTES", valores, "codigo=?", new String[]{String.valueOf(cliente.getCodigo())}) > 0) {

                resultado = true;
            }
        } catch (Exception e) {
            Log.e("ERROR AL ACTUALIZAR ", e.toString());
            resultado = false;
        }

        return resultado;
    }

    /**
     * CODIGO is both set and used as the match, so it is written back unchanged; since CODIGO is
     * not unique, every row holding that code gets the new description and state.
     */
    public boolean editarPregunta(ClasePregunta pregunta) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        boolean resultado = false;
        try {
            valores.put("CODIGO", pregunta.getCodigo());
            valores.put("DESCRIPCION", pregunta.getDescripcion());
            valores.put("ESTADO", pregunta.getEstado());
            if (db.update("PREGUNTAS", valores, "CODIGO=?", new String[]{String.valueOf(pregunta.getCodigo())}) > 0) {

                resultado = true;
            }
        } catch (Exception e) {
            Log.e("ERROR AL ACTUALIZAR ", e.toString());
            resultado = false;
        }

        return resultado;
    }

    /**
     * Renames a seller; activo and usuario stay as they are, and false means the code matched no
     * row or an exception was logged.
     */
    public boolean editarVendedor(String cod, String nombre) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        boolean resultado = false;
        try {
            valores.put("nombre", nombre);
            if (db.update("VENDEDORES", valores, "codigo=?", new String[]{String.valueOf(cod)}) > 0) {

                resultado = true;
            }
        } catch (Exception e) {
            Log.e("ERROR AL ACTUALIZAR ", e.toString());
            resultado = false;
        }

        return resultado;
    }

    /**
     * Writes name, activo, stock and all forty price columns of an existing product; false when
     * the code matches no row or an exception is logged.
     */
    public boolean editarProducto(ClaseProductos producto) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        boolean resultado = false;
        try {
            valores.put("nombre", producto.getNombre());
            valores.put("activo", producto.getActivo());
            valores.put("stock", producto.getStock());
            valores.put("lp1", producto.getLp1());
            valores.put("lp2", producto.getLp2());
            valores.put("lp3", producto.getLp3());
            valores.put("lp4", producto.getLp4());
            valores.put("lp5", producto.getLp5());
            valores.put("lp6", producto.getLp6());
            valores.put("lp7", producto.getLp7());
            valores.put("lp8", producto.getLp8());
            valores.put("lp9", producto.getLp9());
            valores.put("lp10", producto.getLp10());
            valores.put("lp11", producto.getLp11());
            valores.put("lp12", producto.getLp12());
            valores.put("lp13", producto.getLp13());
            valores.put("lp14", producto.getLp14());
            valores.put("lp15", producto.getLp15());
            valores.put("lp16", producto.getLp16());
            valores.put("lp17", producto.getLp17());
            valores.put("lp18", producto.getLp18());
            valores.put("lp19", producto.getLp19());
            valores.put("lp20", producto.getLp20());
            valores.put("lp21", producto.getLp21());
            valores.put("lp22", producto.getLp22());
            valores.put("lp23", producto.getLp23());
            valores.put("lp24", producto.getLp24());
            valores.put("lp25", producto.getLp25());
            valores.put("lp26", producto.getLp26());
            valores.put("lp27", producto.getLp27());
            valores.put("lp28", producto.getLp28());
            valores.put("lp29", producto.getLp29());
            valores.put("lp30", producto.getLp30());
            valores.put("lp31", producto.getLp31());
            valores.put("lp32", producto.getLp32());
            valores.put("lp33", producto.getLp33());
            valores.put("lp34", producto.getLp34());
            valores.put("lp35", producto.getLp35());
            valores.put("lp36", producto.getLp36());
            valores.put("lp37", producto.getLp37());
            valores.put("lp38", producto.getLp38());
            valores.put("lp39", producto.getLp39());
            valores.put("lp40", producto.getLp40());
            if (db.update("PRODUCTOS", valores, "codigo=?", new String[]{String.valueOf(producto.getCodigo())}) > 0) {

                resultado = true;
            }
        } catch (Exception e) {
            Log.e("ERROR AL ACTUALIZAR ", e.toString());
            resultado = false;
        }

        return resultado;
    }

    /**
     * Inserts a new product with every column. insert returns -1 when the codigo already exists,
     * which makes the result false; no exception leaves this method for that case.
     */
    public boolean agregarProducto(ClaseProductos producto) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("codigo", producto.getCodigo());
        valores.put("nombre", producto.getNombre());
        valores.put("stock", producto.getStock());
        valores.put("activo", producto.getActivo());
        valores.put("lp1", producto.getLp1());
        valores.put("lp2", producto.getLp2());
        valores.put("lp3", producto.getLp3());
        valores.put("lp4", producto.getLp4());
        valores.put("lp5", producto.getLp5());
        valores.put("lp6", producto.getLp6());
        valores.put("lp7", producto.getLp7());
        valores.put("lp8", producto.getLp8());
        valores.put("lp9", producto.getLp9());
        valores.put("lp10", producto.getLp10());
        valores.put("lp11", producto.getLp11());
        valores.put("lp12", producto.getLp12());
        valores.put("lp13", producto.getLp13());
        valores.put("lp14", producto.getLp14());
        valores.put("lp15", producto.getLp15());
        valores.put("lp16", producto.getLp16());
        valores.put("lp17", producto.getLp17());
        valores.put("lp18", producto.getLp18());
        valores.put("lp19", producto.getLp19());
        valores.put("lp20", producto.getLp20());
        valores.put("lp21", producto.getLp21());
        valores.put("lp22", producto.getLp22());
        valores.put("lp23", producto.getLp23());
        valores.put("lp24", producto.getLp24());
        valores.put("lp25", producto.getLp25());
        valores.put("lp26", producto.getLp26());
        valores.put("lp27", producto.getLp27());
        valores.put("lp28", producto.getLp28());
        valores.put("lp29", producto.getLp29());
        valores.put("lp30", producto.getLp30());
        valores.put("lp31", producto.getLp31());
        valores.put("lp32", producto.getLp32());
        valores.put("lp33", producto.getLp33());
        valores.put("lp34", producto.getLp34());
        valores.put("lp35", producto.getLp35());
        valores.put("lp36", producto.getLp36());
        valores.put("lp37", producto.getLp37());
        valores.put("lp38", producto.getLp38());
        valores.put("lp39", producto.getLp39());
        valores.put("lp40", producto.getLp40());

        return db.insert("PRODUCTOS", "", valores) > 0;

    }

    /**
     * Inserts a client with esNuevo forced to "0", so it appears in obtenerClientes, listaClientes
     * and verificaClienteExiste. The visit times, contacto and canal start as NULL. A repeated
     * codigo or a null departamento or lp makes insert return -1, and the method false.
     */
    public boolean agregarCliente(ClaseCliente cliente) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("codigo", cliente.getCodigo());
        valores.put("nombre", cliente.getNombre());
        valores.put("nit", cliente.getNit());
        valores.put("direccion", cliente.getDireccion());
        valores.put("departamento", cliente.getDepartamento());
        valores.put("telefono", cliente.getTelefono());
        valores.put("email", cliente.getEmail());
        valores.put("muni", cliente.getMuni());
        valores.put("activo", cliente.getActivo());
        valores.put("lp", cliente.getLp());
        valores.put("longitudSAP", cliente.getLongitudSAP());
        valores.put("latitudSAP", cliente.getLatitudSAP());
        valores.put("esNuevo", "0");
        valores.put("comentario", cliente.getComentario());
        valores.put("U_Fachada", cliente.getU_Fachada());
        valores.put("preguntado", cliente.getPreguntado());
        valores.put("Phone1", cliente.getPhone1());
        valores.put("Phone2", cliente.getPhone2());

        return db.insert("CLIENTES", "", valores) > 0;

    }

    /**
     * Inserts a question; since CODIGO is not a key, a repeated code adds a second row, and
     * verificaPreguntaExiste tells whether the code is already there.
     */
    public boolean agregarPregunta(ClasePregunta pregunta) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("CODIGO", pregunta.getCodigo());
        valores.put("DESCRIPCION", pregunta.getDescripcion());
        valores.put("ESTADO", pregunta.getEstado());

        return db.insert("PREGUNTAS", "", valores) > 0;

    }

    /**
     * New sellers start with activo and usuario 0, so verificaVendedorExiste and vendedoresActivos
     * do not list them until activo becomes 1, and configuraTelefono is what sets usuario.
     */
    public boolean agregarVendedor(String cod, String nombre) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues valores = new ContentValues();
        valores.put("codigo", cod);
        valores.put("nombre", nombre);
        valores.put("activo", "0");
        valores.put("usuario", "0");

        return db.insert("VENDEDORES", "", valores) > 0;

    }

    /**
     * Uses execSQL rather than insert, so a repeated ID or a NULL in a NOT NULL column raises
     * SQLException to the caller instead of returning false; every return is true.
     */
    public boolean agregarFactura(ClaseFacturas factura) {

        Log.i("FACTURA", "vamos a insertar");

        // Newline and carriage-return characters are stripped from the date, so a value read with
        // a trailing "\r\n" is stored without them; getFecha must not return null, as replaceAll
        // is called on it.
        this.getWritableDatabase().execSQL("INSERT INTO FACTURAS (NUMERO,ID,SERIE,CLIENTE,TIPO,FECHA,MONTO) VALUES(?,?,?,?,?,?,?)",
                new Object[]{factura.getNumero(), factura.getId(), factura.getSerie(), factura.getCliente(), factura.getTipo(), factura.getFecha().replaceAll("[\n\r]", ""), factura.getMonto()});

        return true;
    }

    /**
     * Order lines of one order, checked against the client of its header, with unit price and line
     * total from the client's price list. The list number from getLpCliente is joined into the
     * column name, so lp 3 reads P.lp3; it is the one value concatenated into this SQL, while both
     * codes are bound.
     */
    public Cursor obtenerTodoPedido(String codPedido, String codCliente) {
        String lpCliente = this.getLpCliente(codCliente);

        // PRECIO below pads a one-decimal total with a zero: for 2.5 times 5 the total 12.5 has
        // length 4, the character at position 3 is ".", so "12.50" is returned, while 12.25 has
        // "2" there and stays as it is. "." and "0" are in double quotes, which SQLite reads as
        // string literals because no column has those names; _id is the column name CursorAdapter
        // requires.
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT PD.codDetalle AS _id, " +
                        "'CODIGO ' || P.codigo AS CODIGO, " +
                        "'PRECIO ' || P.lp" + lpCliente + " AS PRECIOU, " +
                        "P.nombre AS DESCRIPCION, " +
                        "PD.cantidad AS CANTIDAD, " +
                        "PD.bonificacion AS BONIFICACION, " +
                        "case when substr((P.lp" + lpCliente + " * PD.cantidad),length(ROUND((P.lp" + lpCliente + " * PD.cantidad),2))-1,1) = \".\" then (P.lp" + lpCliente + " * PD.cantidad) || \"0\" else (P.lp" + lpCliente + " * PD.cantidad) end AS PRECIO  " +
                        "FROM PEDIDO_DET PD, " +
                        "PRODUCTOS P, " +
                        "PEDIDO_ENC PE " +
                        "WHERE PE.codPedido=PD.codPedido " +
                        "AND P.codigo=PD.codProducto " +
                        "AND PD.codPedido=? " +
                        "AND PE.cliente=?", new String[]{String.valueOf(codPedido), String.valueOf(codCliente)});
        // moveToFirst returns false on an empty result and the cursor stays before the first row,
        // so callers test it, for example with getCount, before reading a value.
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Lines of one report with both quantities, joined with the header so that only a report of
     * the given client yields rows; codPedido here is a report code and is matched against
     * codInforme.
     */
    public Cursor obtenerTodoInforme(String codPedido, String codCliente) {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT PD.codDetalle AS _id, " +
                        "'CODIGO ' || P.codigo AS CODIGO, " +
                        "P.nombre AS DESCRIPCION, " +
                        "PD.cantidad1 AS CANTIDAD1, " +
                        "PD.cantidad2 AS CANTIDAD2 " +
                        "FROM INFORME_DET PD, " +
                        "PRODUCTOS P, " +
                        "INFORME_ENC PE " +
                        "WHERE PE.codInforme=PD.codInforme " +
                        "AND P.codigo=PD.codProducto " +
                        "AND PD.codInforme=? " +
                        "AND PE.cliente=?", new String[]{String.valueOf(codPedido), String.valueOf(codCliente)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Clients whose name contains the text anywhere, through the LIKE pattern %nombre%; SQLite's
     * LIKE ignores ASCII case, so "ana" also finds "ANA", and a % or _ inside nombre acts as a
     * wildcard. Clients with esNuevo 1 or NULL are left out.
     */
    public Cursor obtenerClientes(String nombre) {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codigo AS _id, " +
                        "'CODIGO ' || codigo AS CODIGO, " +
                        "nombre AS DESCRIPCION " +
                        "FROM CLIENTES " +
                        "WHERE esNuevo<>1 " +
                        "AND nombre like ?", new String[]{"%" + nombre + "%"});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Every column of CLIENTES, in the order Espera writes them: U_Fachada, preguntado, Phone1
     * and Phone2 come last.
     */
    public Cursor exportarClientes() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codigo, " +
                        "nit, " +
                        "nombre, " +
                        "direccion, " +
                        "activo, " +
                        "email," +
                        "horaEntrada," +
                        "horaSalida," +
                        "minEntrada," +
                        "minSalida," +
                        "departamento," +
                        "telefono," +
                        "contacto, " +
                        " muni, " +
                        "lp , " +
                        "latitudSAP , " +
                        "longitudSAP ," +
                        "canal , " +
                        "esNuevo , " +
                        "comentario , " +
                        "U_Fachada , " +
                        "preguntado , " +
                        "Phone1 , " +
                        "Phone2 " +
                        "FROM CLIENTES ", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Every order header regardless of estado, with its fourteen columns in a fixed order that
     * readers of this cursor index by position.
     */
    public Cursor exportarPedido() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codPedido," +
                        "cliente," +
                        "vendedor," +
                        "fecha," +
                        "estado," +
                        "tiempoVisita," +
                        "posicion," +
                        "observacion," +
                        "transporte, " +
                        "tipo, " +
                        "tipoPago, " +
                        "cantPago, " +
                        "respuestas , " +
                        "fotoFachada " +
                        "FROM PEDIDO_ENC ", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Every line of every order, including lines whose header or product is absent, since no join
     * is made.
     */
    public Cursor exportarDetalle() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codPedido," +
                        "codDetalle," +
                        "codProducto," +
                        "cantidad," +
                        "bonificacion, " +
                        "sugerido " +
                        "FROM PEDIDO_DET ", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Code and name of each client not marked esNuevo 1; with no _id column, this cursor cannot
     * back a CursorAdapter.
     */
    public Cursor listaClientes() {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery("SELECT codigo, nombre  FROM CLIENTES WHERE esNuevo<>1 ", null);
        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Code and name of active products only.
     */
    public Cursor listaProductos() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery("SELECT  codigo, nombre FROM PRODUCTOS WHERE activo=1 ", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Deletes all lines of one order and keeps its header; true when any line was removed.
     */
    public boolean eliminarTodoPedido(String codPedido) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("PEDIDO_DET", "codPedido=?", new String[]{String.valueOf(codPedido)}) > 0;
    }

    /**
     * Tells whether a product is already on an order: the cursor holds its codDetalle when it is
     * and no rows when it is not; several lines of the same product give several rows.
     */
    public Cursor obtenerProductoPedido(String codPedido, String codProducto) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT codDetalle " +
                        "FROM PEDIDO_DET " +
                        "WHERE codPedido=? " +
                        "AND codProducto=?", new String[]{String.valueOf(codPedido), String.valueOf(codProducto)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Report version of obtenerProductoPedido; the codPedido argument is matched against
     * codInforme.
     */
    public Cursor obtenerProductoInforme(String codPedido, String codProducto) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT codDetalle " +
                        "FROM INFORME_DET " +
                        "WHERE codInforme=? " +
                        "AND codProducto=?", new String[]{String.valueOf(codPedido), String.valueOf(codProducto)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    public Integer obtenerMaxPedido(String codPedido) {
        SQLiteDatabase db = this.getReadableDatabase();
        Integer valor = 0;
        Cursor c = db.rawQuery(
                "SELECT max(codDetalle) as codDetalle " +
                        "FROM PEDIDO_DET " +
                        "WHERE codPedido=?", new String[]{String.valueOf(codPedido)});
        if (c != null) {
            c.moveToFirst();
            valor = c.getInt(0);
        }
        return valor;
    }

    /**
     * Same as obtenerMaxPedido over INFORME_DET for one report.
     */
    public Integer obtenerMaxInforme(String codInforme) {
        SQLiteDatabase db = this.getReadableDatabase();
        Integer valor = 0;
        Cursor c = db.rawQuery(
                "SELECT max(codDetalle) as codDetalle " +
                        "FROM INFORME_DET " +
                        "WHERE codInforme=?", new String[]{String.valueOf(codInforme)});
        if (c != null) {
            c.moveToFirst();
            valor = c.getInt(0);
        }
        return valor;
    }

    /**
     * Codes of the client's orders with estado 1. No ORDER BY is applied, so with more than one
     * open order their order in the cursor is whatever SQLite yields; the cursor is empty when
     * none is open.
     */
    public Cursor obtenerUltimoPedido(String cliente) {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codPedido " +
                        "FROM PEDIDO_ENC " +
                        "WHERE estado=1 " +
                        "AND cliente=?", new String[]{String.valueOf(cliente)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Report counterpart of obtenerUltimoPedido, returning codInforme of the client's reports with
     * estado 1.
     */
    public Cursor obtenerUltimoInforme(String cliente) {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codInforme " +
                        "FROM INFORME_ENC " +
                        "WHERE estado=1 " +
                        "AND cliente=?", new String[]{String.valueOf(cliente)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Lines of one order priced from one of two columns of PRODUCTOS chosen by clienteGuate:
     * precioG when the client's departamento is 2, precioD otherwise. The one-decimal padding of
     * PRECIO works as in obtenerTodoPedido.
     */
    public Cursor llenaLista(String cliente, String codPedido) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c;
        if (this.clienteGuate(cliente)) {
            c = db.rawQuery("SELECT PD.codDetalle AS _id, 'CODIGO ' || P.codigo AS CODIGO," +
                    "'PRECIO ' || P.precioG AS PRECIOU, P.nombre AS DESCRIPCION, " +
                    "PD.cantidad AS CANTIDAD, PD.bonificacion AS BONIFICACION, " +
                    "case when substr((P.precioG * PD.cantidad),length(ROUND((P.precioG * PD.cantidad),2))-1,1) = \".\" then " +
                    "(P.precioG * PD.cantidad) || \"0\" else (P.precioG * PD.cantidad) end AS PRECIO " +
                    "FROM PEDIDO_DET PD, PRODUCTOS P, PEDIDO_ENC PE " +
                    "WHERE PE.codPedido=PD.codPedido " +
                    "AND P.codigo=PD.codProducto " +
                    "AND PD.codPedido=? " +
                    "AND PE.cliente=?", new String[]{String.valueOf(codPedido), String.valueOf(cliente)});
        } else {
            c = db.rawQuery("SELECT PD.codDetalle AS _id, 'CODIGO ' || P.codigo AS CODIGO," +
                    "'PRECIO ' || P.precioD AS PRECIOU, P.nombre AS DESCRIPCION, " +
                    "PD.cantidad AS CANTIDAD, PD.bonificacion AS BONIFICACION, " +
                    "case when substr((P.precioD * PD.cantidad),length(ROUND((P.precioD * PD.cantidad),2))-1,1) = \".\" then " +
                    "(P.precioD * PD.cantidad) || \"0\" else (P.precioD * PD.cantidad) end AS PRECIO " +
                    "FROM PEDIDO_DET PD, PRODUCTOS P, PEDIDO_ENC PE " +
                    "WHERE PE.codPedido=PD.codPedido " +
                    "AND P.codigo=PD.codProducto " +
                    "AND PD.codPedido=? " +
                    "AND PE.cliente=?", new String[]{String.valueOf(codPedido), String.valueOf(cliente)});
        }

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * Per product, the total quantity the client has ordered across all orders, largest first:
     * lines of 3 and 4 units of one product give TOTAL_PEDIDO 7. Only lines with both a header and
     * a PRODUCTOS row are counted, because of the joins.
     */
    public Cursor obtenerProductosHist(String cliente) {

        String sql = " SELECT  PD.codProducto as _id, PD.codProducto as PRODUCTO, P.nombre as NOMBRE, SUM(PD.cantidad) AS TOTAL_PEDIDO ";
        sql = sql + " FROM PEDIDO_ENC PE ";
        sql = sql + "    ,PEDIDO_DET PD ";
        sql = sql + "    ,PRODUCTOS P ";
        sql = sql + " WHERE PE.codPedido=PD.codPedido ";
        sql = sql + " AND P.codigo=PD.codProducto ";
        sql = sql + " AND PE.cliente = ?";
        sql = sql + " GROUP BY PD.codProducto, P.nombre ";
        sql = sql + " ORDER BY SUM(PD.cantidad) DESC ";

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(cliente)});

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }


    /**
     * Invoices of one client filtered by the one-character TIPO, with ID aliased to _id followed
     * by SERIE, NUMERO, FECHA and MONTO.
     */
    public Cursor obtenerFacturas(String cliente, String tipo) {

        String sql = " SELECT  ID as _id, SERIE ";
        sql = sql + "    , NUMERO ";
        sql = sql + "    , FECHA ";
        sql = sql + "    , MONTO ";
        sql = sql + "     FROM FACTURAS ";
        sql = sql + "WHERE TIPO=? AND CLIENTE = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(tipo), String.valueOf(cliente)});

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }

    /**
     * A seller's orders, highest codPedido first. The column names are written in capitals, and
     * SQLite matches identifiers regardless of case, so they reach codPedido, fecha and the rest.
     */
    public Cursor obtenerPedidosTop(String vendedor) {

        String sql = " SELECT CODPEDIDO as _id, CODPEDIDO ";
        sql = sql + "    , FECHA ";
        sql = sql + "    , ESTADO ";
        sql = sql + "    , TIPO ";
        sql = sql + "    , CLIENTE ";
        sql = sql + "     FROM PEDIDO_ENC ";
        sql = sql + " WHERE VENDEDOR= ?";
        sql = sql + " ORDER BY CODPEDIDO DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(vendedor)});

        if (c != null) {
            c.moveToFirst();
        }

        return c;
    }


    /**
     * Returns 0 when the client is marked 'Activado' and 1 for any other text or NULL. An unknown
     * client returns 0.
     */
    public int obtenerPreguntado(String codigo) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT preguntado " +
                        "FROM CLIENTES " +
                        "WHERE codigo=?", new String[]{String.valueOf(codigo)});

        // moveToFirst returning false means no client has that code. A NULL preguntado reads as
        // null, fails the equals test and so returns 1, like any text other than 'Activado'.
        if (c != null && c.moveToFirst()) {
            String preguntado = c.getString(0);
            c.close();
            if ("Activado".equals(preguntado)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    /**
     * Code and text of questions with ESTADO 1, in the order SQLite returns them.
     */
    public Cursor obtenerPreguntas() {


        String sql = " SELECT CODIGO ";
        sql = sql + "    , DESCRIPCION ";
        sql = sql + "     FROM PREGUNTAS ";
        sql = sql + " WHERE ESTADO= 1";


        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(sql, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;

    }

    /**
     * Code of the seller marked usuario=1 by configuraTelefono, or "" when none is; if several are
     * marked, the first row SQLite returns wins.
     */
    public String vendedorTelefono() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT codigo FROM VENDEDORES WHERE usuario=1", null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            return c.getString(0);
        } else {
            return "";
        }
    }

    /**
     * Worked: sap_id "12" with 37 client rows gives 12*10000 + 37 + 1 = 120038. The bound value is
     * text and the multiplication turns it into a number. count(*) without GROUP BY yields exactly
     * one row, and it counts all clients, esNuevo ones included.
     */
    public String nuevoCodCliente(String sap_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Codigo nuevo: id SAP * 10000 + cantidad de clientes + 1
        Cursor c = db.rawQuery("SELECT ((?*10000)) + count(*) + 1 as new_codigo FROM CLIENTES", new String[]{String.valueOf(sap_id)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            return c.getString(0);
        } else {
            return "";
        }
    }

    /**
     * Department number for a department name, matched exactly; 0 when the name is not stored.
     */
    public Integer getCodDepto(String departamento) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT ID_DEPARTAMENTO FROM DEPARTAMENTOS WHERE DEPARTAMENTO=?", new String[]{String.valueOf(departamento)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            return c.getInt(0);
        } else {
            return 0;
        }
    }


    /**
     * Visit length from the client's stored entry and exit times, returned as "hours/minutes".
     * Entry 9:40 and exit 11:15 differ in hour, so horas = 11 - 9 - 1 = 1 and minutos = 15 + (60 -
     * 40) = 35, giving "1/35"; entry 9:10 and exit 9:50 share the hour, giving "0/40". An unknown
     * client returns "".
     */
    public String obtenerTiempoCliente(String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT horaSalida,  horaEntrada, minSalida, minEntrada FROM CLIENTES WHERE codigo=?", new String[]{String.valueOf(codigo)});
        if (c.getCount() > 0) {
            int horas = 0;
            int minutos = 0;
            c.moveToFirst();
            int hSalida = c.getInt(0);
            int hEntrada = c.getInt(1);
            int mSalida = c.getInt(2);
            int mEntrada = c.getInt(3);
            if (hSalida == hEntrada) {
                minutos = mSalida - mEntrada;
            } else {
                horas = (hSalida - hEntrada) - 1;
                minutos = (mSalida + (60 - mEntrada));
            }
            return String.valueOf(horas) + "/" + String.valueOf(minutos);
        } else {
            return "";
        }
    }

    /**
     * Marks the device's seller for vendedorTelefono; other sellers keep whatever usuario they
     * had.
     */
    public void configuraTelefono(String codigo) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE VENDEDORES SET usuario=1 WHERE codigo=?", new Object[]{codigo});
    }

    /**
     * Stores the facade photo reference of an order header, which obtenerPedidosPendientes and
     * exportarPedido return.
     */
    public void guardaFotoFachada(String codPedido, String foto) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE PEDIDO_ENC SET fotoFachada=? WHERE codPedido=?", new Object[]{foto, codPedido});
    }

    /**
     * Headers with estado 2, with the columns read when sending them; fecha and estado are not
     * among them.
     */
    public Cursor obtenerPedidosPendientes() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codPedido, cliente, vendedor, tiempoVisita, posicion, observacion, transporte, tipo, tipoPago, cantPago, respuestas, fotoFachada " +
                        "FROM PEDIDO_ENC " +
                        "WHERE estado=2", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Report headers with estado 2, returning the report's own foto column along with position and
     * observation.
     */
    public Cursor obtenerInformesPendientes() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery(
                "SELECT codInforme, cliente, vendedor, posicion, foto, observacion, tipo " +
                        "FROM INFORME_ENC " +
                        "WHERE estado=2", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Seller name by code, or "" when the code is unknown.
     */
    public String getNombreVendedor(String cod) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT c.nombre FROM VENDEDORES c WHERE c.codigo=? ", new String[]{String.valueOf(cod)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            return c.getString(0);
        } else {
            return "";
        }
    }

    /**
     * U_Fachada of a client: "No" when the column is NULL or the lookup throws, "" when the client
     * is unknown, otherwise the stored text.
     */
    public String getEstadoFachada(String cod) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT c.U_Fachada FROM CLIENTES c WHERE c.codigo=? ", new String[]{String.valueOf(cod)});
            if (c.getCount() > 0) {
                c.moveToFirst();
                if (c.getString(0) == null) {
                    return "No";
                } else {
                    return c.getString(0);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            return "No";
        }
    }

    /**
     * Active sellers, with codigo aliased to _id so the cursor can back a list adapter.
     */
    public Cursor vendedoresActivos() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery("SELECT codigo AS _id, nombre FROM VENDEDORES WHERE activo=1", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Every client, new or not, with its coordinates; latitudSAP and longitudSAP stay NULL for
     * clients stored without them.
     */
    public Cursor getGeoClientes() {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar todos los registros
        Cursor c = db.rawQuery("SELECT codigo as _id, codigo, nit, nombre, direccion, latitudSAP, longitudSAP  FROM CLIENTES  " , null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * true when a client with this code exists and has activo 1; an inactive or unknown client
     * gives false.
     */
    public boolean verificaClienteActivo(String codigo) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT codigo " +
                        "FROM CLIENTES " +
                        "WHERE activo=1 " +
                        "AND codigo=?", new String[]{String.valueOf(codigo)});
        return c.getCount() > 0;

    }


    /**
     * Compares upper-cased forms on both sides, so "ab12" finds a stored "AB12"; only active
     * products count, and codigo must not be null since toUpperCase is called on it.
     */
    public boolean verificaProductoExiste(String codigo) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT codigo " +
                        "FROM PRODUCTOS " +
                        "WHERE activo=1 " +
                        "AND upper(codigo)=?", new String[]{codigo.toUpperCase()});
        return c.getCount() > 0;
    }

    /**
     * Counts only clients not marked esNuevo 1; a row with NULL esNuevo also fails the <> test and
     * so is reported as missing.
     */
    public boolean verificaClienteExiste(String codigo) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT codigo " +
                        "FROM CLIENTES " +
                        "WHERE esNuevo<>1 " +
                        "AND codigo=?", new String[]{String.valueOf(codigo)});
        try {
            return c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The code is written into the SQL as a quoted number; CODIGO has INTEGER affinity, so SQLite
     * converts the text '5' to 5 before comparing, and the match works as with a bound number.
     */
    public boolean verificaPreguntaExiste(int cod) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT CODIGO FROM PREGUNTAS " +
                        "WHERE  CODIGO='" + cod + "'", null);
        try {
            return c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Only active sellers count, so a seller stored by agregarVendedor, which sets activo 0, is
     * reported as missing.
     */
    public boolean verificaVendedorExiste(String codigo) {

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT codigo " +
                        "FROM VENDEDORES " +
                        "WHERE activo=1 " +
                        "AND codigo=?", new String[]{String.valueOf(codigo)});
        try {
            return c.getCount() > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * true when the client exists with departamento 2; this choice sets the price column in
     * llenaLista and UBICACION in bonificacionPermitida, and an unknown client gives false.
     */
    public boolean clienteGuate(String codigo) {
        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar por llave
        Cursor c = db.rawQuery(
                "SELECT codigo " +
                        "FROM CLIENTES " +
                        "WHERE departamento=2 " +
                        "AND codigo=?", new String[]{String.valueOf(codigo)});
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    /**
     * Name, quantity, bonus and product code of one order line at indexes 0 to 3; all four stay
     * null when the line or its product is not found.
     */
    public String[] getProductoList(String codDetalle, String codPedido) {

        String[] datos = new String[4];

        SQLiteDatabase db = this.getReadableDatabase();
        //-- Seleccionar registro para mostar sus datos
        Cursor c = db.rawQuery(
                "SELECT P.nombre AS DESCRIPCION, " +
                        "PD.cantidad AS CANTIDAD, " +
                        "PD.bonificacion AS BONIFICACION, " +
                        "P.codigo as CODIGO " +
                        "FROM PEDIDO_DET PD, PRODUCTOS P " +
                        "WHERE P.codigo=PD.codProducto " +
                        "AND PD.codPedido=? " +
                        "AND PD.codDetalle=?", new String[]{String.valueOf(codPedido), String.valueOf(codDetalle)});

        if (c != null && c.getCount() > 0) {
            //Nos aseguramos de que existe al menos un registro
            c.moveToFirst();
            // Recogemos los datos
            datos[0] = c.getString(0);
            datos[1] = c.getString(1);
            datos[2] = c.getString(2);
            datos[3] = c.getString(3);
        }

        return datos;
    }

    /**
     * Eleven client fields for display. Index 3 joins address, department name and municipality as
     * "direccion, departamento, muni"; SQLite's || gives NULL when any part is NULL, so one
     * missing part empties the whole entry. A client without a matching DEPARTAMENTOS row is not
     * found and the array stays all null; an exception is logged and leaves what was already
     * filled.
     */
    public String[] getDataCliente(String cod) {

        String[] datos = new String[11];
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            //-- Seleccionar registro para mostar sus datos
            Cursor c = db.rawQuery(
                    "SELECT c.codigo, c.nombre, c.nit, c.direccion || ', ' || d.departamento || ', ' || c.muni, c.email, c.telefono, contacto, activo, comentario, Phone1, Phone2  " +
                            "FROM CLIENTES c, DEPARTAMENTOS d " +
                            "WHERE c.departamento=d.ID_DEPARTAMENTO " +
                            "AND c.codigo=?", new String[]{String.valueOf(cod)});
            if (c != null && c.getCount() > 0) {
                //Nos aseguramos de que existe al menos un registro
                c.moveToFirst();
                // Recogemos los datos
                datos[0] = c.getString(0);
                datos[1] = c.getString(1);
                datos[2] = c.getString(2);
                datos[3] = c.getString(3);
                datos[4] = c.getString(4);
                datos[5] = c.getString(5);
                datos[6] = c.getString(6);
                datos[7] = c.getString(7);
                datos[8] = c.getString(8);
                datos[9] = c.getString(9);
                datos[10] = c.getString(10);
            }
        } catch (Exception ex) {
            Log.i("INFO CLIENTE", ex.getMessage());
        }
        return datos;
    }

    /**
     * Client's price list number as text, such as "3", or "" for an unknown client;
     * obtenerTodoPedido turns it into a column name and obtenerPrecioProducto into a cursor index.
     */
    public String getLpCliente(String cod) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT c.lp FROM CLIENTES c WHERE c.codigo=? ", new String[]{String.valueOf(cod)});
        try {
            if (c.getCount() > 0) {
                c.moveToFirst();
                return c.getString(0);
            } else {
                return "";
            }
        } finally {
            c.close();
        }
    }

    /**
     * Client code for a NIT; with several clients sharing a NIT the first row SQLite returns wins,
     * and "" means none.
     */
    public String getClienteNit(String cod) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT c.codigo FROM CLIENTES c WHERE c.nit=? ", new String[]{String.valueOf(cod)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            return c.getString(0);
        } else {
            return "";
        }
    }

    /**
     * Stock of an active product as text; "" for an empty code or an unknown or inactive product.
     * cod must not be null, since isEmpty is called on it.
     */
    public String obtenerStockProducto(String cod) {
        if(!cod.isEmpty()) {
            SQLiteDatabase db = this.getReadableDatabase();
            //-- Seleccionar registro para mostar sus datos
            Cursor c = db.rawQuery(
                    "SELECT P.stock " +
                            "FROM PRODUCTOS P " +
                            "WHERE P.codigo=? " +
                            "AND P.activo=1", new String[]{cod});

            if (c != null) {
                if (c.getCount() > 0) {
                    //Nos aseguramos de que existe al menos un registro
                    c.moveToFirst();
                    // Recogemos los datos

                    return c.getString(0);
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }else{
            return "";
        }

    }

    /**
     * Price of an active product under the client's list: lp 3 reads cursor column 3, which is
     * P.lp3 because column 0 is codigo, so lp must be between 1 and 40 to land on a price column.
     * An unknown client makes getLpCliente return "" and Integer.parseInt throws
     * NumberFormatException, which is not caught here.
     */
    public String obtenerPrecioProducto(String cod, String cliente) {
        if(!cod.isEmpty()) {
            // Numero de lista de precios del cliente; coincide con el indice de la columna lpN en el cursor
            int lp = Integer.parseInt(this.getLpCliente(cliente));
            SQLiteDatabase db = this.getReadableDatabase();
            //-- Seleccionar registro para mostar sus datos
            Cursor c = db.rawQuery(
                    "SELECT P.codigo, " +
                            "P.lp1, " +
                            "P.lp2, " +
                            "P.lp3, " +
                            "P.lp4, " +
                            "P.lp5, " +
                            "P.lp6, " +
                            "P.lp7, " +
                            "P.lp8, " +
                            "P.lp9, " +
                            "P.lp10, " +
                            "P.lp11, " +
                            "P.lp12, " +
                            "P.lp13, " +
                            "P.lp14, " +
                            "P.lp15, " +
                            "P.lp16, " +
                            "P.lp17, " +
                            "P.lp18, " +
                            "P.lp19, " +
                            "P.lp20, " +
                            "P.lp21, " +
                            "P.lp22, " +
                            "P.lp23, " +
                            "P.lp24, " +
                            "P.lp25, " +
                            "P.lp26, " +
                            "P.lp27, " +
                            "P.lp28, " +
                            "P.lp29, " +
                            "P.lp30, " +
                            "P.lp31, " +
                            "P.lp32, " +
                            "P.lp33, " +
                            "P.lp34, " +
                            "P.lp35, " +
                            "P.lp36, " +
                            "P.lp37, " +
                            "P.lp38, " +
                            "P.lp39, " +
                            "P.lp40 " +
                            "FROM PRODUCTOS P " +
                            "WHERE P.codigo=? " +
                            "AND P.activo=1", new String[]{cod});
            if (c != null) {
                if (c.getCount() > 0) {
                    //Nos aseguramos de que existe al menos un registro
                    c.moveToFirst();
                    // Recogemos los datos

                    return c.getString(lp);

                } else {
                    return "";
                }
            } else {
                return "";
            }
        }else{
            return "";
        }

    }

    /**
     * Name of an active product, or "" for an empty, unknown or inactive code.
     */
    public String obtenerDatoProducto(String cod, String cliente) {
        if(!cod.isEmpty()) {
            SQLiteDatabase db = this.getReadableDatabase();
            //-- Seleccionar registro para mostar sus datos
            Cursor c = db.rawQuery(
                    "SELECT P.nombre " +
                            "FROM PRODUCTOS P " +
                            "WHERE P.codigo=? " +
                            "AND P.activo=1", new String[]{cod});
            if (c != null) {
                if (c.getCount() > 0) {
                    //Nos aseguramos de que existe al menos un registro
                    c.moveToFirst();
                    // Recogemos los datos

                    return c.getString(0);

                } else {
                    return "";
                }
            } else {
                return "";
            }
        }else{
            return "";
        }

    }


    /**
     * Order lines for sending, with codDetalle returned as NUM_PEDIDO plus product, quantities and
     * the sugerido text; the header join limits rows to an order of the given client.
     */
    public Cursor obtenerPedidoEnviar(String codPedido, String codCliente) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT PD.codDetalle AS NUM_PEDIDO, " +
                        "P.codigo AS PRODUCTO, " +
                        "PD.cantidad AS CANTIDAD, " +
                        "PD.bonificacion AS BONIFICACION, " +
                        "PD.sugerido as SUGERIDO " +
                        "FROM PEDIDO_DET PD, " +
                        "PRODUCTOS P, " +
                        "PEDIDO_ENC PE " +
                        "WHERE PE.codPedido=PD.codPedido " +
                        "AND P.codigo=PD.codProducto " +
                        "AND PD.codPedido=? " +
                        "AND PE.cliente=?", new String[]{String.valueOf(codPedido), String.valueOf(codCliente)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Report lines for sending, codDetalle as NUM_INFORME plus product and both quantities,
     * limited to a report of the given client.
     */
    public Cursor obtenerInformeEnviar(String codInforme, String codCliente) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(
                "SELECT PD.codDetalle AS NUM_INFORME, " +
                        "P.codigo AS PRODUCTO, " +
                        "PD.cantidad1 AS CANTIDAD1, " +
                        "PD.cantidad2 AS CANTIDAD2 " +
                        "FROM INFORME_DET PD, " +
                        "PRODUCTOS P, " +
                        "INFORME_ENC PE " +
                        "WHERE PE.codInforme=PD.codInforme " +
                        "AND P.codigo=PD.codProducto " +
                        "AND PD.codInforme=? " +
                        "AND PE.cliente=?", new String[]{String.valueOf(codInforme), String.valueOf(codCliente)});
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }


    /**
     * Largest bonus any tier linked to the product grants for cantidad units: an exact multiple
     * earns the bonus times the multiple, otherwise reaching the threshold earns it once. Tiers 12
     * to 2 and 6 to 1 with cantidad 18: 18 reaches 12 without being a multiple, giving 2; 18 is 3
     * times 6, giving 3; the result is 3. With cantidad 0 every tier yields 0, and a non-numeric
     * cantidad throws NumberFormatException.
     */
    public Integer bonificacionPermitida(String cantidad, String producto, String cliente) {
        Integer valor = 0;

        Integer ubicacion;
        // Location 1 for clients in departamento 2 and 2 for all others; it selects which
        // BONIFICACION_PRODUCTO links apply, and being an Integer only digits enter the SQL.
        if (this.clienteGuate(cliente)) {
            ubicacion = 1;
        } else {
            ubicacion = 2;
        }

        SQLiteDatabase db = this.getReadableDatabase();

        String sql = " SELECT TB.CANTIDAD, TB.BONIFICACION, BP.PRODUCTO ";
        sql += "FROM BONIFICACION_PRODUCTO BP, TIPOS_BONIFICACION TB ";
        sql += "WHERE TB.ID_TIPO=BP.TIPO_BONIFICACION ";
        sql += "AND BP.PRODUCTO=? ";
        sql += "AND BP.UBICACION=" + ubicacion + " ";
        sql += "ORDER BY TB.CANTIDAD DESC; ";
        Log.i("BONIFICACION", sql);
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(producto)});

        if (c != null) {
            Log.i("BONIFICACION", String.valueOf(c.getCount()));
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    Log.i("BONIFICACION", "PRODUCTO=" + c.getString(2) + " compara=" + producto);
                    // Si la cantidad es multiplo exacto, la bonificacion se multiplica; si no, aplica la del rango alcanzado
                    int calculo = esMultiplo(Integer.valueOf(cantidad), Integer.valueOf(c.getString(0)));
                    // calculo 0 means cantidad is not an exact multiple of this tier's CANTIDAD,
                    // so the tier counts once and only when cantidad reaches that threshold.
                    if (calculo == 0) {
                        if (Integer.valueOf(cantidad) >= Integer.valueOf(c.getString(0)) && Integer.valueOf(c.getString(1)) > valor) {
                            valor = Integer.valueOf(c.getString(1));
                        }
                    } else {
                        int calculo1 = calculo * Integer.valueOf(c.getString(1));
                        if (calculo1 > valor) {
                            valor = calculo1;
                        }
                    }

                    Log.e("BONIFICACION", "DATOS " + cantidad + "--" + c.getString(0) + "--" + c.getString(1) + "--" + c.getString(2));
                } while (c.moveToNext());
            }
            // Closed here because the result is a plain number; unlike the Cursor-returning
            // methods, nothing stays open for the caller.
            c.close();
        }
        return valor;
    }

    /**
     * Quotient n / m when m divides n exactly, else 0: esMultiplo(24, 12) is 2 and esMultiplo(18,
     * 12) is 0. n = 0 also gives 0, so the caller cannot tell it from a non-multiple, and m = 0
     * throws ArithmeticException.
     */
    public static Integer esMultiplo(int n, int m) {
        if (n % m == 0) {
            return n / m;
        }
        return 0;
    }


    /**
     * Runs the same steps for any older version: nine tables are dropped with their rows and
     * created empty from the same strings as onCreate, then actualiza.sql is loaded. FACTURAS,
     * DEPARTAMENTOS and PREGUNTAS are neither dropped nor created here, so they keep their rows
     * and their existing columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        db.execSQL("DROP TABLE IF EXISTS [PRODUCTOS]");
        db.execSQL("DROP TABLE IF EXISTS [CLIENTES]");
        db.execSQL("DROP TABLE IF EXISTS [PEDIDO_ENC]");
        db.execSQL("DROP TABLE IF EXISTS [PEDIDO_DET]");
        db.execSQL("DROP TABLE IF EXISTS [TIPOS_BONIFICACION]");
        db.execSQL("DROP TABLE IF EXISTS [BONIFICACION_PRODUCTO]");
        db.execSQL("DROP TABLE IF EXISTS [VENDEDORES]");
        db.execSQL("DROP TABLE IF EXISTS [INFORME_ENC]");
        db.execSQL("DROP TABLE IF EXISTS [INFORME_DET]");
        // Recreation order does not matter, as no table declares a foreign key; a failing
        // statement here escapes onUpgrade and rolls back the whole upgrade, drops included.
        db.execSQL(sqlCreateP);
        db.execSQL(sqlCreate);
        db.execSQL(sqlCreateV);
        db.execSQL(sqlCreateEP);
        db.execSQL(sqlCreateDP);
        db.execSQL(sqlCreateTB);
        db.execSQL(sqlCreateBP);
        db.execSQL(sqlCreateIS);
        db.execSQL(sqlCreateDI);

        InputStream fichInsert = null;
        String line = "";
        try {

            // Same format as import.sql: one complete statement per line, loading stops at the
            // first blank line, and it runs in the transaction SQLiteOpenHelper opens for
            // onUpgrade. A missing script or a bad line is logged, and the new tables stay.
            fichInsert = mContext.getAssets().open("actualiza.sql");


            if (fichInsert != null) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(fichInsert));
                line = reader.readLine();
                while (!TextUtils.isEmpty(line)) {
                    db.execSQL(line);
                    line = reader.readLine();
                }
            }
        } catch (Exception ex) {
            // Only the exception text is logged, without the failing line that onCreate appends to
            // its message.
            Log.e("ERROR AL ACTUALIZAR ", ex.toString());
        } finally {
            try {
                if (fichInsert != null) {
                    fichInsert.close();
                }
            } catch (IOException io) { }
        }

    }


}
