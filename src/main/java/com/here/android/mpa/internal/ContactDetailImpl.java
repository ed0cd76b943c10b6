/*
 * A Gson model of one contact entry, with label and value read from the reply, turned into the
 * public ContactDetail; a null input gives null.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.ContactDetail;

/**
 * One contact of a place (a phone number, an address…); its type comes from the list it is in.
 */
class ContactDetailImpl {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    /**
     * Transient, so Gson never fills it from the reply; it stays null unless setType is called
     * before toContactDetail.
     */
    private transient String type;

    void setType(String type) {
        this.type = type;
    }

    static ContactDetail toContactDetail(ContactDetailImpl detail) {
        return detail != null ? new ContactDetail(detail.type, detail.label, detail.value) : null;
    }
}
