/*
 * Wraps ApiChatService for the app layer. Loading messages also marks the unacknowledged ones as
 * read before converting them to UI models. Image and file sends chain an upload with a post,
 * while text and device-id calls pass straight through.
 */
package com.pelnorix.cardif.data.api.chat;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.data.entity.ChatMessageEntity;
import com.pelnorix.cardif.data.entity.mappers.ChatMessageMapper;
import com.pelnorix.cardif.ui.models.ChatMessage;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

@ApplicationScope
public class ChatService {

    private final ApiChatService apiChatService;

    @Inject
    public ChatService(ApiChatService apiChatService) {
        this.apiChatService = apiChatService;
    }

    public Observable<List<ChatMessage>> loadMessagesAfter(long postId, int count) {
        // For example, entities with post ids 5 (acknowledged), 6 and 7 (not acknowledged) yield
        // [6, 7], which setAsRead sends in one request; if every entity is acknowledged, the list
        // is empty and no request is made.
        return apiChatService.loadMessagesAfter(postId, count)
                .concatMap(chatMessageEntities -> Observable.from(chatMessageEntities)
                        .filter(chatMessageEntity -> !chatMessageEntity.isAcknowledged())
                        .map(ChatMessageEntity::getPostId)
                        .toList()
                        .concatMap(longs -> {
                            if (longs.isEmpty()) return Observable.just(chatMessageEntities);
                            // Whether marking as read succeeds or fails, the originally loaded
                            // entities are emitted, so a failed acknowledgement never breaks
                            // loading.
                            return apiChatService.setAsRead(longs)
                                    .map(chatMessageEntities1 -> chatMessageEntities)
                                    .onErrorReturn(throwable -> chatMessageEntities);
                        })
                )
                .map(ChatMessageMapper::from);
    }

    public Observable<Void> postText(String text) {
        return apiChatService.postText(text);
    }

    /**
     * The upload must finish first, because postImage needs the id it returns; an upload error
     * skips the post entirely.
     */
    public Observable<Void> sendImage(String path) {
        return apiChatService.uploadImage(path)
                .concatMap(apiChatService::postImage);
    }

    public Observable<Void> sendFile(String path) {
        return apiChatService.uploadFile(path)
                .concatMap(apiChatService::postFile);
    }

    public Observable<Void> sendDeviceId(String id) {
        return apiChatService.sendDeviceId(id);
    }
}
