/*
 * A media item of the editorial type; all of its behaviour comes from MediaItemBase.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.Media;

class EditorialMediaItem extends MediaItemBase<EditorialMedia> {

    public EditorialMediaItem() {
        super(Media.Type.EDITORIAL);
    }
}
