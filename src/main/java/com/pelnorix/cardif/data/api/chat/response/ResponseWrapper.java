/*
 * Generic envelope for chat API replies: Gson fills value from "Result" and error from "Error",
 * both typed as chat responses.
 */
package com.pelnorix.cardif.data.api.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseWrapper<Value extends BaseChatResponse, Error extends BaseChatResponse>{

    @SerializedName("Result")
    private Value value;
    @SerializedName("Error")
    private Error error;

    public ResponseWrapper(Value value, Error error) {
        this.value = value;
        this.error = error;
    }

    public Value getValue() {
        return value;
    }

    public Error getError() {
        return error;
    }

    /**
     * True when either part is present; false only when the body carried neither key.
     */
    public Boolean isCorrectResponse(){
        return  (this.value != null || this.error != null);
    }

    /**
     * Looks only at error, so an envelope with neither part also returns true here.
     */
    public boolean isSuccess(){
        return error == null;
    }

}
