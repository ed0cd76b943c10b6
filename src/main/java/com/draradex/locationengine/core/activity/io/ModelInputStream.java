/*
 * Wraps a model stream and turns a missing stream into a FileNotFoundException at construction.
 */
package com.draradex.locationengine.core.activity.io;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * The stream of an activity model file.
 */
public class ModelInputStream extends FilterInputStream {

    /**
     * @param in the model file's stream; null when the file is missing
     */
    public ModelInputStream(InputStream in) throws FileNotFoundException {
        super(in);
        // The check comes after the super call because Java requires that call first; a null
        // stream is never used.
        if (in == null) {
            throw new FileNotFoundException("activity model not found");
        }
    }
}
