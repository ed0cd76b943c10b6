/*
 * Gson request body that sends a document token, held in fileId, under the JSON key
 * "DocumentToken".
 */
package com.pelnorix.cardif.data.api.chat.request;

import com.google.gson.annotations.SerializedName;

public class ChatPostFileRequest {

    @SerializedName("DocumentToken")
    private String fileId;

    public ChatPostFileRequest(String fileId) {
        this.fileId = fileId;
    }

}
