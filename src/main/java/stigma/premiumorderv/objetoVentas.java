/*
 * One sales-versus-budget row read from JSON. cumplimiento is derived as accumulated sales divided
 * by budget, as a percentage with two decimals; for example v_acumulada "750" and pptom "1000"
 * give "75.00". A missing key stops parsing and leaves the remaining fields null.
 */
package stigma.premiumorderv;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class objetoVentas {
    public String empresa;
    public String pptom;
    public String v_acumulada;
    public String v_dia;
    public String p_acumulado;
    public String p_dia;
    public String cumplimiento;

    public objetoVentas() {
    }

    public objetoVentas(JSONObject object) {
        try {
            empresa = object.getString("empresa");
            pptom = object.getString("pptom");
            v_acumulada = object.getString("v_acumulada");
            v_dia = object.getString("v_dia");
            p_acumulado = object.getString("p_acumulado");
            p_dia = object.getString("p_dia");
            // A JSON null read with getString comes back as the text "null", so a missing sales or
            // budget figure gives "0" and not a parse error.
            if (!v_acumulada.equals("null") && !pptom.equals("null"))
                // A decimal point whatever the phone's language, because the adapter parses it back.
                cumplimiento = String.format(Locale.US, "%.2f", (Double.parseDouble(v_acumulada) / Double.parseDouble(pptom)) * 100);
            else
                cumplimiento = "0";
        } catch (JSONException ex) {
        }
    }
}
