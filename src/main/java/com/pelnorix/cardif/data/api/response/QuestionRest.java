/*
 * Wraps the single Text value of a question read from JSON; it is null when the key is absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class QuestionRest {

    @SerializedName("Text")
    public final String text;

    public QuestionRest(String text) {
        this.text = text;
    }
}
