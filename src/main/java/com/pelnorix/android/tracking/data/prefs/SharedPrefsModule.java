/*
 * Keeps settings in one private SharedPreferences file, wrapping each in a typed entry
 * (StringPref, BooleanPref or IntPref) bound to a fixed key and default. Callers fetch an entry
 * from a getter and call getValue or setValue on it. Reads and writes go straight to
 * SharedPreferences, so two modules built on the same context see the same stored values. init
 * builds a fresh module on each call and stores it in the static field.
 */
package com.pelnorix.android.tracking.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnorix.android.tracking.data.prefs.entries.BooleanPref;
import com.pelnorix.android.tracking.data.prefs.entries.IntPref;
import com.pelnorix.android.tracking.data.prefs.entries.StringPref;

public class SharedPrefsModule
{
    /**
     * Replaced on every init call; the getters read their own fields, not this one.
     */
    private volatile static SharedPrefsModule instance;

    /**
     * Every entry below is built on this one object, so they all read and write the same file.
     */
    private final SharedPreferences preferences;
    private volatile StringPref deviceIdPref;
    private final BooleanPref sensorsFullPref;
    private final IntPref stopTrackingTimeoutPref;
    private final IntPref accuracyPref;
    private final IntPref sdkTrackCountPref;
    private final StringPref parkingLocationPref;
    private final BooleanPref autostartOnPref;
    private final BooleanPref needSendLogsPref;
    private final BooleanPref sdkEnabledPref;
    private final BooleanPref sdkBlockedPref;
    private final BooleanPref sdkMockLocationPref;
    private final BooleanPref sdkManualEnabledPref;
    private volatile StringPref adIdPref;

    /**
     * The only StringPref with a non-null default: an unset device id reads as an empty string,
     * while the other string entries read as null.
     */
    private StringPref createDeviceIdPref(SharedPreferences preferences)
    {
        return new StringPref(preferences, "SharePreferencesModule.deviceId", "");
    }

    /**
     * Each call replaces the stored module with a new one built from the given context; all
     * modules read the same file, so earlier ones still see the current values.
     */
    public static SharedPrefsModule init(Context context){
        if(context==null) {
            // The null check comes before construction, so a null context throws
            // IllegalStateException instead of failing inside getSharedPreferences.
            throw new IllegalStateException("Context musn't be null!");
        }
        instance = new SharedPrefsModule(context);

        return instance;
    }


    /**
     * Public, so an instance can be made without init; its getters read its own entries.
     */
    public SharedPrefsModule(Context context)
    {
        preferences = openPreferences(context);

        // Order here does not matter: each entry only keeps the preferences object and its key,
        // and reads nothing until getValue is called.
        deviceIdPref = createDeviceIdPref(preferences);
        sensorsFullPref = createSensorsFullPref(preferences);
        stopTrackingTimeoutPref = createStopTrackingTimeoutPref(preferences);
        accuracyPref = createAccuracyPref(preferences);
        parkingLocationPref = createParkingLocationPref(preferences);
        autostartOnPref = createAutostartOnPref(preferences);
        needSendLogsPref = createNeedSendLogsPref(preferences);
        sdkEnabledPref = createSdkEnabledPref(preferences);
        sdkBlockedPref = createSdkBlockedPref(preferences);
        sdkMockLocationPref = createSdkMockLocationPref(preferences);
        sdkManualEnabledPref = createSdkManualEnabledPref(preferences);
        adIdPref = createAdIdPref(preferences);
        sdkTrackCountPref = createSdkTrackCountPref(preferences);
    }

    private SharedPreferences openPreferences(Context context)
    {
        // MODE_PRIVATE keeps the file readable only by this app; renaming the file or any key
        // below makes the stored values unreachable, as reads then fall back to their defaults.
        return context.getSharedPreferences("com.pelnorix.android.tracking.data.prefs.raxel.traking", Context.MODE_PRIVATE);
    }

    private BooleanPref createSensorsFullPref(SharedPreferences preferences)
    {
        return new BooleanPref(preferences, "SharePreferencesModule.sensors.full");
    }

    /**
     * Unset integer entries such as this one read as 0, the IntPref two-argument default.
     */
    private IntPref createStopTrackingTimeoutPref(SharedPreferences preferences)
    {
        return new IntPref(preferences, "SharePreferencesModule.stop.tracking.timeout");
    }

    private IntPref createAccuracyPref(SharedPreferences preferences)
    {
        return new IntPref(preferences, "SharePreferencesModule.accuracy");
    }

    private IntPref createSdkTrackCountPref(SharedPreferences preferences)
    {
        return new IntPref(preferences, "SharePreferencesModule.sdk.track.count");
    }

    private StringPref createParkingLocationPref(SharedPreferences preferences)
    {
        return new StringPref(preferences, "SharePreferencesModule.parking.location");
    }

    private BooleanPref createAutostartOnPref(SharedPreferences preferences)
    {
        return new BooleanPref(preferences, "SharePreferencesModule.autostart.on");
    }

    private BooleanPref createNeedSendLogsPref(SharedPreferences preferences)
    {
        return new BooleanPref(preferences, "SharePreferencesModule.need.send.logs");
    }

    /**
     * Passing false gives the same default as the two-argument BooleanPref constructor, so an
     * unset value reads as false like every other boolean entry here.
     */
    private BooleanPref createSdkEnabledPref(SharedPreferences preferences)
    {
        return new BooleanPref(preferences, "SharePreferencesModule.sdk.enabled_new",false);
    }

    private BooleanPref createSdkBlockedPref(SharedPreferences preferences)
    {
        return new BooleanPref(preferences, "SharePreferencesModule.sdk.blocked");
    }

    private BooleanPref createSdkMockLocationPref(SharedPreferences preferences) {
        return new BooleanPref(preferences, "SharePreferencesModule.sdk.mock.location");
    }

    private BooleanPref createSdkManualEnabledPref(SharedPreferences preferences) {
        return new BooleanPref(preferences, "SharePreferencesModule.sdk.manual.enabled");
    }

    /**
     * Default is null, so callers reading an unset value get null rather than an empty string.
     */
    private StringPref createAdIdPref(SharedPreferences preferences) {
        return new StringPref(preferences, "SharePreferencesModule.adId");
    }


    /**
     * Every getter returns this object's own entry.
     */
    public  StringPref getDeviceIdPref()
    {
        return deviceIdPref;
    }

    public  BooleanPref getSensorsFullPref()
    {
        return sensorsFullPref;
    }

    public  IntPref getStopTrackingTimeoutPref()
    {
        return stopTrackingTimeoutPref;
    }

    public  IntPref getAccuracyPref()
    {
        return accuracyPref;
    }

    public  StringPref getParkingLocationPref()
    {
        return parkingLocationPref;
    }

    public IntPref getSdkTrackCountPref() {
        return sdkTrackCountPref;
    }

    public BooleanPref getAutostartOnPref() {
        return autostartOnPref;
    }

    public BooleanPref getNeedSendLogsPref() {
        return needSendLogsPref;
    }

    public BooleanPref getSdkEnabledPref() {
        return sdkEnabledPref;
    }

    public BooleanPref getSdkBlockedPref() {
        return sdkBlockedPref;
    }

    public BooleanPref getSdkMockLocationPref() {
        return sdkMockLocationPref;
    }

    public BooleanPref getSdkManualEnabledPref() { return sdkManualEnabledPref; }

    public StringPref getAdIdPref() {
        return adIdPref;
    }

}
