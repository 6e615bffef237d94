/*
 * SAX content handler that builds a list of ClaseProductos from a products XML document.
 * startDocument creates an empty list and text buffer, and startElement opens a new record at each
 * producto tag. characters collects text while a record is open. endElement copies the collected
 * text into the field whose tag just closed, and adds the record to the list when producto closes.
 * The handler must receive startDocument before any other event, since the buffer exists only from
 * then on, and getProductos is read after the parse.
 */
package stigma.premiumorderv;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

    //Lista global que obtiene los productos organizados por medio de XML
    private List<ClaseProductos> productos;
    /**
     * The record being filled. It is not cleared when producto closes, so after the first record,
     * any later closing tag with a known name writes into the most recent record, which is already
     * in the list.
     */
    private ClaseProductos productoActual;
    /**
     * Cleared only at end tags, never at start tags, so a field's text also holds whatever came
     * after the previous closing tag. For example, <producto>\n  <codigo>A1</codigo> collects \n
     * A1 for codigo.
     */
    private StringBuilder sbTexto;

    public XmlHandler(){

    }

    //Se devuelven los datos
    public List<ClaseProductos> getProductos(){
        // Null until the first parse starts or setProductos runs. Otherwise it is the same list
        // the handler filled, holding only records whose closing producto tag was reached.
        return productos;
    }
    //cuando carga los productos
    public void setProductos( List<ClaseProductos> p){
        // startDocument replaces the list, so a list set here is dropped once a parse begins.
        this.productos = p;
    }

    //--------------------------------------------------------------------------------------
    //se devuelve una secuencia de caracteres
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // Text before the first producto, such as whitespace inside the root element, is ignored.
        if(productoActual != null) {
            sbTexto.append(ch, start, length);
        }
    }

    //invocamos al método cuando se encuentra el final de una etiqueta ejemplo </etiqueta>
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Tags are matched on localName, which SAX fills because the ParserXml factories are
        // namespace aware. An unknown tag only clears the buffer at its end.
        if(productoActual != null){
            if (localName.equals("codigo")) {
                // codigo and nombre lose their line breaks but keep spaces and tabs, so the A1
                // example becomes two spaces followed by A1; activo, stock and the lp fields keep
                // the raw text.
                productoActual.setCodigo(sbTexto.toString().replace("\n",""));
            } else if(localName.equals("nombre")){
                productoActual.setNombre(sbTexto.toString().replace("\n",""));
            } else if(localName.equals("activo")){
                productoActual.setActivo(sbTexto.toString());
            } else if(localName.equals("stock")){
                productoActual.setStock(sbTexto.toString());
            } else if(localName.equals("lp1")){
                productoActual.setLp1(sbTexto.toString());
            } else if(localName.equals("lp2")){
                productoActual.setLp2(sbTexto.toString());
            } else if(localName.equals("lp3")){
                productoActual.setLp3(sbTexto.toString());
            } else if(localName.equals("lp4")){
                productoActual.setLp4(sbTexto.toString());
            } else if(localName.equals("lp5")){
                productoActual.setLp5(sbTexto.toString());
            } else if(localName.equals("lp6")){
                productoActual.setLp6(sbTexto.toString());
            } else if(localName.equals("lp7")){
                productoActual.setLp7(sbTexto.toString());
            } else if(localName.equals("lp8")){
                productoActual.setLp8(sbTexto.toString());
            } else if(localName.equals("lp9")){
                productoActual.setLp9(sbTexto.toString());
            } else if(localName.equals("lp10")){
                productoActual.setLp10(sbTexto.toString());
            } else if(localName.equals("lp11")){
                productoActual.setLp11(sbTexto.toString());
            }else if(localName.equals("lp12")){
                productoActual.setLp12(sbTexto.toString());
            }else if(localName.equals("lp13")){
                productoActual.setLp13(sbTexto.toString());
            }else if(localName.equals("lp14")){
                productoActual.setLp14(sbTexto.toString());
            }else if(localName.equals("lp15")){
                productoActual.setLp15(sbTexto.toString());
            }else if(localName.equals("lp16")){
                productoActual.setLp16(sbTexto.toString());
            }else if(localName.equals("lp17")){
                productoActual.setLp17(sbTexto.toString());
            }else if(localName.equals("lp18")){
                productoActual.setLp18(sbTexto.toString());
            }else if(localName.equals("lp19")){
                productoActual.setLp19(sbTexto.toString());
            }else if(localName.equals("lp20")){
                productoActual.setLp20(sbTexto.toString());
            }else if(localName.equals("lp21")){
                productoActual.setLp21(sbTexto.toString());
            }else if(localName.equals("lp22")){
                productoActual.setLp22(sbTexto.toString());
            }else if(localName.equals("lp23")){
                productoActual.setLp23(sbTexto.toString());
            }else if(localName.equals("lp24")){
                productoActual.setLp24(sbTexto.toString());
            }else if(localName.equals("lp25")){
                productoActual.setLp25(sbTexto.toString());
            }else if(localName.equals("lp26")){
                productoActual.setLp26(sbTexto.toString());
            }else if(localName.equals("lp27")){
                productoActual.setLp27(sbTexto.toString());
            }else if(localName.equals("lp28")){
                productoActual.setLp28(sbTexto.toString());
            }else if(localName.equals("lp29")){
                productoActual.setLp29(sbTexto.toString());
            }else if(localName.equals("lp30")){
                productoActual.setLp30(sbTexto.toString());
            }else if(localName.equals("lp31")){
                productoActual.setLp31(sbTexto.toString());
            }else if(localName.equals("lp32")){
                productoActual.setLp32(sbTexto.toString());
            }else if(localName.equals("lp33")){
                productoActual.setLp33(sbTexto.toString());
            }else if(localName.equals("lp34")){
                productoActual.setLp34(sbTexto.toString());
            }else if(localName.equals("lp35")){
                productoActual.setLp35(sbTexto.toString());
            }else if(localName.equals("lp36")){
                productoActual.setLp36(sbTexto.toString());
            }else if(localName.equals("lp37")){
                productoActual.setLp37(sbTexto.toString());
            }else if(localName.equals("lp38")){
                productoActual.setLp38(sbTexto.toString());
            }else if(localName.equals("lp39")){
                productoActual.setLp39(sbTexto.toString());
            }else if(localName.equals("lp40")){
                productoActual.setLp40(sbTexto.toString());
            }else if(localName.equals("producto")){
                // A record is added once for each closing producto tag, and only here.
                productos.add(productoActual);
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
            productos = new ArrayList<ClaseProductos>();
            // A new list and buffer for each document let one handler parse several documents,
            // each starting from an empty list.
            sbTexto = new StringBuilder();
        }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
            Log.i("PARSER","encontramos "+localName);
            if(localName.equals("producto")){
                productoActual = new ClaseProductos();
            }
    }
    //**************************************************************************************

}
