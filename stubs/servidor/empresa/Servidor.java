/*
 * Stand-in for the company's server, which can't be had here. It runs on the JDK alone, listens on
 * 127.0.0.1 on the app's ports (3510: SOAP and the XML files; 3501: new clients), reads its data
 * from datos.txt beside it and computes every answer from that data, what it has received and the
 * request. Start: java stubs/servidor/empresa/Servidor.java [data file]
 */
package empresa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Servidor {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Records of the data file by kind, each a list of its fields, plus what was received. */
    final Map<String, List<String[]>> datos = new HashMap<>();
    public final Map<String, String> dispositivos = new ConcurrentHashMap<>();
    final Map<String, String> archivos = new HashMap<>();
    public final Map<String, String[]> pedidosRecibidos = new ConcurrentHashMap<>();
    public final List<String[]> informesRecibidos = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servidores = new ArrayList<>();
    /** Both ports share one thread, so requests are answered one at a time. */
    private final ExecutorService hilo = Executors.newSingleThreadExecutor();

    public static void main(String[] args) throws IOException {
        Path datos = Path.of(args.length > 0 ? args[0] : "stubs/servidor/empresa/datos.txt");
        new Servidor(datos).iniciar();
        System.out.println("Servidor de la empresa en 127.0.0.1:3510 y 127.0.0.1:3501");
    }

    public Servidor(Path archivo) throws IOException {
        for (String linea : Files.readAllLines(archivo, StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#")) {
                continue;
            }
            String[] campos = linea.split("\\|", -1);
            datos.computeIfAbsent(campos[0], k -> new ArrayList<>()).add(campos);
        }
        for (String[] d : lista("dispositivo")) {
            dispositivos.put(d[1], d[2]);
        }
    }

    public Servidor iniciar() throws IOException {
        for (int puerto : new int[]{3510, 3501}) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
            http.createContext("/", this::atender);
            http.setExecutor(hilo);
            http.start();
            servidores.add(http);
        }
        return this;
    }

    public void detener() {
        for (HttpServer http : servidores) {
            http.stop(0);
        }
        hilo.shutdown();
    }

    List<String[]> lista(String tipo) {
        return datos.getOrDefault(tipo, new ArrayList<>());
    }

    private void atender(HttpExchange ex) throws IOException {
        int codigo = 200;
        String tipo = "text/xml; charset=utf-8";
        String cuerpo;
        String ruta = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("POST") && ruta.endsWith("/envio_pedidos.asmx")) {
            try {
                cuerpo = soap(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                codigo = 500;
                cuerpo = sobre("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                        + xml(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>");
            }
        } else if (archivos.containsKey(ruta.substring(1))) {
            cuerpo = archivos.get(ruta.substring(1));
        } else {
            codigo = 404;
            tipo = "text/plain";
            cuerpo = "No existe " + ruta;
        }
        byte[] bytes = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream salida = ex.getResponseBody()) {
            salida.write(bytes);
        }
    }

    /** Reads the operation and its parameters out of the envelope and wraps its result. */
    String soap(String peticion) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(peticion)))
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element operacion = hijos(body).get(0);
        Map<String, String> p = new HashMap<>();
        for (Element e : hijos(operacion)) {
            p.put(e.getLocalName(), e.getTextContent());
        }
        String nombre = operacion.getLocalName();
        String resultado = operacion(nombre, p);
        return sobre("<" + nombre + "Response xmlns=\"" + operacion.getNamespaceURI() + "\"><" + nombre + "Result>"
                + xml(resultado) + "</" + nombre + "Result></" + nombre + "Response>");
    }

    String operacion(String nombre, Map<String, String> p) {
        switch (nombre) {
            case "verificaIMEI": {
                String vendedor = dispositivos.get(p.get("imei"));
                String[] v = vendedor == null ? null : buscar("vendedor", 1, vendedor);
                if (v == null) {
                    return "0!Dispositivo no registrado!NINGUNO";
                }
                String[] d = buscar("dispositivo", 1, p.get("imei"));
                return v[1] + "!" + v[2] + "!" + (d == null ? "VENTAS" : d[3]);
            }
            case "actualizaIMEI":
                if (buscar("vendedor", 1, p.get("vendedor")) == null) {
                    return "Vendedor " + p.get("vendedor") + " no existe";
                }
                dispositivos.put(p.get("idTelefono"), p.get("vendedor"));
                return "";
            case "generarArchivos":
                return generarArchivos(p.get("vendedor"));
            case "preguntas": {
                List<String> filas = new ArrayList<>();
                for (String[] q : lista("pregunta")) {
                    filas.add("{\"CODIGO\":" + q[1] + ",\"DESCRIPCION\":" + json(q[2]) + ",\"ESTADO\":" + q[3] + "}");
                }
                return tabla(filas);
            }
            case "reporteVentasSAP2":
                return reporteVentas(p.get("vendedor"));
            case "reporteSaldosSAP": {
                List<String> filas = new ArrayList<>();
                for (String[] f : lista("factura")) {
                    if (f[7].equals(p.get("cliente")) && Double.parseDouble(f[8]) > 0) {
                        filas.add("{\"factura\":" + json(f[2] + "-" + f[3]) + ",\"fecha\":" + json(f[4])
                                + ",\"total_factura\":" + f[5] + ",\"saldo\":" + f[8] + "}");
                    }
                }
                return tabla(filas);
            }
            case "reporteVentasAnualSAP":
                return reporteAnual(p.get("cliente"));
            case "recibirPedido":
                return recibirPedido(p);
            case "recibirInforme":
                if (buscar("cliente", 2, p.get("cliente")) == null) {
                    return "Cliente " + p.get("cliente") + " no existe";
                }
                informesRecibidos.add(new String[]{p.get("vendedor"), p.get("cliente"), p.get("numPedido"), p.get("tipo"), p.get("foto")});
                return "";
            case "recibirCliente":
                return recibirCliente(p);
            default:
                throw new IllegalArgumentException("Operacion desconocida " + nombre);
        }
    }

    /** Builds the seller's client file, the invoices of those clients, the products and the queries. */
    String generarArchivos(String vendedor) {
        if (buscar("vendedor", 1, vendedor) == null) {
            return "Vendedor " + vendedor + " no existe";
        }
        StringBuilder c = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><clientes>");
        List<String> suyos = new ArrayList<>();
        for (String[] k : lista("cliente")) {
            if (k[1].equals(vendedor)) {
                suyos.add(k[2]);
                c.append("<cliente>").append(e("codigo", k[2])).append(e("nit", k[3])).append(e("nombre", k[4]))
                        .append(e("direccion", k[5])).append(e("departamento", k[6])).append(e("muni", k[7]))
                        .append(e("telefono", k[8])).append(e("email", k[9])).append(e("activo", k[10])).append(e("lp", k[11]));
                if (!k[12].isEmpty()) {
                    c.append(e("latitudSAP", k[12])).append(e("longitudSAP", k[13]));
                }
                c.append(e("comentario", k[14])).append(e("U_Fachada", k[15])).append(e("preguntado", k[16]))
                        .append(e("Phone1", k[17])).append(e("Phone2", k[18])).append("</cliente>");
            }
        }
        archivos.put("Acliente" + vendedor + ".xml", c.append("</clientes>").toString());

        StringBuilder f = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><facturas>");
        for (String[] k : lista("factura")) {
            if (suyos.contains(k[7])) {
                f.append("<factura>").append(e("id", k[1])).append(e("serie", k[2])).append(e("numero", k[3]))
                        .append(e("fecha", k[4])).append(e("monto", k[5])).append(e("tipo", k[6]))
                        .append(e("cliente", k[7])).append("</factura>");
            }
        }
        archivos.put("Afactura.xml", f.append("</facturas>").toString());

        StringBuilder pr = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><productos>");
        for (String[] k : lista("producto")) {
            pr.append("<producto>").append(e("codigo", k[1])).append(e("nombre", k[2])).append(e("activo", k[3]))
                    .append(e("stock", k[4]));
            String[] precios = k[6].split(",");
            for (int i = 1; i <= 40; i++) {
                pr.append(e("lp" + i, i <= precios.length ? precios[i - 1] : "0"));
            }
            pr.append("</producto>");
        }
        archivos.put(vendedor.equals("5") ? "AproductoS2.xml" : "AproductoS.xml", pr.append("</productos>").toString());

        StringBuilder q = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><querys>");
        List<String> sql = new ArrayList<>(List.of("DELETE FROM TIPOS_BONIFICACION", "DELETE FROM BONIFICACION_PRODUCTO",
                "UPDATE VENDEDORES SET activo=1 WHERE codigo=" + Integer.parseInt(vendedor)));
        for (String[] t : lista("tipo_bonificacion")) {
            sql.add("INSERT INTO TIPOS_BONIFICACION VALUES (" + Integer.parseInt(t[1]) + ", " + texto(t[2]) + ", "
                    + Integer.parseInt(t[3]) + ", " + Integer.parseInt(t[4]) + ", " + Integer.parseInt(t[5]) + ")");
        }
        for (String[] b : lista("bonificacion_producto")) {
            sql.add("INSERT INTO BONIFICACION_PRODUCTO VALUES (" + texto(b[1]) + ", " + Integer.parseInt(b[2]) + ", "
                    + Integer.parseInt(b[3]) + ")");
        }
        for (String s : sql) {
            q.append("<query>").append(e("id", s)).append("</query>");
        }
        archivos.put("Aquery.xml", q.append("</querys>").toString());
        return "";
    }

    String recibirPedido(Map<String, String> p) {
        if (buscar("vendedor", 1, p.get("vendedor")) == null) {
            return "Vendedor " + p.get("vendedor") + " no existe";
        }
        if (buscar("cliente", 2, p.get("cliente")) == null) {
            return "Cliente " + p.get("cliente") + " no existe";
        }
        List<String> lineas = new ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element raiz = factory.newDocumentBuilder()
                    .parse(new org.xml.sax.InputSource(new java.io.StringReader(p.get("detalle")))).getDocumentElement();
            for (Element d : hijos(raiz)) {
                lineas.add(d.getAttribute("PRODUCTO") + ":" + d.getAttribute("CANTIDAD"));
            }
        } catch (Exception e) {
            return "Detalle invalido: " + e.getMessage();
        }
        if (lineas.isEmpty()) {
            return "El pedido " + p.get("numPedido") + " no tiene detalle";
        }
        // One order per seller and number: sending it again replaces it.
        pedidosRecibidos.put(p.get("vendedor") + "/" + p.get("numPedido"), new String[]{"pedido", p.get("vendedor"),
                p.get("cliente"), p.get("numPedido"), LocalDate.now().toString(), "0", String.join(";", lineas)});
        return "";
    }

    String recibirCliente(Map<String, String> p) {
        if (buscar("vendedor", 1, p.get("vendedor")) == null) {
            return "Vendedor " + p.get("vendedor") + " no existe";
        }
        if (buscar("cliente", 2, p.get("codigo")) != null) {
            return "El cliente " + p.get("codigo") + " ya existe";
        }
        if (p.getOrDefault("nombre", "").isBlank()) {
            return "El cliente no tiene nombre";
        }
        datos.computeIfAbsent("cliente", k -> new ArrayList<>()).add(new String[]{"cliente", p.get("vendedor"),
                p.get("codigo"), p.get("nit"), p.get("nombre"), p.get("direccion"), p.get("departamento"), p.get("municipio"),
                p.get("telefono"), p.get("email"), "1", "3", "", "", "Cliente nuevo, canal " + p.get("canal"), "No", "",
                p.get("telefono"), ""});
        return "";
    }

    /** Per company of the seller: budget, invoiced (null when none) and ordered amounts, in all and today. */
    String reporteVentas(String vendedor) {
        String hoy = LocalDate.now().toString();
        List<String[]> pedidos = new ArrayList<>();
        for (String[] k : lista("pedido")) {
            if (k[1].equals(vendedor)) {
                pedidos.add(k);
            }
        }
        for (String[] k : pedidosRecibidos.values()) {
            if (k[1].equals(vendedor)) {
                pedidos.add(k);
            }
        }
        Map<String, double[]> empresas = new LinkedHashMap<>();
        for (String[] b : lista("presupuesto")) {
            if (b[1].equals(vendedor)) {
                empresas.put(b[2], new double[]{Double.parseDouble(b[3]), -1, -1, 0, 0});
            }
        }
        for (String[] f : lista("factura")) {
            String[] cliente = buscar("cliente", 2, f[7]);
            if (cliente != null && cliente[1].equals(vendedor) && empresas.containsKey(f[9])) {
                sumar(empresas.get(f[9]), 1, Double.parseDouble(f[5]), f[4].equals(hoy));
            }
        }
        int facturados = 0;
        for (String[] k : pedidos) {
            facturados += k[5].equals("1") ? 1 : 0;
            int lp = Integer.parseInt(buscar("cliente", 2, k[2])[11]);
            for (String linea : k[6].split(";")) {
                String[] pc = linea.split(":");
                String[] producto = buscar("producto", 1, pc[0]);
                if (producto != null && empresas.containsKey(producto[5])) {
                    String[] precios = producto[6].split(",");
                    double precio = lp <= precios.length ? Double.parseDouble(precios[lp - 1]) : 0;
                    sumar(empresas.get(producto[5]), 3, precio * Double.parseDouble(pc[1]), k[4].equals(hoy));
                }
            }
        }
        List<String> filas = new ArrayList<>();
        for (Map.Entry<String, double[]> en : empresas.entrySet()) {
            double[] v = en.getValue();
            filas.add("{\"empresa\":" + json(en.getKey()) + ",\"pptom\":" + numero(v[0]) + ",\"v_acumulada\":" + numero(v[1])
                    + ",\"v_dia\":" + numero(v[2]) + ",\"p_acumulado\":" + numero(v[3]) + ",\"p_dia\":" + numero(v[4]) + "}");
        }
        return tabla(filas) + "!" + pedidos.size() + "!" + facturados;
    }

    /** Sales per year of one client, its balance, and the notice MenuCliente shows. */
    String reporteAnual(String codigo) {
        String[] c = buscar("cliente", 2, codigo);
        if (c == null) {
            return tabla(new ArrayList<>()) + "!0!Cliente no registrado en la empresa";
        }
        String[] v = buscar("vendedor", 1, c[1]);
        Map<String, List<Double>> anios = new LinkedHashMap<>();
        double saldo = 0;
        int pendientes = 0;
        for (String[] f : lista("factura")) {
            if (f[7].equals(codigo)) {
                anios.computeIfAbsent(f[4].substring(0, 4), k -> new ArrayList<>()).add(Double.parseDouble(f[5]));
                saldo += Double.parseDouble(f[8]);
                pendientes += Double.parseDouble(f[8]) > 0 ? 1 : 0;
            }
        }
        List<String> filas = new ArrayList<>();
        for (Map.Entry<String, List<Double>> a : anios.entrySet()) {
            double total = 0, maxima = 0;
            for (double m : a.getValue()) {
                total += m;
                maxima = Math.max(maxima, m);
            }
            filas.add("{\"CardCode\":" + json(codigo) + ",\"CardName\":" + json(c[4]) + ",\"SlpCode\":" + json(c[1])
                    + ",\"SlpName\":" + json(v == null ? "" : v[2]) + ",\"Bloqueado\":" + json(c[10].equals("1") ? "N" : "Y")
                    + ",\"Clasificacion\":\"\",\"Depto\":" + json(c[6]) + ",\"Balance\":" + numero(saldo)
                    + ",\"NoVentas\":" + a.getValue().size() + ",\"Anio\":" + json(a.getKey()) + ",\"VentaAnual\":" + numero(total)
                    + ",\"VentaPromedio\":" + numero(total / a.getValue().size()) + ",\"VentaMaxima\":" + numero(maxima)
                    + ",\"DiasProm_FCVsPR\":0,\"LimCreditoSugerido\":" + numero(maxima * 2) + "}");
        }
        String aviso = pendientes == 0 ? "Sin saldo pendiente"
                : "Saldo pendiente Q" + numero(saldo) + " en " + pendientes + " facturas";
        return tabla(filas) + "!" + numero(saldo) + "!" + aviso;
    }

    public String[] buscar(String tipo, int campo, String valor) {
        for (String[] r : lista(tipo)) {
            if (r[campo].equals(valor)) {
                return r;
            }
        }
        return null;
    }

    private static void sumar(double[] v, int i, double monto, boolean hoy) {
        v[i] = Math.max(v[i], 0) + monto;
        if (hoy) {
            v[i + 1] = Math.max(v[i + 1], 0) + monto;
        }
    }

    private static String numero(double v) {
        return v < 0 ? "null" : String.format(Locale.ROOT, "%.2f", v);
    }

    private static String tabla(List<String> filas) {
        return "{\"TablaDDL\":[" + String.join(",", filas) + "]}";
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String texto(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    private static String e(String nombre, String valor) {
        return "<" + nombre + ">" + xml(valor) + "</" + nombre + ">";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String sobre(String cuerpo) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + cuerpo + "</soap:Body></soap:Envelope>";
    }

    private static List<Element> hijos(Node padre) {
        List<Element> lista = new ArrayList<>();
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                lista.add((Element) n);
            }
        }
        return lista;
    }
}
