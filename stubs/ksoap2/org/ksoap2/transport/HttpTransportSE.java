/*
 * Stand-in for org.ksoap2.transport.HttpTransportSE (ksoap2-android, which no registry here
 * serves): posts the envelope over HTTP with the SOAPAction header and the timeout given, and
 * hands the answer back to the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        // Accepts only a SoapSerializationEnvelope; any other SoapEnvelope fails this cast, though
        // ksoap2's transport takes it.
        SoapSerializationEnvelope sobre = (SoapSerializationEnvelope) envelope;
        byte[] peticion = sobre.escribir().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexion.setConnectTimeout(timeout);
            conexion.setReadTimeout(timeout);
            conexion.setDoOutput(true);
            conexion.setRequestMethod("POST");
            conexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conexion.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            conexion.setFixedLengthStreamingMode(peticion.length);
            try (OutputStream salida = conexion.getOutputStream()) {
                salida.write(peticion);
            }
            InputStream entrada = conexion.getResponseCode() < 400 ? conexion.getInputStream() : conexion.getErrorStream();
            if (entrada == null) {
                throw new IOException("HTTP " + conexion.getResponseCode());
            }
            try (InputStream respuesta = entrada) {
                sobre.leer(respuesta);
            }
        } finally {
            conexion.disconnect();
        }
    }
}
