/*
 * Base class whose clone override always throws CloneNotSupportedException, so subclasses inherit
 * a clone that cannot copy them.
 */
package com.here.android.mpa.internal;

public class NonCloneable {

    // Can't clone our objects
    @Override
    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

}
