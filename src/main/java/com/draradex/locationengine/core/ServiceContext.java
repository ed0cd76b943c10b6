/*
 * Holds what the engine's services share, in public fields set by the builder. The final getters
 * return whatever is stored, so they return null until the fields are assigned.
 */
package com.draradex.locationengine.core;

import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.dataservice.ErrorDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;

/**
 * What the engine's services share: the thread pools, the wake lock and the error service.
 */
public class ServiceContext {

    /**
     * A single factory whose executors and schedulers all run on the same looper.
     */
    public ThreadPoolFactory threadPools;

    public WakeLockDataService wakeLock;

    public ErrorDataService error;

    public final ThreadPoolFactory getThreadPools() {
        return threadPools;
    }

    public final WakeLockDataService getWakeLockDataService() {
        return wakeLock;
    }

    public final ErrorDataService getErrorDataService() {
        return error;
    }
}
