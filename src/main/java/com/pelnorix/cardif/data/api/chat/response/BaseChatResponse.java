/*
 * Gson fills code from the "Code" field of a chat reply; a reply without that field leaves code at
 * 0.
 */
package com.pelnorix.cardif.data.api.chat.response;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of the chat replies: as the "Error" of a ResponseWrapper it carries the server's error
 * code.
 */
public class BaseChatResponse {

    @SerializedName("Code")
    private int code;

    public int getCode() {
        return code;
    }
}
