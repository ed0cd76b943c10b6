/*
 * A Gson model of a place's contacts, with one list per kind read from the email, fax, phone and
 * website keys. The getters never return null, and equals and hashCode go through them, so a
 * missing list compares as empty.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts of a place, by kind.
 */
class ContactsImpl {

    @SerializedName("email")
    private List<ContactDetailImpl> emails;
    @SerializedName("fax")
    private List<ContactDetailImpl> faxes;
    @SerializedName("phone")
    private List<ContactDetailImpl> phones;
    @SerializedName("website")
    private List<ContactDetailImpl> websites;

    List<ContactDetailImpl> getEmails() {
        return nonNull(emails);
    }

    List<ContactDetailImpl> getFaxes() {
        return nonNull(faxes);
    }

    List<ContactDetailImpl> getPhones() {
        return nonNull(phones);
    }

    List<ContactDetailImpl> getWebsites() {
        return nonNull(websites);
    }

    private static List<ContactDetailImpl> nonNull(List<ContactDetailImpl> list) {
        // Returns a fresh empty list on each call, so adding to it doesn't change this object;
        // only a list read from the reply is shared with callers.
        return list != null ? list : new ArrayList<ContactDetailImpl>();
    }

    @Override
    public int hashCode() {
        // Folds the four list hashes with 31; a null list and an empty list give the same hash, in
        // line with equals.
        return ((getEmails().hashCode() * 31 + getFaxes().hashCode()) * 31 + getPhones().hashCode()) * 31
                + getWebsites().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ContactsImpl)) {
            return false;
        }
        ContactsImpl other = (ContactsImpl) obj;
        // A reply missing "fax" equals one with "fax": [], since both read as empty lists.
        return getEmails().equals(other.getEmails()) && getFaxes().equals(other.getFaxes())
                && getPhones().equals(other.getPhones()) && getWebsites().equals(other.getWebsites());
    }
}
