/*
 * Pairs a social-activity summary number with its DiagramRest series, both read from JSON and null
 * when missing.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialRest {

    /**
     * Number lets the summary arrive as either a whole or a fractional value.
     */
    @SerializedName("SocialActivitySummary")
    public final Number socialActivitySummary;

    @SerializedName("SocialActivityDiagram")
    public final List<DiagramRest> socialDiagram;

    public SocialRest(Number socialActivitySummary, List<DiagramRest> socialDiagram) {
        this.socialActivitySummary = socialActivitySummary;
        this.socialDiagram = socialDiagram;
    }
}
