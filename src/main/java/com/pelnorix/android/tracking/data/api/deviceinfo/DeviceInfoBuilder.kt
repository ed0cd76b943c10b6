/*
 * Gathers a device's state into a heartbeat request. build turns its arguments, plus values read
 * from shared preferences, DeviceInfo, BatteryUtils, PermissionChecker, MotionActivityChecker and
 * LogManager, into labelled TrackParam entries. It then wraps those entries together with the raw
 * flags and counts in a HeartBeatRequest. Each entry's label is the text of a DeviceInfoField, and
 * addEntry is the only path by which entries join the list the builder holds.
 */
package com.pelnorix.android.tracking.data.api.deviceinfo

import android.content.Context
import android.text.TextUtils
import com.pelnorix.android.tracking.data.api.deviceinfo.DeviceInfoBuilder.DeviceInfoField.*
import com.pelnorix.android.tracking.data.api.models.request.HeartBeatRequest
import com.pelnorix.android.tracking.data.api.models.request.TrackParam
import com.pelnorix.android.tracking.data.prefs.SharedPrefsModule
import com.pelnorix.android.tracking.data.logs.LogManager
import com.pelnorix.android.tracking.data.sensors.MotionActivityChecker
import com.pelnorix.android.tracking.data.sensors.models.GpsTrackLocation
import com.pelnorix.android.tracking.utils.BatteryUtils
import com.pelnorix.android.tracking.utils.DeviceInfo
import com.pelnorix.android.tracking.utils.PermissionChecker

class DeviceInfoBuilder(private val context: Context) {

    /**
     * Collects entries in the order build adds them, and build hands this same list to the
     * request.
     */
    private val entries = ArrayList<TrackParam>()

    /**
     * Stores the field's text, not the enum name, as the key, so TRACK_COUNT goes out as
     * StartTrackingCount.
     */
    private fun addEntry(key: DeviceInfoField, value: String) {
        entries.add(TrackParam(key.text, value))
    }

    fun build(
        batteryLevel: Double,
        isWiFiAvailable: Boolean,
        isGPSEnabled: Boolean,
        isInternetAvailable: Boolean,
        notLoadTracks: Int,
        isNetworkLocationProviderEnabled: Boolean,
        isDeviceRooted: Boolean,
        hasMockLocation: Boolean,
        versionSdk: String,
        reason: String?
    ): HeartBeatRequest {
        // This device ID is read from preferences and fills the request's own field, while the
        // DEVICE_ID entry below comes from DeviceInfo.getAndroidId instead.
        val deviceID = SharedPrefsModule.init(context).deviceIdPref.value

        // Booleans are sent as the strings 1 and 0.
        addEntry(NETWORK_PROVIDER_ENABLED, if (isNetworkLocationProviderEnabled) "1" else "0")
        addEntry(DEVICE_HAS_ROOTED, if (isDeviceRooted) "1" else "0")
        addEntry(HAS_MOCK_LOCATION, if (hasMockLocation) "1" else "0")
        // Derived from two flags: rooted false with mock location true still gives 1, and only
        // both false gives 0.
        addEntry(JAIL_BROKEN, if (isDeviceRooted || hasMockLocation) "1" else "0")
        addEntry(SDK_VERSION, versionSdk)

        addEntry(DEVICE_OS_VERSION, DeviceInfo.getOsInfo())
        addEntry(DEVICE_MODEL, DeviceInfo.getDeviceName())
        addEntry(
            APPLICATION, String.format(
                "%s, %s", DeviceInfo.resolvePackageName(
                    context, "unknown app"
                ), DeviceInfo.getAppVersion(context)
            )
        )
        addEntry(
            BATTERY_CHARGE_STATE, BatteryUtils.getBatteryStatus(context)
        )
        // Inverts the missing-permission check, so a missing location permission is reported as 0.
        addEntry(
            GPS_PERMISSION_GRANTED,
            if (PermissionChecker.isLocationPermissionMissing(context)) "0" else "1"
        )
        addEntry(
            MOTION_ACTIVITY_AVAILABLE,
            if (MotionActivityChecker.hasAccelerometer(context)) "1" else "0"
        )
        // Concatenating with an empty string turns the log file count into text, so 3 files are
        // sent as 3.
        addEntry(
            NOT_LOAD_LOGS_COUNT, "" + LogManager.getInstance(context)
                .countLogFiles()
        )
        addEntry(DEVICE_ID, DeviceInfo.getAndroidId(context))

        val trackCount = SharedPrefsModule.init(context).sdkTrackCountPref.value
        addEntry(TRACK_COUNT, trackCount.toString())

        // The parking location kept in preferences serves as the last known position. If it cannot
        // be restored, or a coordinate is null, that coordinate is sent as an empty string and its
        // key is still present.
        val parkingLocation =
            GpsTrackLocation.from(SharedPrefsModule.init(context).parkingLocationPref.value)
        addEntry(LAST_KNOWN_LATITUDE, if ((parkingLocation?.latitude != null)) parkingLocation.latitude.toString() else "")
        addEntry(LAST_KNOWN_LONGITUDE, if ((parkingLocation?.longitude != null)) parkingLocation.longitude.toString() else "")

        val adId = SharedPrefsModule.init(context).adIdPref.value
        // TextUtils.isEmpty treats null and empty alike, so with no advertising ID the key is left
        // out entirely rather than sent empty.
        if (!TextUtils.isEmpty(adId)) {
            addEntry(ADVERTISING_ID, adId)
        }

        // The reason key likewise appears only for a non-null, non-empty reason.
        if (!reason.isNullOrEmpty()) {
            addEntry(REASON, reason)
        }

        return HeartBeatRequest(
            batteryLevel,
            isWiFiAvailable,
            isGPSEnabled,
            isInternetAvailable,
            notLoadTracks,
            deviceID,
            entries
        )
    }

    /**
     * Maps each field to the label used as a TrackParam key, so changing a text changes that key
     * in every request built afterwards.
     */
    enum class DeviceInfoField(val text: String) {
        NETWORK_PROVIDER_ENABLED("Network Provider Enabled"),
        DEVICE_HAS_ROOTED("Device Has Rooted"),
        HAS_MOCK_LOCATION("Has Mock Location"),
        JAIL_BROKEN("Jail broken"),
        SDK_VERSION("Sdk Version"),
        DEVICE_OS_VERSION("Device OS Version"),
        DEVICE_MODEL("Device Model"),
        APPLICATION("Application"), BATTERY_CHARGE_STATE("Battery Charge State"), GPS_PERMISSION_GRANTED(
            "GPS Permissions Granted"
        ),
        MOTION_ACTIVITY_AVAILABLE("Motion Activity Available"), NOT_LOAD_LOGS_COUNT(
            "Not Load Logs Count"
        ),
        LAST_KNOWN_LATITUDE("Last Known Latitude"), LAST_KNOWN_LONGITUDE("Last Known Longitude"), ADVERTISING_ID(
            "AdvertisingIdentificator"
        ),
        REASON("Reason"), DEVICE_ID("DeviceId"), TRACK_COUNT("StartTrackingCount"), GPS_AVAILABLE(
            "GpsSensorAvailable"
        ),
        CELL_SIGNAL("CellSignalStrength");
    }
}
