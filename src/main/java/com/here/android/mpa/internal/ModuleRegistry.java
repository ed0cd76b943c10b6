/*
 * Holds one shared RoutingListener, a DefaultService created at class load; start configures it
 * with the context and offline flag, then resets it.
 */
package com.here.android.mpa.internal;

import android.content.Context;

public class ModuleRegistry
{
    private static RoutingListener delegate = new DefaultService();

    public static RoutingListener getDelegate()
    {
        return delegate;
    }

    static synchronized void start(final Context context, final boolean offlineMode) {
        delegate.setup(context, offlineMode);
        delegate.reset();
    }
}
