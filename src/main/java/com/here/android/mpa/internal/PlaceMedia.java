/*
 * The four media pages of a place, filled by Gson from the keys named on each field; a missing key
 * leaves its page null.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * The media pages of a place.
 */
class PlaceMedia {

    @SerializedName("editorials")
    private EditorialCollectionPage editorials;
    @SerializedName("images")
    private ImageCollectionPage images;
    @SerializedName("ratings")
    private RatingMediaPage ratings;
    @SerializedName("reviews")
    private ReviewCollectionPage reviews;

    EditorialCollectionPage getEditorials() {
        return editorials;
    }

    ImageCollectionPage getImages() {
        return images;
    }

    RatingMediaPage getRatings() {
        return ratings;
    }

    ReviewCollectionPage getReviews() {
        return reviews;
    }

    @Override
    public int hashCode() {
        // Hash and equality use the four pages in the same order, so equal objects hash alike, and
        // null pages are allowed.
        return Arrays.hashCode(new Object[] {editorials, images, ratings, reviews});
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check lets a subclass instance equal a PlaceMedia.
        return obj instanceof PlaceMedia && Arrays.equals(new Object[] {editorials, images, ratings, reviews},
                new Object[] {((PlaceMedia) obj).editorials, ((PlaceMedia) obj).images,
                        ((PlaceMedia) obj).ratings, ((PlaceMedia) obj).reviews});
    }
}
