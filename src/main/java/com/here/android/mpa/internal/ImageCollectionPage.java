/*
 * A media collection page of the image type; everything else comes from MediaCollectionPageBase.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;

class ImageCollectionPage extends MediaCollectionPageBase<ImageMedia> {

    public ImageCollectionPage() {
        super(Media.Type.IMAGE);
    }
}
