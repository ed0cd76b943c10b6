/*
 * Describes one chat message for display: sender side, avatar, text, time, content type and an
 * optional link to a survey.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.entity.ChatMessageType;

import java.util.Date;

public class ChatMessage {

    private long id;

    private boolean fromMe;

    private String avatarUrl;

    private String text;

    private Date date;

    private final ChatMessageType contentType;

    /**
     * Holds -1 when the message carries no survey, as the shorter constructor sets it.
     */
    private long surveyId;

    public ChatMessage(long id, boolean fromMe, String avatarUrl, String text, Date date, ChatMessageType contentType, long surveyId) {
        this.id = id;
        this.fromMe = fromMe;
        this.avatarUrl = avatarUrl;
        this.text = text;
        this.date = date;
        this.contentType = contentType;
        this.surveyId = surveyId;
    }

    /**
     * For messages not tied to a survey; delegates with a surveyId of -1.
     */
    public ChatMessage(long id, boolean fromMe, String avatarUrl, String text, Date date, ChatMessageType contentType) {
        this(id, fromMe, avatarUrl, text, date, contentType, -1);
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public ChatMessageType getContentType() {
        return contentType;
    }

    public long getSurveyId() {
        return surveyId;
    }
}
