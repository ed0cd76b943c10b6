package com.pelnorix.cardif;

public final class Manifest {
    /**
     * Permission names declared by this application.
     */
    public static final class permission {
        /**
         * Permission to receive remote pushes
         */
        public static final String C2D_MESSAGE = "com.cardif.cardif.permission.C2D_MESSAGE";
    }
}
