/*
 * Builds the comma-separated list of the category ids that a search keeps.
 */
package com.here.android.mpa.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The place categories that a search keeps.
 */
public class CategoryFilter {

    /**
     * Ids stay in the order added, and duplicates are not removed.
     */
    private final List<String> categories = new ArrayList<String>();

    public CategoryFilter add(String categoryId) {
        categories.add(categoryId);
        return this;
    }

    /** The category ids, comma-separated. */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String category : categories) {
            // A comma goes before every id once the builder holds text: add("a").add("b") gives
            // "a,b", and no ids give "".
            builder.append(builder.length() > 0 ? "," : "").append(category);
        }
        return builder.toString();
    }
}
