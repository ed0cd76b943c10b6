package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;

/**
 * The upload result has only the base code and message.
 */
public class UploadTrackRest extends BaseResult {
    public UploadTrackRest() { }
}
