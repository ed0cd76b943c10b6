/*
 * Keeps a media type that is transient, so Gson and Java serialization skip it.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.Media;

/**
 * A media item of one type.
 */
class MediaItemBase<T extends Media> {

    private final transient Media.Type type;

    MediaItemBase(Media.Type type) {
        this.type = type;
    }
}
