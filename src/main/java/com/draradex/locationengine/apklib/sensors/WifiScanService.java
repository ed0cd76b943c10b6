/*
 * Turns Android Wi-Fi scan results into lists of WifiScanResult for the data service. Scan mode
 * and wake-up mode share one receiver for the scan-results broadcast. Scan mode also asks
 * WifiManager for a scan, while wake-up mode only waits for scans started elsewhere. Each
 * broadcast copies BSSID and SSID from the full current result list into notifyWifiScan. Either
 * stop call unregisters the shared receiver, so stopping one mode also silences the other.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.draradex.locationengine.apklib.util.LocationUtils;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.model.WifiScanResult;
import com.draradex.locationengine.dataservice.WifiScanDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scan results from Android's WifiManager: a scan is started on request, and results of
 * scans that others start are received on wake-up.
 */
public final class WifiScanService extends WifiScanDataService<ServiceContext> {

    Context context;

    WifiManager wifiManager;

    BroadcastReceiver receiver;

    public WifiScanService(Context context) {
        this.context = context;
        // The manager is taken from the application context, not from the context passed in.
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final boolean isWifiAvailable() {
        WifiManager wifiManager = this.wifiManager;
        // Wi-Fi counts as available when it is switched on, or when the system allows scanning
        // while it is off.
        return wifiManager != null && (wifiManager.isWifiEnabled() || wifiManager.isScanAlwaysAvailable());
    }

    @Override
    public final void onWifiScanStart() {
        // The receiver is registered before the scan starts, so the results broadcast of this scan
        // cannot be missed.
        listen();
        WifiManager wifiManager = this.wifiManager;
        if (wifiManager != null) {
            // The return value of startScan is ignored. If no scan runs, only scans started
            // elsewhere produce results.
            wifiManager.startScan();
        }
    }

    @Override
    public final void onWifiWakeUpStart() {
        listen();
    }

    @Override
    public final void onWifiScanStop() {
        stopListening();
    }

    @Override
    public final void onWifiWakeUpStop() {
        stopListening();
    }

    @Override
    public final void onReset() {
        // The receiver is unregistered before the context is cleared, because stopListening needs
        // the context to unregister.
        stopListening();
        context = null;
        wifiManager = null;
    }

    /**
     * The method is synchronized with stopListening, so the receiver is checked and set as one
     * step. A second call while registered does nothing, which keeps at most one receiver
     * registered.
     */
    final synchronized void listen() {
        Context context = this.context;
        if (context != null && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The field is read on each broadcast, so broadcasts that arrive after onReset
                    // cleared it produce nothing.
                    WifiManager wifiManager = WifiScanService.this.wifiManager;
                    if (wifiManager != null) {
                        List<WifiScanResult> results = new ArrayList<WifiScanResult>();
                        // getScanResults returns the latest results the system holds, so each
                        // broadcast reports the whole list rather than a difference.
                        for (ScanResult scanResult : wifiManager.getScanResults()) {
                            WifiScanResult result = new WifiScanResult();
                            result.bssid = scanResult.BSSID;
                            result.ssid = scanResult.SSID;
                            results.add(result);
                        }
                        notifyWifiScan(results);
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    final synchronized void stopListening() {
        Context context = this.context;
        if (context != null && receiver != null) {
            LocationUtils.unregisterReceiverQuietly("WifiScanService", context, receiver);
            // Clearing the field lets a later listen call register a fresh receiver.
            receiver = null;
        }
    }
}
