package com.draradex.locationengine.core;

import java.util.Properties;

/**
 * The engine's settings.
 */
public final class Config {

    public Properties properties = new Properties();

    public final String getString(String name) {
        Properties properties = this.properties;
        return properties != null ? properties.getProperty(name) : null;
    }
}
