/*
 * A Gson model of one extended attribute, with label and text read from the reply and a key that
 * the caller sets from the map entry it came under.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.ExtendedAttribute;

/**
 * A further fact about a place (opening hours…), under the key it has in the place's map.
 */
class ExtendedAttributeImpl {

    @SerializedName("label")
    private String label;
    @SerializedName("text")
    private String text;
    /**
     * Transient and null until setKey is called; toExtendedAttribute passes it on as it is, so
     * setKey must come first.
     */
    private transient String key;

    void setKey(String key) {
        this.key = key;
    }

    static ExtendedAttribute toExtendedAttribute(ExtendedAttributeImpl attribute) {
        return attribute != null ? new ExtendedAttribute(attribute.key, attribute.label, attribute.text) : null;
    }
}
