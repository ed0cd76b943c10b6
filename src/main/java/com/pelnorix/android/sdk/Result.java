/*
 * Mutable holder for one int code, set by the constructor.
 */
package com.pelnorix.android.sdk;

public class Result {
    public int code;

    public Result(int code) {
        this.code = code;
    }
}
