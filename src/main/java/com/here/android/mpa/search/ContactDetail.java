/*
 * An immutable contact entry of a place: its type, label and value, stored as given.
 */
package com.here.android.mpa.search;

/**
 * A contact of a place: its type ("phone", "email"…), label and value.
 */
public class ContactDetail {

    private final String type;
    private final String label;
    private final String value;

    /**
     * Nothing is checked, and type is free text rather than an enum, so callers compare strings.
     */
    public ContactDetail(String type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
