package com.pelnorix.cardif.ui.models;

import java.io.Serializable;

/**
 * One driving event to show on the map: its title and where it happened. Serializable so it can
 * travel in an Intent to the map screen.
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
