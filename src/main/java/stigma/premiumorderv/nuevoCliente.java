/*
 * Adds municipio and canal to the inherited client fields, each as a plain string with a getter
 * and a setter and no checks.
 */
package stigma.premiumorderv;

/**
 * A client entered on the phone, as Ncliente sends it to the server: a client record with its
 * municipality and sales channel as the form shows them.
 */
public class nuevoCliente extends ClaseCliente {
    private String municipio;
    private String canal;

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }
}
