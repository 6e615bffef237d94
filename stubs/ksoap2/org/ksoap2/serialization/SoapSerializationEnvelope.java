/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android, which no
 * registry here serves): writes the request SOAP 1.1 envelope and reads the result value out of
 * the answer envelope.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private SoapObject bodyOut;
    private SoapPrimitive response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Always a SoapPrimitive holding the result's text, or null; ksoap2 can also return a
     * SoapObject for a structured result.
     */
    public Object getResponse() {
        return response;
    }

    /** The request: .NET services take the parameters in the operation's namespace. */
    public String escribir() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        xml.append("<n0:").append(bodyOut.name).append(" xmlns:n0=\"").append(bodyOut.namespace).append("\">");
        for (String[] p : bodyOut.propiedades) {
            String nombre = dotNet ? "n0:" + p[0] : p[0];
            xml.append('<').append(nombre).append('>');
            if (p[1] != null) {
                xml.append(p[1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            xml.append("</").append(nombre).append('>');
        }
        xml.append("</n0:").append(bodyOut.name).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    /** Body > operationResponse > operationResult; a Fault becomes an IOException. */
    public void leer(InputStream entrada) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(entrada)
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element respuesta = primerElemento(body);
            if (respuesta != null && respuesta.getLocalName().equals("Fault")) {
                // Here a Fault is thrown while the transport call is still running, where ksoap2
                // throws its SoapFault later, from getResponse.
                throw new IOException(respuesta.getTextContent().trim());
            }
            Element resultado = respuesta == null ? null : primerElemento(respuesta);
            response = resultado == null ? null
                    : new SoapPrimitive(resultado.getTextContent());
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static Element primerElemento(Node padre) {
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }
}
