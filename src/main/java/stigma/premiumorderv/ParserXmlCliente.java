/*
 * Downloads an XML document from a fixed URL and reads it with a namespace-aware SAX parser into a
 * list of ClaseCliente. The constructor checks the URL once. Each parse call opens a new
 * connection and streams it through an XmlHandlerCliente that takes content, error and DTD events,
 * then returns the handler's customers. Network or XML failures inside parse end in null instead
 * of an exception.
 */
package stigma.premiumorderv;

import android.util.Log;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ParserXmlCliente {
    private URL xmlUrl;

    /**
     * A malformed address fails here as an unchecked RuntimeException, before any parse call.
     */
    public ParserXmlCliente (String xmlUrl){
        try {
            this.xmlUrl = new URL(xmlUrl);
        } catch (MalformedURLException e){
            throw new RuntimeException(e);
        }
    }

    public List<ClaseCliente> parse(){
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);

        try{
            Log.i("PARSER", "empezamos a parsear");
            SAXParser parser = factory.newSAXParser();
            XmlHandlerCliente handler = new XmlHandlerCliente();
            XMLReader reader = parser.getXMLReader();
            reader.setContentHandler(handler);
            reader.setErrorHandler(handler);
            reader.setDTDHandler(handler);
            // las entidades externas se resuelven como vacias
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // The connection's stream is closed once read, whether the parse ends or fails.
            try (InputStream entrada = getInputStream()) {
                reader.parse(new InputSource(entrada));
            }
            Log.i("PARSER", "Terminamos parsear");


            return handler.getClientes();

        }catch (Exception e){
            // null marks failure of any step, so callers must test for it before using the list.
            return null;
        }
    }

    /**
     * IOException is rethrown unchecked, and the catch in parse turns it into null.
     */
    private InputStream getInputStream(){
        try {
            return xmlUrl.openConnection().getInputStream();
        } catch (IOException e){
            Log.i("PARSER", "Error " + e.getMessage());
            throw new RuntimeException(e);
        }
    }

}
