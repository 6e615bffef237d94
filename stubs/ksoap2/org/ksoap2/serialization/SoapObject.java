/*
 * Stand-in for org.ksoap2.serialization.SoapObject (ksoap2-android, which no registry here
 * serves): an operation's namespace and name with its parameters, in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> propiedades = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        // Keeps the value's text at once, where ksoap2 keeps the object itself.
        propiedades.add(new String[]{name, value == null ? null : value.toString()});
        return this;
    }
}
