/*
 * Holds one invoice as seven text fields (id, series, number, date, amount, client and type), each
 * set as given and read back with line feeds removed by quitarSaltos. Amount and date stay
 * strings, so no parsing or range check happens here.
 */
package stigma.premiumorderv;

public class ClaseFacturas {

    private String id;
    private String serie;
    private String numero;
    private String fecha;
    private String monto;
    private String cliente;
    private String tipo;

    public String getId() {
        return quitarSaltos(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerie() {
        return quitarSaltos(serie);
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return quitarSaltos(numero);
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getFecha() {
        return quitarSaltos(fecha);
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getMonto() {
        return quitarSaltos(monto);
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public String getCliente() {
        return quitarSaltos(cliente);
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getTipo() {
        return quitarSaltos(tipo);
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * Only "\n" is stripped, and every field must be set before its getter runs, since replaceAll
     * is called on the value.
     */
    public String quitarSaltos(String campo){
        return campo.replaceAll("\n","");
    }
}
