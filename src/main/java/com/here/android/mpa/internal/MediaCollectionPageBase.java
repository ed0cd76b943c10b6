/*
 * Holds a page's items as Gson reads them from the items key; the type is transient, so it is not
 * serialized, and a missing list reads as empty.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Media;
import com.here.android.mpa.search.MediaCollectionPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of media items of one type.
 */
class MediaCollectionPageBase<T extends Media> {

    private final transient Media.Type type;
    @SerializedName("items")
    private List<T> items;

    MediaCollectionPageBase(Media.Type type) {
        this.type = type;
    }

    List<T> getItems() {
        return items != null ? items : new ArrayList<T>();
    }

    /**
     * A null page gives null, otherwise a public page over the items.
     */
    static <T extends Media> MediaCollectionPage<T> toPublic(MediaCollectionPageBase<T> page) {
        return page != null ? new MediaCollectionPage<T>(page.getItems()) : null;
    }
}
