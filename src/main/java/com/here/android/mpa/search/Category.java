/*
 * An immutable pair of a category id and its name.
 */
package com.here.android.mpa.search;

/**
 * A place category.
 */
public class Category {

    private final String id;
    private final String name;

    /**
     * Neither value is checked, so either may be null.
     */
    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
