/*
 * Carries a client's registration as three named fields plus a map of string parameters. The get
 * methods throw on a missing value, while the opt methods fall back to a default. toMap flattens
 * everything into one map, which both storage and equality use.
 */
package com.draradex.locationengine.apklib.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A client's request to an engine service: who asks (package, receiver class), for which service,
 * and its parameters, all kept as strings.
 */
public final class ClientRegistration {

    public String packageName;

    public String receiverClass;

    public String serviceName;

    /**
     * Adding a name again replaces its value; a stored value may be null.
     */
    final Map<String, String> parameters = new HashMap<String, String>();

    public final void addParameter(String name, String value) {

        parameters.put(name, value);
    }

    public final String getParameter(String name) {

        return parameters.get(name);
    }

    public final String optString(String name) {

        // Same as getParameter: null when the parameter is missing.
        return parameters.get(name);
    }

    /**
     * @throws IllegalArgumentException when the parameter is missing
     */
    public final String getString(String name) {

        String value = parameters.get(name);

        if (value == null) {

            // A parameter stored with a null value counts as missing as well.
            throw new IllegalArgumentException("Missing parameter: " + name);
        }

        return value;
    }

    public final double getDouble(String name) {

        // A present but malformed value makes the parse throw NumberFormatException.
        return Double.parseDouble(getString(name));
    }

    public final int getInt(String name) {

        return Integer.parseInt(getString(name));
    }

    /**
     * @return the parameter, or the default when it is missing or not a number
     */
    public final double optDouble(String name, int defaultValue) {

        try {

            // A missing value makes parseDouble throw a NullPointerException, which is caught
            // here, so it falls back to the default just as "abc" does; "2.5" gives 2.5.
            return Double.parseDouble(parameters.get(name));

        } catch (Exception e) {

            return defaultValue;
        }
    }

    public final int optInt(String name, int defaultValue) {

        try {

            // A missing value, or one like "1.5", makes parseInt throw, so the default is
            // returned.
            return Integer.parseInt(parameters.get(name));

        } catch (Exception e) {

            return defaultValue;
        }
    }

    public final ClientKey getClientKey() {

        return new ClientKey(serviceName, packageName);
    }

    /**
     * @return the registration as one map: its parameters with packageName, receiverClass and
     * serviceName
     */
    public final Map<String, String> toMap() {

        Map<String, String> map = new HashMap<String, String>(parameters);

        // The three fields are written after the copied parameters, so they win over any parameter
        // with the same name.
        map.put("packageName", packageName);

        map.put("receiverClass", receiverClass);

        map.put("serviceName", serviceName);

        return map;
    }

    @Override
    public boolean equals(Object o) {

        // Two registrations are equal when their flattened maps match, which means the same fields
        // and the same parameters.
        return (o instanceof ClientRegistration) && toMap().equals(((ClientRegistration) o).toMap());
    }

    @Override
    public int hashCode() {

        return toMap().hashCode();
    }
}
