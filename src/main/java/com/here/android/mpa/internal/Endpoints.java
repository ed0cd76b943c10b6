/*
 * Constants for place requests: the kinds of request, the default mobility mode and text
 * formatting, and the full URLs of the place services. Every URL is the server setting followed by
 * a fixed path.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.RichTextFormatting;

/**
 * The places server's addresses, under the PLACES-SERVER setting of {@link MapContext}, which is
 * read once, when the first request is made.
 */
class Endpoints {

    enum RequestType {
        CATEGORY_GRAPH,
        DISCOVER,
        DISCOVER_AROUND,
        DISCOVER_EXPLORE,
        DISCOVER_HERE,
        DISCOVER_SEARCH,
        JSON,
        MEDIA_EDITORIAL_COLLECTION_PAGE,
        MEDIA_IMAGE_COLLECTION_PAGE,
        MEDIA_RATING_COLLECTION_PAGE,
        MEDIA_REVIEW_COLLECTION_PAGE,
        PLACE,
        PLACES_LOOKUP,
        REVERSE_GEOCODE,
        TEXT_SUGGEST,
        TRANSIT_SCHEDULE_PAGE
    }

    enum MobilityMode {
        UNKNOWN
    }

    static final MobilityMode DEFAULT_MOBILITY_MODE = MobilityMode.UNKNOWN;
    static final RichTextFormatting DEFAULT_FORMATTING = RichTextFormatting.HTML;

    /**
     * Read while the class initialises, so every URL below is built from the value at that moment,
     * and a later change to the setting has no effect on them.
     */
    private static final String SERVER = MapContext.getInstance().getSetting("PLACES-SERVER");

    /**
     * SERVER must stay declared above these lines, since they read it while the class initialises.
     */
    static final String CATEGORY_GRAPH_URL = SERVER + "/places/v1/categories/places";
    static final String DISCOVER_AROUND_URL = SERVER + "/places/v1/discover/around";
    static final String DISCOVER_EXPLORE_URL = SERVER + "/places/v1/discover/explore";
    static final String DISCOVER_HERE_URL = SERVER + "/places/v1/discover/here";
    static final String DISCOVER_SEARCH_URL = SERVER + "/places/v1/discover/search";
    static final String PLACES_LOOKUP_URL = SERVER + "/places/v1/places/lookup";
    static final String TEXT_SUGGEST_URL = SERVER + "/places/v1/suggest";
    static final String REVERSE_GEOCODE_URL = SERVER + "/places/v1/reversegeocode";
}
