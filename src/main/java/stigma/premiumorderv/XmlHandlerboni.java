package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The name bonificacion marks two things: the record, whose start tag creates a new ClaseBoni and
 * whose end tag adds it to the list, and, inside it, the child that holds its bonificacion count.
 */
public class XmlHandlerboni extends DefaultHandler {

    //Lista global que obtiene las bonificaciones organizadas por medio de XML
    private List<ClaseBoni> bonificacion;
    private ClaseBoni boniActual;
    private StringBuilder sbTexto;

    public XmlHandlerboni(){

    }

    //Se devuelven los datos
    public List<ClaseBoni> getBonificacion(){
        return bonificacion;
    }


    //--------------------------------------------------------------------------------------
    //se devuelve una secuencia de caracteres
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if(boniActual != null) {
            sbTexto.append(ch, start, length);
        }
    }

    //invocamos al método cuando se encuentra el final de una etiqueta ejemplo </etiqueta>
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(boniActual != null){
            if (localName.equals("producto")) {
                boniActual.setProducto(sbTexto.toString().replace("\n", ""));
            } else if(localName.equals("tipoBoni")){
                boniActual.setTipoBoni(sbTexto.toString().replace("\n", ""));
            } else if(localName.equals("ubicacion")){
                boniActual.setUbicacion(sbTexto.toString());
            } else if(localName.equals("descripcion")){
                boniActual.setDescripcion(sbTexto.toString());
            } else if(localName.equals("cantidad")){
                // The buffer holds only this element's text. Integer.valueOf accepts only an
                // optional sign and digits. Whitespace, an empty value or a number outside int
                // range throws NumberFormatException, which propagates out of the parse.
                boniActual.setCantidad(Integer.valueOf(sbTexto.toString()));
            } else if(localName.equals("bonificacion")){
                // The record's end tag follows only the whitespace after its last child.
                if (sbTexto.toString().trim().isEmpty()) {
                    bonificacion.add(boniActual);
                    boniActual = null;
                } else {
                    boniActual.setBonificacion(Integer.valueOf(sbTexto.toString()));
                }
            } else if(localName.equals("estado")){
                boniActual.setEstado(Integer.valueOf(sbTexto.toString()));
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
        bonificacion = new ArrayList<ClaseBoni>();
        sbTexto = new StringBuilder();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        Log.i("PARSER","encontramos "+localName);
        // Each element's text starts at its start tag. A <bonificacion> inside a record is its
        // count, so only one outside a record starts a new object.
        sbTexto.setLength(0);
        if(localName.equals("bonificacion") && boniActual == null){
            boniActual = new ClaseBoni();
        }
    }
    //**************************************************************************************

}
