/*
 * Media collection page for reviews, with its media type fixed to REVIEW.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.ReviewMedia;

/* package */ class ReviewCollectionPage extends MediaCollectionPageBase<ReviewMedia> {

    /**
     * Default constructor
     */
    public ReviewCollectionPage() {
        super(Media.Type.REVIEW);
    }

}
