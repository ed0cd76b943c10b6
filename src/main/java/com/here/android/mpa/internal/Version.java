/*
 * Returns a hard-coded version string; nothing is read at runtime.
 */
package com.here.android.mpa.internal;

public class Version {
    public final static String getVersion() {
        return "3.2.2.947";
    }
}
