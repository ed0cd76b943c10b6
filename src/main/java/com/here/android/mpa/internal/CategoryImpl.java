/*
 * A Gson model of a place category, read from the id and title keys and turned into the public
 * Category; a null input gives null.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.Category;

/**
 * A category of a place.
 */
class CategoryImpl {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;

    static Category toCategory(CategoryImpl category) {
        return category != null ? new Category(category.id, category.title) : null;
    }
}
