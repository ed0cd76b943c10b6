/*
 * Holds the engine's data services, settings and module in public fields that stay null until
 * whoever builds the engine fills them. Because it extends ServiceContext, the same object also
 * carries the shared thread pools, wake lock and error service.
 */
package com.draradex.locationengine.core;

import com.draradex.locationengine.dataservice.AccelDataService;
import com.draradex.locationengine.dataservice.BatteryDataService;
import com.draradex.locationengine.dataservice.LocationDataService;
import com.draradex.locationengine.dataservice.NetworkLocationService;
import com.draradex.locationengine.dataservice.SensorService;

/**
 * The engine's data services, its settings and its module.
 */
public class EngineComponents extends ServiceContext {

    public Config config;

    public ConfigStore configStore;

    public AccelDataService accel;

    public BatteryDataService battery;

    public LocationDataService location;

    public NetworkLocationService network;

    public SensorService sensor;

    public LocationEngineModule module;
}
