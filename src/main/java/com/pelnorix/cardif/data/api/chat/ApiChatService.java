/*
 * Calls the chat REST endpoints and reduces each reply to a single value or an ApiError. Every
 * public method builds a request object or file body, calls ChatRestApi, and routes the result
 * through handleAnswer. handleAnswer unwraps a successful payload and converts both server error
 * codes and transport failures into ApiError using the application's resources. The upload methods
 * return server ids, which postImage and postFile then send as chat messages.
 */
package com.pelnorix.cardif.data.api.chat;

import android.app.Application;
import android.webkit.MimeTypeMap;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.api.ApiError;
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
import com.pelnorix.cardif.data.api.chat.services.ChatRestApi;
import com.pelnorix.cardif.data.entity.ChatMessageEntity;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;

@ApplicationScope
public class ApiChatService {
    private final ChatRestApi chatRestApi;
    /**
     * Locale string sent together with the device id.
     */
    private final String locale;
    /**
     * Used only for its Resources when ApiError messages are built.
     */
    private final Application app;

    @Inject
    public ApiChatService(ChatRestApi chatRestApi, @LocaleQualifier String locale, Application app) {
        this.chatRestApi = chatRestApi;
        this.locale = locale;
        this.app = app;
    }

    /**
     * Passes postId and count straight to getPosts and reduces the reply to its list of message
     * entities.
     */
    public Observable<List<ChatMessageEntity>> loadMessagesAfter(long postId, int count) {
        return chatRestApi.getPosts(postId, count)
                .compose(handleAnswer(ChatMessageResponse::getEntities));
    }

    public Observable<Void> postText(String text) {
        // Void calls map the payload to null, so a success emits one null item and then completes.
        return chatRestApi.postText(new PostTextRequest(text))
                .compose(handleAnswer(result -> null));
    }

    public Observable<String> uploadImage(String path) {
        File file = new File(path);
        // The body is always labelled image/jpeg, and the file's own name is sent with it.
        RequestBody fbody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        return chatRestApi.uploadImage(file.getName(), fbody)
                .compose(handleAnswer(UploadImageResponse::getImageId));
    }

    public Observable<Void> postImage(String id) {
        return chatRestApi.postImage(new SendChatMessageRequest(id))
                .compose(handleAnswer(result -> null));
    }

    public Observable<String> uploadFile(String path) {
        File file = new File(path);
        // The MIME type comes from the path's extension: for "report.pdf" the extension is "pdf",
        // and the type is whatever the platform maps to it. An unknown or missing extension leaves
        // type as the empty string.
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = "";
        if (ext != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type == null) type = "";
        }
        RequestBody fbody = RequestBody.create(MediaType.parse(type), file);
        return chatRestApi.uploadFile(file.getName(), fbody)
                .compose(handleAnswer(UploadFileResponse::getId));
    }

    public Observable<Void> postFile(String id) {
        return chatRestApi.postFile(new ChatPostFileRequest(id))
                .compose(handleAnswer(result -> null));
    }

    public Observable<Void> sendDeviceId(String deviceId) {
        return chatRestApi.sendDeviceUid(new DeviceIdRequest(locale, deviceId))
                .compose(handleAnswer(result -> null));
    }

    public Observable<Void> setAsRead(List<Long> ids) {
        return chatRestApi.acknowledgePosts(new AcknowledgePostsRequest(ids))
                .compose(handleAnswer(result -> null));
    }

    /**
     * first(isCorrectResponse) keeps only the first wrapper that passes the check; if the stream
     * ends without one, first signals NoSuchElementException. That error, and any network or
     * parsing failure, is rebuilt by ApiError.from. An exception thrown by f is not converted,
     * because the conversion sits before concatMap.
     */
    private <T extends BaseChatResponse, R> Observable.Transformer<ResponseWrapper<T, BaseChatResponse>, R> handleAnswer(Func1<T, R> f) {
        return stringObservable -> stringObservable
                .first(ResponseWrapper::isCorrectResponse)
                .onErrorResumeNext(throwable -> Observable.error(ApiError.from(throwable, app.getResources())))
                .concatMap(stringResponseWrapper -> {
                    // A wrapper flagged as unsuccessful becomes an ApiError built from its error
                    // code; on success, f's result is emitted once.
                    if (stringResponseWrapper.isSuccess()) {
                        return Observable.just(f.call(stringResponseWrapper.getValue()));
                    } else {
                        return Observable.error(ApiError.from(stringResponseWrapper.getError().getCode(), app.getResources()));
                    }
                });
    }
}
