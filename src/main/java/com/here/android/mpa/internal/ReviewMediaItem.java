/*
 * A single review media item whose constructor fixes the type to REVIEW.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.ReviewMedia;

public class ReviewMediaItem extends MediaItemBase<ReviewMedia> {

    public ReviewMediaItem() {
        super(Media.Type.REVIEW);
    }


}
