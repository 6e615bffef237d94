/*
 * SAX content handler that builds a list of ClaseCliente from a clients XML document, following
 * the same event path as XmlHandler. startDocument creates the list and buffer, and a cliente
 * start tag opens a record. characters collects text while a record is open, and each closing tag
 * stores that text in the matching field; the record is added when cliente closes. Tag names are
 * compared on localName and are case sensitive, so U_Fachada, Phone1, latitudSAP and the other
 * names must match exactly.
 */
package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandlerCliente extends DefaultHandler {

    //Lista global que obtiene los clientes organizados por medio de XML
    private List<ClaseCliente> clientes;
    /**
     * Kept after its record is added, so later closing tags with known names still write into the
     * last client until the next cliente tag.
     */
    private ClaseCliente clienteActual;
    /**
     * Cleared only at closing tags, so a field also holds any text after the previous closing tag,
     * such as line breaks and indentation.
     */
    private StringBuilder sbTexto;

    public XmlHandlerCliente(){

    }

    //Se devuelven los datos
    public List<ClaseCliente> getClientes(){
        // Null until the first parse starts or setClientes runs; it holds only clients whose
        // closing cliente tag was reached.
        return clientes;
    }
    //cuando carga los clientes
    public void setClientes( List<ClaseCliente> c){
        // Replaced by startDocument, so a list set here is dropped once a parse begins.
        this.clientes = c;
    }

    //--------------------------------------------------------------------------------------
    //se devuelve una secuencia de caracteres
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        if(clienteActual != null) {
            sbTexto.append(ch, start, length);
        }
    }

    //invocamos al método cuando se encuentra el final de una etiqueta ejemplo </etiqueta>
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(clienteActual != null){
            if (localName.equals("codigo")) {
                // Line breaks are removed only from codigo, nombre, direccion, U_Fachada,
                // preguntado, Phone1 and Phone2; spaces stay, and every other field keeps the raw
                // text.
                clienteActual.setCodigo(sbTexto.toString().replace("\n",""));
                // Logs the raw buffer, line breaks included, before it is cleared.
                Log.i("PARSER C",sbTexto.toString());
            }else if (localName.equals("nit")) {
                clienteActual.setNit(sbTexto.toString());
            } else if(localName.equals("nombre")){
                clienteActual.setNombre(sbTexto.toString().replace("\n",""));
            } else if(localName.equals("direccion")){
                clienteActual.setDireccion(sbTexto.toString().replace("\n",""));
            } else if(localName.equals("departamento")){
                clienteActual.setDepartamento(sbTexto.toString());
            } else if(localName.equals("telefono")){
                clienteActual.setTelefono(sbTexto.toString());
            } else if(localName.equals("email")){
                clienteActual.setEmail(sbTexto.toString());
            } else if(localName.equals("activo")){
                clienteActual.setActivo(sbTexto.toString());
            } else if(localName.equals("muni")){
                clienteActual.setMuni(sbTexto.toString());
            } else if(localName.equals("lp")) {
                clienteActual.setLp(sbTexto.toString());
            }else if(localName.equals("latitudSAP")){
                clienteActual.setLatitudSAP(sbTexto.toString());
            }else if(localName.equals("longitudSAP")){
                clienteActual.setLongitudSAP(sbTexto.toString());
            }else if(localName.equals("comentario")){
                clienteActual.setComentario(sbTexto.toString());
            }else if(localName.equals("U_Fachada")){
                clienteActual.setU_Fachada(sbTexto.toString().replace("\n",""));
            }else if(localName.equals("preguntado")){
                clienteActual.setPreguntado(sbTexto.toString().replace("\n",""));
            }else if(localName.equals("Phone1")){
                clienteActual.setPhone1(sbTexto.toString().replace("\n",""));
            }else if(localName.equals("Phone2")){
                clienteActual.setPhone2(sbTexto.toString().replace("\n",""));
            }else if(localName.equals("cliente")){
                clientes.add(clienteActual);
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
        Log.i("PARSER C","inicia el documento");
        //INICIALIZANDO LA LISTA
        clientes = new ArrayList<ClaseCliente>();
        sbTexto = new StringBuilder();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        Log.i("PARSER C","encontramos "+localName);
        if(localName.equals("cliente")){
            clienteActual = new ClaseCliente();
        }
    }
    //**************************************************************************************

}
