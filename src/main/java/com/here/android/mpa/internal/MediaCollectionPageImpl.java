/*
 * Adds a second name for toPublic and passes the type to the base.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;

/**
 * A media page as a place holds it.
 */
class MediaCollectionPageImpl<T extends Media> extends MediaCollectionPageBase<T> {

    MediaCollectionPageImpl(Media.Type type) {
        super(type);
    }

    /**
     * Accepts any base page, not only this subclass, and gives null for null.
     */
    static <T extends Media> MediaCollectionPage<T> toMediaCollectionPage(MediaCollectionPageBase<T> page) {
        return toPublic(page);
    }
}
