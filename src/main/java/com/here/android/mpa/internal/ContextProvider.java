package com.here.android.mpa.internal;

/**
 * The application Context, under the name ImageData reads it by: the same holder as
 * {@link AppContext}.
 */
public class ContextProvider extends AppContext {
}
