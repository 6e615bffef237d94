package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Add SQL
 */
public class XmlHandlerQuery extends DefaultHandler {

    //Lista global que obtiene las consultas organizadas por medio de XML
    private List<ClaseQuery> sqlQuery;
    /**
     * A <query> element starts a ClaseQuery, its <id> child supplies the SQL text, and </query>
     * appends it to sqlQuery.
     */
    private ClaseQuery queryActual;
    private StringBuilder sbTexto;

    public XmlHandlerQuery(){

    }

    //Se devuelven los datos
    public List<ClaseQuery> getQuery(){
        return sqlQuery;
    }
    //cuando carga las consultas
    public void setQuery( List<ClaseQuery> q){
        this.sqlQuery = q;
    }

    //--------------------------------------------------------------------------------------
    //se devuelve una secuencia de caracteres
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if(queryActual != null) {
            sbTexto.append(ch, start, length);
        }
    }

    //invocamos al método cuando se encuentra el final de una etiqueta ejemplo </etiqueta>
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Logs every end tag, including those outside any query, since it runs before the null
        // check.
        Log.i("PARSER QF",localName.toString());
        if(queryActual != null){
            if (localName.equals("id")) {
                Log.i("PARSER Q",sbTexto.toString());
                // The SQL is stored exactly as buffered, with the whitespace since the previous
                // end tag; nothing is trimmed.
                queryActual.setQuerySQL(sbTexto.toString());
            }else if(localName.equals("query")){
                sqlQuery.add(queryActual);
            }
            //Al finalizar borrar la cadena temporal
            sbTexto.setLength(0);
        }
    }
    //**************************************************************************************
    //cuando se procesa el inicio del documento
    @Override
    public void startDocument() throws SAXException {
        // The list is recreated on each parse, so a list passed to setQuery beforehand is
        // replaced.
        super.startDocument();
        Log.i("PARSER Q","inicia el documento");
        //INICIALIZANDO LA LISTA
        sqlQuery = new ArrayList<ClaseQuery>();
        sbTexto = new StringBuilder();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        Log.i("PARSER Q","encontramos "+localName);
        if(localName.equals("query")){
            queryActual = new ClaseQuery();
        }
    }
    //**************************************************************************************

}
