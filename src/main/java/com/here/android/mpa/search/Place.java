/*
 * The public face of a place whose data lives in a PlaceImpl. When this class initialises, its
 * static block hands PlaceImpl two converters: one returns a Place's impl, the other wraps an impl
 * in a new Place. Every getter forwards to the impl, so a Place holds no state of its own.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.internal.ImageFactory;
import com.here.android.mpa.internal.MarkerConverter;
import com.here.android.mpa.internal.PlaceImpl;

/**
 * A place, with the details that the places server gives.
 */
public final class Place {

    static {
        // This block runs once, when Place is first used. Because the constructor is private, the
        // second converter is the only way new Places are made.
        PlaceImpl.setConverters(new ImageFactory<Place, PlaceImpl>() {
            @Override
            public PlaceImpl convert(Place place) {
                return place.impl;
            }
        }, new MarkerConverter<Place, PlaceImpl>() {
            @Override
            public Place convert(PlaceImpl impl) {
                return new Place(impl);
            }
        });
    }

    private final PlaceImpl impl;

    private Place(PlaceImpl impl) {
        this.impl = impl;
    }

    public String getId() {
        return impl.getPlaceId();
    }

    public String getName() {
        return impl.getName();
    }

    public Location getLocation() {
        return impl.getLocation();
    }

    public Ratings getRatings() {
        return impl.getRatings();
    }
}
