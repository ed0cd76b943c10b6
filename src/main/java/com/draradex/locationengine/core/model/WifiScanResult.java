/*
 * Plain mutable holder for the two identifiers of one scanned access point.
 */
package com.draradex.locationengine.core.model;

/**
 * One access point seen by a Wi-Fi scan: its BSSID, and its SSID for when the BSSID is blank.
 */
public final class WifiScanResult {

    public String bssid;

    public String ssid;
}
