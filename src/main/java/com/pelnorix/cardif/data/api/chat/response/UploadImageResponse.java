package com.pelnorix.cardif.data.api.chat.response;

import com.google.gson.annotations.SerializedName;

public class UploadImageResponse extends BaseChatResponse {

    @SerializedName("ImageToken")
    private String imageId;

    public String getImageId() {
        return imageId;
    }

}
