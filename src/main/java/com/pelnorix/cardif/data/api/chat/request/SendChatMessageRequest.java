/*
 * Gson request body that sends an image token, held in photoId, under the JSON key "ImageToken".
 */
package com.pelnorix.cardif.data.api.chat.request;

import com.google.gson.annotations.SerializedName;

public class SendChatMessageRequest {

    @SerializedName("ImageToken")
    private String photoId;

    public SendChatMessageRequest(String photoId) {
        this.photoId = photoId;
    }

}
