/*
 * A media item of the image type; all of its behaviour comes from MediaItemBase.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ImageMedia;
import com.here.android.mpa.search.Media;

class ImageMediaItem extends MediaItemBase<ImageMedia> {

    public ImageMediaItem() {
        super(Media.Type.IMAGE);
    }
}
