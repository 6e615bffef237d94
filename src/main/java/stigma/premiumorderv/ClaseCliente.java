/*
 * Holds one client's data as plain strings, each with a getter and a setter, with no checks or
 * conversions. A value such as activo or latitudSAP therefore stays exactly the text that was set,
 * and any parsing is up to the code that reads it. DetalleCliente and nuevoCliente extend this
 * class, so a field added here reaches both the nearby-clients rows and the new-client form.
 */
package stigma.premiumorderv;

/**
 * Client record as the XML handler fills it; every field is held as the text received.
 */
public class ClaseCliente {
    /**
     * The client code; ExportarTest reads it through DetalleCliente to tell which client a
     * nearby-list row stands for.
     */
    private String codigo;
    private String nit;
    private String nombre;
    private String direccion;
    private String departamento;
    private String telefono;
    private String email;
    /**
     * Kept as text rather than a boolean, so any value is accepted and callers must agree on what
     * marks an active client.
     */
    private String activo;
    private String muni;
    private String lp;
    /**
     * The coordinates are strings, and nothing here checks that they are numbers. ExportarTest
     * imports a client that has none, so readers must expect null or empty values here.
     */
    private String latitudSAP;
    private String longitudSAP;
    private String comentario;
    /**
     * Unlike the other fields, U_Fachada, Phone1 and Phone2 start with a capital letter. Their
     * accessors still follow the get/set pattern: getU_Fachada, getPhone1 and getPhone2.
     */
    private String U_Fachada;
    private String preguntado;
    private String Phone1;
    private String Phone2;

    public String getCodigo() {
        return codigo;
    }

    /**
     * The setters store whatever they are given, null included, so nothing here tells an unset
     * field from a blank one.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNit() {
        return nit;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }

    public String getMuni() {
        return muni;
    }

    public void setMuni(String muni) {
        this.muni = muni;
    }

    public String getLp() {
        return lp;
    }

    public void setLp(String lp) {
        this.lp = lp;
    }

    public String getLatitudSAP() {
        return latitudSAP;
    }

    public void setLatitudSAP(String latitudSAP) {
        this.latitudSAP = latitudSAP;
    }

    public String getLongitudSAP() {
        return longitudSAP;
    }

    public void setLongitudSAP(String longitudSAP) {
        this.longitudSAP = longitudSAP;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getU_Fachada() {
        return U_Fachada;
    }

    public void setU_Fachada(String U_Fachada) {
        this.U_Fachada = U_Fachada;
    }

    public String getPreguntado() {
        return preguntado;
    }

    public void setPreguntado(String preguntado) {
        this.preguntado = preguntado;
    }

    public String getPhone1() {
        return Phone1;
    }

    public void setPhone1(String Phone1) {
        this.Phone1 = Phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public void setPhone2(String Phone2) {
        this.Phone2 = Phone2;
    }
}
