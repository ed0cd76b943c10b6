/*
 * Kinds of chat message content, mapped by Gson from the server's capitalized names.
 */
package com.pelnorix.cardif.data.entity;

import com.google.gson.annotations.SerializedName;

public enum ChatMessageType {
    @SerializedName("Image")
    IMAGE,
    @SerializedName("Text")
    TEXT,
    @SerializedName("Document")
    DOCUMENT,
    @SerializedName("Survey")
    SURVEY
}
