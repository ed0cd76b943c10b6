/*
 * Holds a rating count and average, either bound from JSON or built directly. It maps to and from
 * the public Ratings through two static converters that setConverters installs. equals also
 * accepts a Ratings by converting it with fromRatings, so those converters must be set before such
 * a comparison.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Ratings;

/**
 * Holds the Rating's data.
 */
public class RatingsImpl {

    private static ImageFactory<Ratings, RatingsImpl> toImplConverter;
    private static MarkerConverter<Ratings, RatingsImpl> toRatingsConverter;

    static {
        ClassRegistry.register(Ratings.class);
    }

    public static void setConverters(
            ImageFactory<Ratings,RatingsImpl> converter,
            MarkerConverter<Ratings,RatingsImpl> converter2) {
        toImplConverter = converter;
        toRatingsConverter = converter2;
    }

    static RatingsImpl fromRatings(Ratings ratings) {
        return toImplConverter.convert(ratings);
    }

    static Ratings toRatings(RatingsImpl ratings) {
        return (ratings != null) ? toRatingsConverter.convert(ratings) : null;
    }

    @SerializedName("count")
    private Integer count;
    @SerializedName("average")
    private Double average;

    /**
     * Class constructor
     */
    RatingsImpl(int count, double average) {
        this.count = count;
        this.average = average;
    }

    public final double getAverage() {
        return average;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((average == null) ? 0 : average.hashCode());
        result = prime * result + ((count == null) ? 0 : count.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        final RatingsImpl other;
        if (getClass() == obj.getClass()) {
            other = (RatingsImpl) obj;
        } else if (Ratings.class != obj.getClass()) {
            return false;
        } else {
            other = RatingsImpl.fromRatings((Ratings) obj);
        }
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ and NaN equals NaN.
        if (average == null) {
            if (other.average != null) {
                return false;
            }
        } else if (!average.equals(other.average)) {
            return false;
        }
        if (count == null) {
            if (other.count != null) {
                return false;
            }
        } else if (!count.equals(other.count)) {
            return false;
        }

        return true;
    }
}
