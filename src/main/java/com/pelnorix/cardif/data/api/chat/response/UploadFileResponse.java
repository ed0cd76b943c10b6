package com.pelnorix.cardif.data.api.chat.response;

import com.google.gson.annotations.SerializedName;

public class UploadFileResponse extends BaseChatResponse {

    @SerializedName("DocumentToken")
    private String id;

    public String getId() {
        return id;
    }

}
