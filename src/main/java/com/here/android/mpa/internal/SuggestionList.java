package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to parse the response from the text suggestion server.
 */
class SuggestionList {
    /**
     * Defaults to an empty list, but an explicit JSON null can still set this field to null.
     */
    @SerializedName("suggestions")
    private List<String> suggestions = new ArrayList<String>();

    /**
     * Gets the suggestions list.
     * <p>
     * Never returns null; an empty list is returned instead.
     * </p>
     *
     * @return the suggestions
     */
    public final List<String> getSuggestions() {
        // When the field is null, a new list is returned on every call, so changes to it are not
        // kept.
        return suggestions != null ? suggestions : new ArrayList<String>();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash and equality depend only on the suggestions, and two null lists count as equal.
        result = prime * result
                + ((suggestions == null) ? 0 : suggestions.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SuggestionList other = (SuggestionList) obj;
        if (suggestions == null) {
            if (other.suggestions != null) {
                return false;
            }
        } else if (!suggestions.equals(other.suggestions)) {
            return false;
        }
        return true;
    }

}
