/*
 * An ApiResponse fixed to a TracksListResult, so getTracksOffset can declare a concrete envelope
 * type.
 */
package com.pelnorix.android.tracking.data.api.models.response;

import com.pelnorix.android.tracking.data.api.models.rest.TracksListResult;

public class TracksResult extends ApiResponse<TracksListResult> {
    public TracksResult() { }
}
