/*
 * Holds one chat message as deserialized by Gson, with SerializedName mapping the server's
 * capitalized JSON keys; fields are exposed only through getters.
 */
package com.pelnorix.cardif.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ChatMessageEntity {

    @SerializedName("Acknowledged")
    private boolean acknowledged;
    @SerializedName("AcknowledgedDt")
    private String acknowledgedDt;
    @SerializedName("Content")
    private String content;
    /**
     * Gson leaves this null when the JSON holds a name that is not among ChatMessageType's
     * constants.
     */
    @SerializedName("ContentType")
    private ChatMessageType contentType;
    @SerializedName("PostDt")
    private Date postDt;
    @SerializedName("PostId")
    private long postId;
    @SerializedName("Source")
    private String source;
    /**
     * Boxed so that a missing survey id stays null.
     */
    @SerializedName("SurveyId")
    private Long surveyId;

    public long getPostId() {
        return postId;
    }

    public Date getPostDt() {
        return postDt;
    }

    public ChatMessageType getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getAcknowledgedDt() {
        return acknowledgedDt;
    }

    public Long getSurveyId() {
        return surveyId;
    }
}
