/*
 * Represents a make as an id and name built from MarkRest, singly or as a list.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.MarkRest;

import java.util.ArrayList;
import java.util.List;

public class Brand {

    public final Integer id;
    public final String name;

    public Brand(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Brand from(MarkRest markRest) {
        return new Brand(markRest.id, markRest.name);
    }

    /**
     * Keeps the input order; the argument must not be null, since its size is read first.
     */
    public static List<Brand> from(List<MarkRest> markRests) {
        List<Brand> brands = new ArrayList<>(markRests.size());

        for (MarkRest markRest : markRests) {
            brands.add(Brand.from(markRest));
        }

        return brands;
    }

    /**
     * Returning the name lets any view that renders items through toString show the make's name.
     */
    @Override
    public String toString() {
        return name;
    }

}
