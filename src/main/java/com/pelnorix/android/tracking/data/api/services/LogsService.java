/*
 * Defines the Retrofit call for uploading a log file. The body is sent as given, with username,
 * module and filename in headers, and the reply is an ApiResponse wrapping an UploadLogsResult.
 */
package com.pelnorix.android.tracking.data.api.services;

import com.pelnorix.android.tracking.data.api.models.response.ApiResponse;
import com.pelnorix.android.tracking.data.api.models.response.UploadLogsResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface LogsService {
    @POST("api/v1/logs/uploadfile")
    Observable<ApiResponse<UploadLogsResult>> uploadLogFile(
            @Header("username") String username,
            @Header("module") String module,
            @Header("filename") String filename,
            @Body RequestBody body);
}
