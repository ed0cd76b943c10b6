/*
 * Empty marker interface with no methods; MapContext keeps a deduplicated list of objects that
 * implement it.
 */
package com.here.android.mpa.internal;

public interface ChangeListener {

}
