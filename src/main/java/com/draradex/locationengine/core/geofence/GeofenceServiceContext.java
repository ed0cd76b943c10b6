/*
 * Plain holder of the thread pool factory, configuration, preference store and data services the
 * geofence code runs with. It has no logic of its own, all its fields are public and set from
 * outside, and each field is null until assigned.
 */
package com.draradex.locationengine.core.geofence;

import com.draradex.locationengine.core.Config;
import com.draradex.locationengine.core.ConfigStore;
import com.draradex.locationengine.core.IServiceContext;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.dataservice.NetworkLocationService;
import com.draradex.locationengine.dataservice.PassiveLocationService;
import com.draradex.locationengine.dataservice.SignificantMotionDataService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.dataservice.WifiScanDataService;
import com.draradex.locationengine.lib.dataservice.ProximityDataService;

/**
 * The services and settings the geofence engine runs with.
 */
public class GeofenceServiceContext implements IServiceContext {

    public ThreadPoolFactory threadPoolFactory;

    public Config config;

    public ConfigStore preferences;

    /**
     * true to hand every evaluated location on as a passive event
     */
    public boolean collectPassive;

    public LocationDataService locationDataService;

    public NetworkLocationService networkLocationService;

    public PassiveLocationService passiveLocationService;

    public SignificantMotionDataService significantMotionDataService;

    public WakeLockDataService wakeLockDataService;

    public WifiScanDataService wifiScanDataService;

    public ProximityDataService proximityDataService;
}
