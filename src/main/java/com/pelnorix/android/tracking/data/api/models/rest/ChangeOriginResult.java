/*
 * Holds the result of changing a track origin, with only code and message.
 */
package com.pelnorix.android.tracking.data.api.models.rest;

import com.pelnorix.android.tracking.data.api.models.response.BaseResult;

public class ChangeOriginResult extends BaseResult {
    public ChangeOriginResult() {}
}
