/*
 * Id and name pair, read by Gson from the Id and Name keys and fixed once built.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class MarkRest {

    @SerializedName("Id")
    public final Integer id;

    @SerializedName("Name")
    public final String name;

    public MarkRest(Integer id, String name) {
        this.id = id;
        this.name = name;
    }
}
