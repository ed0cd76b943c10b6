/*
 * The public face of a place's ratings, whose values live in a RatingsImpl. When this class
 * initialises, its static block gives RatingsImpl two converters: one reads a Ratings' impl, the
 * other wraps an impl in a new Ratings. Both getters forward to the impl.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.internal.ImageFactory;
import com.here.android.mpa.internal.MarkerConverter;
import com.here.android.mpa.internal.RatingsImpl;

/**
 * How a place is rated: the number of ratings and their average.
 */
public final class Ratings {

    static {
        RatingsImpl.setConverters(new ImageFactory<Ratings, RatingsImpl>() {
            @Override
            public RatingsImpl convert(Ratings ratings) {
                return ratings.impl;
            }
        }, new MarkerConverter<Ratings, RatingsImpl>() {
            @Override
            public Ratings convert(RatingsImpl impl) {
                return new Ratings(impl);
            }
        });
    }

    private final RatingsImpl impl;

    /**
     * The constructor is private, so other code gets a Ratings only through the converter above.
     */
    private Ratings(RatingsImpl impl) {
        this.impl = impl;
    }

    public int getCount() {
        return impl.getCount();
    }

    public double getAverage() {
        return impl.getAverage();
    }
}
