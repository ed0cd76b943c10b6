/*
 * Gson-mapped pair of an integer Id and a Name from a JSON response; either field stays null when
 * its key is absent.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

public class ModelRest {

    @SerializedName("Id")
    public final Integer id;

    @SerializedName("Name")
    public final String name;

    public ModelRest(Integer id, String name) {
        this.id = id;
        this.name = name;
    }
}
