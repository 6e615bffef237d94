/*
 * SAX content handler that builds a list of ClaseFacturas from an invoices XML document, following
 * the same event path as XmlHandler. startDocument creates the list and buffer, and a factura
 * start tag opens a record. characters collects text while a record is open, and each closing tag
 * stores that text in the matching field; the record is added when factura closes.
 */
package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandlerFacturas extends DefaultHandler {

    //Lista global que obtiene las facturas organizadas por medio de XML
    private List<ClaseFacturas> facturas;
    /**
     * Not cleared after it is added, so until the next factura tag, closing tags with known names
     * still write into the last invoice.
     */
    private ClaseFacturas facturaActual;
    private StringBuilder sbTexto;

    public XmlHandlerFacturas(){

    }

    //Se devuelven los datos
    public List<ClaseFacturas> getFacturas(){
        // Null until the first parse starts or setFacturas runs; startDocument replaces any list
        // set beforehand.
        return facturas;
    }
    //cuando carga las facturas
    public void setFacturas( List<ClaseFacturas> f){
        this.facturas = f;
    }

    //--------------------------------------------------------------------------------------
    //se devuelve una secuencia de caracteres
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if(facturaActual != null) {
            sbTexto.append(ch, start, length);
        }
    }

    //invocamos al método cuando se encuentra el final de una etiqueta ejemplo </etiqueta>
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(facturaActual != null){
            if (localName.equals("id")) {
                // No field drops line breaks here, so values such as monto and fecha arrive as
                // untrimmed text, with any whitespace collected since the previous closing tag.
                facturaActual.setId(sbTexto.toString());
            } else if(localName.equals("serie")){
                facturaActual.setSerie(sbTexto.toString());
            } else if(localName.equals("numero")){
                facturaActual.setNumero(sbTexto.toString());
            } else if(localName.equals("fecha")){
                facturaActual.setFecha(sbTexto.toString());
            } else if(localName.equals("monto")){
                facturaActual.setMonto( sbTexto.toString());
            } else if(localName.equals("tipo")){
                facturaActual.setTipo(sbTexto.toString());
            }else if(localName.equals("cliente")){
                facturaActual.setCliente(sbTexto.toString());
            }else if(localName.equals("factura")){
                facturas.add(facturaActual);
            }
            //Al finalizar borrar la cadena temporal
            sbTexto.setLength(0);
        }

    }
    //**************************************************************************************
    //cuando se procesa el inicio del documento
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        Log.i("PARSER","inicia el documento");
        //INICIALIZANDO LA LISTA
        facturas = new ArrayList<ClaseFacturas>();
        sbTexto = new StringBuilder();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        Log.i("PARSER","encontramos "+localName);
        // Only factura opens a record; other start tags leave the current record in place.
        if(localName.equals("factura")){
            facturaActual = new ClaseFacturas();
        }
    }
    //**************************************************************************************

}
