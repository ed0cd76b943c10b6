/*
 * Holds the result of a log upload, adding nothing beyond code and message.
 */
package com.pelnorix.android.tracking.data.api.models.response;

public class UploadLogsResult extends BaseResult {
    public UploadLogsResult() { }
}
