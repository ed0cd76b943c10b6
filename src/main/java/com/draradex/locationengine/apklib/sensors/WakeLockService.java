/*
 * Keeps the CPU awake with a partial wake lock while the service runs. onStart creates the lock on
 * first use and acquires it. onStop releases the lock and discards it, so the next start builds a
 * fresh one. onClear only drops references.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.os.PowerManager;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.WakeLockDataService;

import java.util.Map;

public class WakeLockService extends WakeLockDataService<ServiceContext>
{
    Context context;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    public WakeLockService(Context context)
    {
        this.context = context;
        this.powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @Override
    protected final void onStart(Map<String, Object> params)
    {
        PowerManager powerManager = this.powerManager;

        if (powerManager != null)
        {
            if (this.wakeLock == null)
            {
                // The lock is tagged with this class's simple name.
                this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockService.class.getSimpleName());
                // Not reference-counted, so repeated acquire calls are all undone by the single
                // release in onStop.
                this.wakeLock.setReferenceCounted(false);
            }

            this.wakeLock.acquire();
        }
    }

    @Override
    protected final void onStop(Map<String, Object> params)
    {
        if (this.wakeLock != null)
        {
            this.wakeLock.release();
            // Discarded after release, so the next onStart creates a new lock, and a second onStop
            // finds nothing to release.
            this.wakeLock = null;
        }
    }

    @Override
    public final void onClear()
    {
        this.context = null;
        this.powerManager = null;
        this.wakeLock = null;
    }
}
