package com.draradex.locationengine.core.model;

/**
 * One access point seen by a Wi-Fi scan. id identifies it; fallbackId is used when id is blank.
 */
public final class WifiScanResult {

    public String id;

    public String fallbackId;
}
