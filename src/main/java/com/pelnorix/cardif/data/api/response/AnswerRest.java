/*
 * Response item holding an id and its text, filled by Gson from the Id and Text keys.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class AnswerRest {

    @SerializedName("Id")
    public final Long id;

    @SerializedName("Text")
    public final String text;


    public AnswerRest(Long id, String text) {
        this.id = id;
        this.text = text;
    }
}
