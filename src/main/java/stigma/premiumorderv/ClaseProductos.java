/*
 * Holds one product row: code, name, stock, an active flag and forty text fields lp1 to lp40. Each
 * field has its own getter and setter, with no indexed access. Getters for code, name, stock,
 * active and lp1 to lp24 strip line feeds through quitarSaltos, so those fields must be set before
 * they are read. Getters for lp25 to lp40 return exactly what was stored, null included.
 */
package stigma.premiumorderv;

public class ClaseProductos {
    /**
     * Returned through getCodigo with line feeds removed, so it must be set before reading.
     */
    private String codigo;
    private String nombre;
    private String lp1;
    private String lp2;
    private String lp3;
    private String lp4;
    private String lp5;
    private String lp6;
    private String lp7;
    private String lp8;
    private String lp9;
    private String lp10;
    private String lp11;
    private String lp12;
    private String lp13;
    private String lp14;
    private String lp15;
    private String lp16;
    private String lp17;
    private String lp18;
    private String lp19;
    private String lp20;
    private String lp21;
    private String lp22;
    private String lp23;
    private String lp24;
    private String lp25;
    private String lp26;
    private String lp27;
    private String lp28;
    private String lp29;
    private String lp30;
    private String lp31;
    private String lp32;
    private String lp33;
    private String lp34;
    private String lp35;
    private String lp36;
    private String lp37;
    private String lp38;
    private String lp39;
    private String lp40;
    /**
     * Stock is kept as text like every other field, so no numeric check happens here.
     */
    private String stock;
    private String activo;

    /**
     * Unlike getLp1 to getLp24, this getter returns the field untouched. A value of "12.50\n"
     * comes back with its line feed, and an unset field gives null instead of an exception.
     */
    public String getLp25() {
        return lp25;
    }

    /**
     * Setters store the value as given for every field, line feeds included; only the getters
     * differ.
     */
    public void setLp25(String lp25) {
        this.lp25 = lp25;
    }

    public String getLp26() {
        return lp26;
    }

    public void setLp26(String lp26) {
        this.lp26 = lp26;
    }

    public String getLp27() {
        return lp27;
    }

    public void setLp27(String lp27) {
        this.lp27 = lp27;
    }

    public String getLp28() {
        return lp28;
    }

    public void setLp28(String lp28) {
        this.lp28 = lp28;
    }

    public String getLp29() {
        return lp29;
    }

    public void setLp29(String lp29) {
        this.lp29 = lp29;
    }

    public String getLp30() {
        return lp30;
    }

    public void setLp30(String lp30) {
        this.lp30 = lp30;
    }

    public String getLp31() {
        return lp31;
    }

    public void setLp31(String lp31) {
        this.lp31 = lp31;
    }

    public String getLp32() {
        return lp32;
    }

    public void setLp32(String lp32) {
        this.lp32 = lp32;
    }

    public String getLp33() {
        return lp33;
    }

    public void setLp33(String lp33) {
        this.lp33 = lp33;
    }

    public String getLp34() {
        return lp34;
    }

    public void setLp34(String lp34) {
        this.lp34 = lp34;
    }

    public String getLp35() {
        return lp35;
    }

    public void setLp35(String lp35) {
        this.lp35 = lp35;
    }

    public String getLp36() {
        return lp36;
    }

    public void setLp36(String lp36) {
        this.lp36 = lp36;
    }

    public String getLp37() {
        return lp37;
    }

    public void setLp37(String lp37) {
        this.lp37 = lp37;
    }

    public String getLp38() {
        return lp38;
    }

    public void setLp38(String lp38) {
        this.lp38 = lp38;
    }

    public String getLp39() {
        return lp39;
    }

    public void setLp39(String lp39) {
        this.lp39 = lp39;
    }

    /**
     * lp40 is the highest slot, and there is no bounds logic, since each slot is a separate field.
     */
    public String getLp40() {
        return lp40;
    }

    public void setLp40(String lp40) {
        this.lp40 = lp40;
    }

    /**
     * The active flag is stored as text, not a boolean; its line feeds are dropped before it is
     * returned.
     */
    public String getActivo() {
        return quitarSaltos(activo);
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }

