/*
 * Holds one bonus entry: product, type, description and location as text, and quantity, bonus and
 * state as integers, all filled through setters. Every text getter passes its value through
 * quitarSaltos, which drops line feeds, while the integer getters return values as stored.
 */
package stigma.premiumorderv;

public class ClaseBoni {
    private String producto;
    private String tipoBoni;
    private String descripcion;
    private int cantidad;
    private int bonificacion;
    private int estado;
    private String ubicacion;

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public void setBonificacion(int bonificacion) {
        this.bonificacion = bonificacion;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public String getDescripcion() {
        return quitarSaltos(descripcion);
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getBonificacion() {
        return bonificacion;
    }

    public int getEstado() {
        return estado;
    }

    public String getUbicacion() {
        return quitarSaltos(ubicacion);
    }

    public void setUbicacion(String ubicacion) {
        this.ubicacion = ubicacion;
    }

    public String getProducto() {
        return quitarSaltos(producto);
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getTipoBoni() {
        return quitarSaltos(tipoBoni);
    }

    public void setTipoBoni(String tipoBoni) {
        this.tipoBoni = tipoBoni;
    }

    /**
     * Each "\n" is removed and nothing else: "P01\n" becomes "P01", but a "\r" stays. A string
     * field read before it is set makes this call throw a NullPointerException.
     */
    public String quitarSaltos(String campo){
        return campo.replaceAll("\n","");
    }
}
