package com.here.android.mpa.internal;

/**
 * Loads and initialises a public class, so that its static block hands its converters to the
 * internal class that registers it.
 */
public class ClassRegistry {

    /**
     * Passing true for initialize runs the class's static initialisers if they haven't run yet; a
     * missing class becomes an unchecked IllegalStateException.
     */
    public static void register(Class<?> cls) {
        try {
            Class.forName(cls.getName(), true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
