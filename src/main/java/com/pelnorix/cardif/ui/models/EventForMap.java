/*
 * Value object of final fields; it serializes because String and Double do, and with no
 * serialVersionUID declared, changing the fields changes the default one.
 */
package com.pelnorix.cardif.ui.models;

import java.io.Serializable;

/**
 * One point to show on the event map: its title and coordinates. Serializable, so it travels in
 * the intent that opens the map screen.
 */
public class EventForMap implements Serializable {

    public final String title;

    public final Double latitude;

    public final Double longitude;

    public EventForMap(String title, Double latitude, Double longitude) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
