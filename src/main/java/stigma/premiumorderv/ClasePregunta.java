/*
 * Holds a question with code, text and state, built empty or from a JSON object, plus the answer
 * picked for it. Unlike the other data classes here, its getters return values unchanged.
 */
package stigma.premiumorderv;

import org.json.JSONException;
import org.json.JSONObject;

public class ClasePregunta {
    private int codigo;
    private String Descripcion;
    private int estado;
    // Id of the radio button checked for this question, or -1 while unanswered.
    private int respuesta = -1;

    public ClasePregunta() {
    }

    /**
     * Keys are read in the order CODIGO, DESCRIPCION, ESTADO. A missing or mistyped key throws and
     * the rest are skipped, so without DESCRIPCION the code is set, the text stays null and the
     * state stays 0.
     */
    public ClasePregunta(JSONObject pregunta) {
        try {
            this.codigo = pregunta.getInt("CODIGO");
            this.Descripcion = pregunta.getString("DESCRIPCION");
            this.estado = pregunta.getInt("ESTADO");
        } catch (JSONException e) {
        }
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(int respuesta) {
        this.respuesta = respuesta;
    }
}
