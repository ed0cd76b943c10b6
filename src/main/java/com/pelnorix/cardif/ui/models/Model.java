/*
 * Represents a model entry as an id and name converted from ModelRest, singly or as a list, in the
 * same way Brand handles makes.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.ModelRest;

import java.util.ArrayList;
import java.util.List;

public class Model {

    public final Integer id;
    public final String name;

    public Model(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Model from(ModelRest modelRest) {
        return new Model(modelRest.id, modelRest.name);
    }

    public static List<Model> from(List<ModelRest> modelRests) {
        List<Model> models = new ArrayList<>(modelRests.size());

        for (ModelRest modelRest : modelRests) {
            models.add(Model.from(modelRest));
        }

        return models;
    }

    /**
     * Returning the name lets views that show items through toString display it, as Brand does.
     */
    @Override
    public String toString() {
        return name;
    }

}
