/*
 * Subscribes a caller to Wi-Fi scan results for as long as the caller asks. Data true records the
 * caller and the event and adds the listener; data false from the parent removes the listener and
 * clears them. Every scan's result list is forwarded to the recorded caller. Reset removes the
 * listener and drops the service, which ends the detector.
 */
package com.draradex.locationengine.core.component.detector;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.model.WifiScanResult;
import com.draradex.locationengine.dataservice.WifiScanDataService;

import java.util.List;

/**
 * Detects Wi-Fi scans: posted an event with true, it hands the results of each scan to the poster
 * under that event, until the event is posted with false.
 */
public final class WifiScanDetector extends MessageComponent<DetectionContext> implements WifiScanDataService.WifiScanListener {

    WifiScanDataService wifiScanDataService;

    public WifiScanDetector(DetectionContext context) {
        super(context);
        // The service is read once at construction; if the context has none, start requests are
        // ignored.
        this.wifiScanDataService = context.context.wifiScanDataService;
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        WifiScanDataService wifiScanDataService = this.wifiScanDataService;
        // Null or non-Boolean data is ignored, because Boolean.TRUE.equals returns false for it.
        if (Boolean.TRUE.equals(data) && wifiScanDataService != null) {
            attach(caller, event);
            wifiScanDataService.addWifiListener(this);
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        if (Boolean.FALSE.equals(data)) {
            WifiScanDataService wifiScanDataService = this.wifiScanDataService;
            if (wifiScanDataService != null) {
                wifiScanDataService.removeWifiListener(this);
            }
            // The target is cleared even when no service is set.
            attach(null, null);
        }
    }

    @Override
    public final void onScan(List<WifiScanResult> results) {
        // The list object is forwarded exactly as it was received.
        forwardToParent(results);
    }

    @Override
    protected final void onReset() {
        WifiScanDataService wifiScanDataService = this.wifiScanDataService;
        if (wifiScanDataService != null) {
            wifiScanDataService.removeWifiListener(this);
            this.wifiScanDataService = null;
        }
    }
}
