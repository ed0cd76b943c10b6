/*
 * An immutable id, label and text of one further fact about a place.
 */
package com.here.android.mpa.search;

/**
 * A further fact about a place, such as its opening hours.
 */
public class ExtendedAttribute {

    private final String id;
    private final String label;
    private final String text;

    /**
     * All three are stored unchecked, so any of them may be null.
     */
    public ExtendedAttribute(String id, String label, String text) {
        this.id = id;
        this.label = label;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }
}
