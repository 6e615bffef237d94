/*
 * Holds one invoice balance row read from a JSON object: invoice, date, invoice total and balance,
 * all as strings. If a key is missing, getString throws and that field and every later one stay
 * null.
 */
package stigma.premiumorderv;

import org.json.JSONException;
import org.json.JSONObject;

public class objetoSaldos {
    public String factura;
    public String fecha;
    public String total;
    public String saldo;

    public objetoSaldos(JSONObject object) {
        try {
            factura = object.getString("factura");
            fecha = object.getString("fecha");
            total = object.getString("total_factura");
            saldo = object.getString("saldo");
        } catch (JSONException ex) {
        }
    }

}
