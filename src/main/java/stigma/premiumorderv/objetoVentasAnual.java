/*
 * Holds one client's annual sales summary, read from a JSON object whose keys are the service's
 * column names (CardCode, SlpName, VentaAnual and so on). Every value is kept as a string without
 * conversion, and the no-argument constructor leaves all fields null.
 */
package stigma.premiumorderv;

import org.json.JSONException;
import org.json.JSONObject;

public class objetoVentasAnual {
    public String codigoCliente;
    public String nombreCliente;
    public String codigoVendedor;
    public String nombreVendedor;
    public String bloqueado;
    public String clasificacion;
    public String depto;
    public String balance;
    public String noVentas;
    public String anio;
    public String ventaAnual;
    public String ventaPromedio;
    public String ventaMaxima;
    public String diasPromedio;
    public String limiteCredito;

    public objetoVentasAnual() {
    }

    /**
     * Fields are read in the order they are declared. If a key is missing, getString throws, the
     * exception is swallowed, and that field and every later one stay null; a missing "Balance",
     * for example, leaves balance through limiteCredito unset.
     */
    public objetoVentasAnual(JSONObject object) {
        try {
            codigoCliente = object.getString("CardCode");
            nombreCliente = object.getString("CardName");
            codigoVendedor = object.getString("SlpCode");
            nombreVendedor = object.getString("SlpName");
            bloqueado = object.getString("Bloqueado");
            clasificacion = object.getString("Clasificacion");
            depto = object.getString("Depto");
            balance = object.getString("Balance");
            noVentas = object.getString("NoVentas");
            anio = object.getString("Anio");
            ventaAnual = object.getString("VentaAnual");
            ventaPromedio = object.getString("VentaPromedio");
            ventaMaxima = object.getString("VentaMaxima");
            diasPromedio = object.getString("DiasProm_FCVsPR");
            limiteCredito = object.getString("LimCreditoSugerido");

        } catch (JSONException ex) {
        }
    }
}
