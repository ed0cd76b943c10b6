/*
 * Holds the engine's settings as string properties and reads them either as text or as numbers. 0
 * stands for a number that is absent or malformed.
 */
package com.draradex.locationengine.core;

import java.util.Properties;

/**
 * The engine's settings.
 */
public final class Config {

    public Properties properties = new Properties();

    public final String getString(String name) {
        Properties properties = this.properties;
        // properties is public and can be set to null. getString then reports every setting as
        // missing.
        return properties != null ? properties.getProperty(name) : null;
    }

    /**
     * @return the setting as a number, or 0 when it is not set or not a number
     */
    public final double getValue(String name) {
        String value = getString(name);
        try {
            // Surrounding whitespace is trimmed first, so " 2.5 " reads as 2.5, while "abc" gives
            // 0.
            return value != null ? Double.parseDouble(value.trim()) : 0.0;
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
