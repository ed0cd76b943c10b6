/*
 * Retrofit interface for the chat backend, where each method maps one endpoint to an RxJava
 * Observable of a ResponseWrapper whose error side is always BaseChatResponse. Paths are relative,
 * so the base URL comes from the Retrofit instance that builds this interface. The upload
 * endpoints reply with an ImageToken or DocumentToken, the same JSON keys that the post_image and
 * post_document bodies carry.
 */
package com.pelnorix.cardif.data.api.chat.services;

import com.pelnorix.cardif.data.api.chat.request.AcknowledgePostsRequest;
import com.pelnorix.cardif.data.api.chat.request.ChatPostFileRequest;
import com.pelnorix.cardif.data.api.chat.request.DeviceIdRequest;
import com.pelnorix.cardif.data.api.chat.request.PostTextRequest;
import com.pelnorix.cardif.data.api.chat.request.SendChatMessageRequest;
import com.pelnorix.cardif.data.api.chat.response.BaseChatResponse;
import com.pelnorix.cardif.data.api.chat.response.ChatMessageResponse;
import com.pelnorix.cardif.data.api.chat.response.ResponseWrapper;
import com.pelnorix.cardif.data.api.chat.response.UploadFileResponse;
import com.pelnorix.cardif.data.api.chat.response.UploadImageResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatRestApi {

    @POST("mobile_app/set_mobile_info")
    Observable<ResponseWrapper<BaseChatResponse, BaseChatResponse>> sendDeviceUid(@Body DeviceIdRequest request);

    @POST("mobile_app/post_image")
    Observable<ResponseWrapper<BaseChatResponse, BaseChatResponse>> postImage(@Body SendChatMessageRequest request);

    @POST("mobile_app/post_text")
    Observable<ResponseWrapper<BaseChatResponse, BaseChatResponse>> postText(@Body PostTextRequest request);

    @POST("mobile_app/post_document")
    Observable<ResponseWrapper<BaseChatResponse, BaseChatResponse>> postFile(@Body ChatPostFileRequest request);

    /**
     * Both arguments become URL query parameters, so getPosts(42, 20) requests
     * get_next_posts?After=42&Take=20.
     */
    @GET("mobile_app/get_next_posts")
    Observable<ResponseWrapper<ChatMessageResponse, BaseChatResponse>> getPosts(@Query("After") long id, @Query("Take") int take);

    @POST("mobile_app/acknowledge_posts")
    Observable<ResponseWrapper<BaseChatResponse, BaseChatResponse>> acknowledgePosts(@Body AcknowledgePostsRequest request);

    /**
     * The file name travels in a FileName header while the raw bytes form the body, so the caller
     * sets the media type through the RequestBody it passes.
     */
    @POST("upload/upload_image")
    Observable<ResponseWrapper<UploadImageResponse, BaseChatResponse>>
    uploadImage(@Header("FileName") String filename, @Body RequestBody data);

    @POST("upload/upload_document")
    Observable<ResponseWrapper<UploadFileResponse, BaseChatResponse>> uploadFile(@Header("FileName") String filename, @Body RequestBody file);

}
