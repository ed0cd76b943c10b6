/*
 * A media collection page fixed to the editorial media type, adding nothing beyond its base class.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.EditorialMedia;
import com.here.android.mpa.search.Media;

class EditorialCollectionPage extends MediaCollectionPageBase<EditorialMedia> {

    public EditorialCollectionPage() {
        super(Media.Type.EDITORIAL);
    }
}
