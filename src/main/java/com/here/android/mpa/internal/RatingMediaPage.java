package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.RatingMedia;

/*
 * Holds additional page information with results
 * specific to RatingMedia.
 */
class RatingMediaPage extends MediaCollectionPageImpl<RatingMedia> {

    /**
     * Fixes the page's media type to RATING.
     */
    public RatingMediaPage() {
        super(Media.Type.RATING);
    }
}
