/*
 * Represents a titled location tip with coordinates, mapped from ExtendedTipsRest one at a time or
 * as a list.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.ExtendedTipsRest;

import java.util.ArrayList;
import java.util.List;

public class ExtendedTips {

    public final Double latitude;

    public final Double longitude;

    public final String title;

    public ExtendedTips(Double latitude, Double longitude, String title) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
    }

    public static ExtendedTips from(ExtendedTipsRest extendedTipsRest) {
        return new ExtendedTips(extendedTipsRest.latitude, extendedTipsRest.longitude, extendedTipsRest.title);
    }

    /**
     * Builds a list of the same size in the same order. The argument must be non-null, unlike
     * Event.from, which maps null to an empty list.
     */
    public static List<ExtendedTips> from(List<ExtendedTipsRest> extendedTipsRests) {
        List<ExtendedTips> extendedTips = new ArrayList<>(extendedTipsRests.size());

        for (ExtendedTipsRest extendedTipsRest : extendedTipsRests) {
            extendedTips.add(ExtendedTips.from(extendedTipsRest));
        }

        return extendedTips;
    }

}
