/*
 * Drives the chat screen by paging posts from ChatService after the newest id seen and passing
 * them to ChatView with a flag that says whether this was a full read. Text, image and file sends
 * all go through one shared path. When a send completes, that path calls loadNew, so the read
 * starts after lastId. lastId is the only state shared by reads and sends, and refresh resets it
 * to 0 so the next read starts from the beginning.
 */
package com.pelnorix.cardif.ui.screens.chat;

import android.text.TextUtils;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.data.api.chat.ChatService;
import com.pelnorix.cardif.data.entity.ChatMessageType;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.ChatMessage;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The support chat: reads the posts (which marks them read), sends text, images and documents,
 * and reads the new posts after each send.
 */
@InjectViewState
public class ChatPresenter extends BasePresenter<ChatView> {
    /**
     * Posts asked for per request.
     */
    private static final int PAGE = 100;

    @Inject ChatService chatService;

    /**
     * Id of the newest post shown; the next read asks for the posts after it.
     */
    private long lastId;

    public ChatPresenter() {
        super();
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.CHAT;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openChat();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        refresh();
    }

    /**
     * Reads the whole chat again.
     */
    public void refresh() {
        // This must run before load, because load passes lastId to the service at the moment the
        // request is built.
        lastId = 0;
        load(true);
    }

    /**
     * Reads the posts newer than the ones shown.
     */
    public void loadNew() {
        load(false);
    }

    private void load(boolean clear) {
        getViewState().startLoading();
        // The subscription is kept for disposal when the presenter is destroyed. A failed full
        // read reports through failedLoading. A failed incremental read only shows a one-time
        // error and leaves the shown posts in place.
        unsubscribeOnDestroy(
                chatService.loadMessagesAfter(lastId, PAGE)
                        .compose(Utils.applySchedulers())
                        .subscribe(messages -> {
                                    getViewState().finishLoading();
                                    showMessages(messages, clear);
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoading();
                                    if (clear) {
                                        getViewState().failedLoading(message(e));
                                    } else {
                                        getViewState().showError(message(e));
                                    }
                                }));
    }

    private void showMessages(List<ChatMessage> messages, boolean clear) {
        for (ChatMessage message : messages) {
            // Keeps the largest id rather than the last one, so the order of the server's list
            // does not matter here; with ids 12, 15, 14 and lastId 10, lastId becomes 15.
            lastId = Math.max(lastId, message.getId());
        }
        // A full read is always passed on, even when empty, so the view still gets its clear. An
        // incremental read with nothing new sends no command, so the recorded state does not grow.
        if (clear || !messages.isEmpty()) {
            getViewState().showMessages(messages, clear);
        }
    }

    public void sendText(String text) {
        // Null, empty or whitespace-only text sends nothing; the trimmed text is what gets posted.
        if (TextUtils.isEmpty(text == null ? null : text.trim())) return;
        send(chatService.postText(text.trim()), true);
    }

    public void sendImage(String path) {
        send(chatService.sendImage(path), false);
    }

    public void sendFile(String path) {
        send(chatService.sendFile(path), false);
    }

    private void send(Observable<Void> request, boolean clearInput) {
        getViewState().startLoading();
        // The request's items are ignored; only completion or error matters. On success the loader
        // is left on, because loadNew starts and finishes its own loading pass.
        unsubscribeOnDestroy(
                request.compose(Utils.applySchedulers())
                        .subscribe(result -> {
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoading();
                                    getViewState().showError(message(e));
                                },
                                () -> {
                                    // The input is cleared only after a text send succeeds, so a
                                    // failed send keeps the typed text for another try.
                                    if (clearInput) getViewState().clearInput();
                                    loadNew();
                                }));
    }

    /**
     * A survey post opens its survey; a document post is counted as opened.
     */
    public void clickMessage(ChatMessage message) {
        // A survey post with survey id -1 does nothing, and so does any post type other than
        // SURVEY or DOCUMENT.
        if (message.getContentType() == ChatMessageType.SURVEY && message.getSurveyId() != -1) {
            router.navigateTo("SURVEY_ACTIVITY_SCREEN", message.getSurveyId());
        } else if (message.getContentType() == ChatMessageType.DOCUMENT) {
            analytics.openChatDocument();
        }
    }

    /**
     * For an ApiError the msg field is used; for any other throwable, getMessage is used.
     */
    private static String message(Throwable e) {
        return e instanceof ApiError ? ((ApiError) e).msg : e.getMessage();
    }
}
