/*
 * Plain holder for up to four texts and a color string per list row. The tests read text1 to text3
 * to check what a row shows, for example "Pedido #1" and "INGRESADO".
 */
package stigma.premiumorderv;

/**
 * One row of the lists drawn by hijoArrayAdapter; color picks the row background.
 */
public class Hijo {
    private String name;
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    /**
     * Kept as text; nothing here checks its form.
     */
    private String color;

    public void setName(String name) {
        this.name = name;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
