/*
 * Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android, which no registry here serves): only the
 * members this app calls. It keeps the SOAP version; the body handling lives in
 * SoapSerializationEnvelope.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;

    /**
     * Only stores the version; ksoap2's constructor also picks the envelope and encoding
     * namespaces from it.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }
}
