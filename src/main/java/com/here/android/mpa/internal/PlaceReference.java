/*
 * Binds one provider's reference from JSON: a primary id plus alternative references, compared by
 * id only. getAlternativeIds reduces the alternatives to their ids. equals and hashCode both walk
 * the alternatives in list order, so two references with the same ids in a different order are
 * unequal.
 */
package com.here.android.mpa.internal;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/*
 * Holds the Place's reference data.
 */
class PlaceReference {

    @SerializedName("id")
    private String id;
    @SerializedName("alternatives")
    private List<PlaceReference> alternatives = new ArrayList<PlaceReference>();

    public String getId() {
        return StringUtils.nullToEmpty(id);
    }

    /**
     * Builds a new list on each call and copies each alternative's raw id, null included. It skips
     * the nullToEmpty step that getId applies.
     */
    public List<String> getAlternativeIds() {
        List<String> ret = new ArrayList<String>();

        if (null != alternatives) {
            for (PlaceReference placeRef : alternatives) {
                ret.add(placeRef.id);
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        if (alternatives != null) {
            // Each alternative folds its id in turn, so reordering the alternatives changes the
            // hash.
            for (PlaceReference atl : alternatives) {
                result = prime * result + ((atl.id == null) ? 0 : atl.id.hashCode());
            }
        }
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
        final PlaceReference other = (PlaceReference) obj;
        if (id == null) {
            // A null id here matches a null or empty id on the other side.
            if (!TextUtils.isEmpty(other.id)) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        if (alternatives == null) {
            if (other.getAlternativeIds() != null) {
                return false;
            }
        } else {
            if (alternatives.size() != other.getAlternativeIds().size()) {
                return false;
            }

            // Compares position by position with TextUtils.equals, which treats two nulls as
            // equal.
            for (int i = 0; i < alternatives.size(); i++) {
                if (!TextUtils.equals(alternatives.get(i).id, other.getAlternativeIds().get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

}
