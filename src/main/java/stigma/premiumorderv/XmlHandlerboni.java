package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The name bonificacion marks two things. Its start tag creates a new ClaseBoni, and its end tag
 * sets that object's bonificacion count.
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
                // Integer.valueOf accepts only an optional sign and digits. Surrounding
                // whitespace, an empty value or a number outside int range throws
                // NumberFormatException, which propagates out of the parse.
                boniActual.setCantidad(Integer.valueOf(sbTexto.toString()));
            } else if(localName.equals("bonificacion")){
                boniActual.setBonificacion(Integer.valueOf(sbTexto.toString()));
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
        // A <bonificacion> start always replaces boniActual, so fields set before it belong to the
        // previous object.
        if(localName.equals("bonificacion")){
            boniActual = new ClaseBoni();
        }
    }
    //**************************************************************************************

}
