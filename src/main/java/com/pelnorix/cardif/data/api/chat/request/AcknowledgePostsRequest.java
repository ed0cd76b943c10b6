/*
 * Gson request body for acknowledging posts: the given id list is written out under the JSON key
 * "PostIds".
 */
package com.pelnorix.cardif.data.api.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcknowledgePostsRequest {

    @SerializedName("PostIds")
    private List<Long> list;

    public AcknowledgePostsRequest(List<Long> list) {
        this.list = list;
    }

}
