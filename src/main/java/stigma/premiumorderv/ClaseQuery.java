/*
 * Holds one SQL text whose getter removes line feeds, so "SELECT a\nFROM t" comes back as "SELECT
 * aFROM t" with the words joined.
 */
package stigma.premiumorderv;

public class ClaseQuery {

    private String querySQL;

    public String getQuerySQL() {
        return quitarSaltos(querySQL);
    }

    public void setQuerySQL(String querySQL) {
        this.querySQL = querySQL;
    }

    public String quitarSaltos(String campo){
        return campo.replaceAll("\n","");
    }
}