    public String getCodigo() {
        return quitarSaltos(codigo);
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getStock() {
        return quitarSaltos(stock);
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getNombre() {
        return quitarSaltos(nombre);
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * From here to getLp24, each getter strips line feeds, so "12.50\n" is returned as "12.50".
     * Reading a slot that was never set throws from quitarSaltos.
     */
    public String getLp1() {
        return quitarSaltos(lp1);
    }

    public void setLp1(String lp1) {
        this.lp1 = lp1;
    }

    public String getLp2() {
        return quitarSaltos(lp2);
    }

    public void setLp2(String lp2) {
        this.lp2 = lp2;
    }

    public String getLp3() {
        return quitarSaltos(lp3);
    }

    public void setLp3(String lp3) {
        this.lp3 = lp3;
    }

    public String getLp4() {
        return quitarSaltos(lp4);
    }

    public void setLp4(String lp4) {
        this.lp4 = lp4;
    }

    public String getLp5() {
        return quitarSaltos(lp5);
    }

    public void setLp5(String lp5) {
        this.lp5 = lp5;
    }

    public String getLp6() {
        return quitarSaltos(lp6);
    }

    public void setLp6(String lp6) {
        this.lp6 = lp6;
    }

    public String getLp7() {
        return quitarSaltos(lp7);
    }

    public void setLp7(String lp7) {
        this.lp7 = lp7;
    }

    public String getLp8() {
        return quitarSaltos(lp8);
    }

    public void setLp8(String lp8) {
        this.lp8 = lp8;
    }

    public String getLp9() {
        return quitarSaltos(lp9);
    }

    public void setLp9(String lp9) {
        this.lp9 = lp9;
    }

    public String getLp10() {
        return quitarSaltos(lp10);
    }

    public void setLp10(String lp10) {
        this.lp10 = lp10;
    }

    public String getLp11() {
        return quitarSaltos(lp11);
    }

    public void setLp11(String lp11) {
        this.lp11 = lp11;
    }

    public String getLp12() {
        return quitarSaltos(lp12);
    }

    public void setLp12(String lp12) {
        this.lp12 = lp12;
    }

    public String getLp13() {
        return quitarSaltos(lp13);
    }

    public void setLp13(String lp13) {
        this.lp13 = lp13;
    }

    public String getLp14() {
        return quitarSaltos(lp14);
    }

    public void setLp14(String lp14) {
        this.lp14 = lp14;
    }

    public String getLp15() {
        return quitarSaltos(lp15);
    }

    public void setLp15(String lp15) {
        this.lp15 = lp15;
    }

    public String getLp16() {
        return quitarSaltos(lp16);
    }

    public void setLp16(String lp16) {
        this.lp16 = lp16;
    }

    public String getLp17() {
        return quitarSaltos(lp17);
    }

    public void setLp17(String lp17) {
        this.lp17 = lp17;
    }

    public String getLp18() {
        return quitarSaltos(lp18);
    }

    public void setLp18(String lp18) {
        this.lp18 = lp18;
    }

    public String getLp19() {
        return quitarSaltos(lp19);
    }

    public void setLp19(String lp19) {
        this.lp19 = lp19;
    }

    public String getLp20() {
        return quitarSaltos(lp20);
    }

    public void setLp20(String lp20) {
        this.lp20 = lp20;
    }

    public String getLp21() {
        return quitarSaltos(lp21);
    }

    public void setLp21(String lp21) {
        this.lp21 = lp21;
    }

    public String getLp22() {
        return quitarSaltos(lp22);
    }

    public void setLp22(String lp22) {
        this.lp22 = lp22;
    }

    public String getLp23() {
        return quitarSaltos(lp23);
    }

    public void setLp23(String lp23) {
        this.lp23 = lp23;
    }

    /**
     * Last getter that strips line feeds; from lp25 on, values come back raw.
     */
    public String getLp24() {
        return quitarSaltos(lp24);
    }

    public void setLp24(String lp24) {
        this.lp24 = lp24;
    }

    /**
     * Removes each line feed through the regex "\n". Carriage returns and other whitespace stay,
     * so "A\r\n" turns into "A\r".
     */
    public String quitarSaltos(String campo){
        return campo.replaceAll("\n","");
    }
}
