/*
 * Gson request body carrying a chat text message under the single JSON key "Content".
 */
package com.pelnorix.cardif.data.api.chat.request;

import com.google.gson.annotations.SerializedName;

public class PostTextRequest {

    @SerializedName("Content")
    private String content;

    public PostTextRequest(String content) {
        this.content = content;
    }

}
