/*
 * Ties a caller to the proximity sensor's change notifications. Data true records the caller and
 * the event and registers as an observer; data false from the parent unregisters and clears them.
 * A change carries no value: the recorded event is simply signalled to the caller again. Reset
 * unregisters and drops the service.
 */
package com.draradex.locationengine.core.component.detector;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.lib.dataservice.ProximityDataService;

/**
 * Detects changes of the proximity sensor: posted an event with true, it posts that event back to
 * the poster on each change, until the event is posted with false.
 */
public final class ProximityDetector extends MessageComponent<DetectionContext> implements ProximityDataService.ProximityObserver {

    ProximityDataService proximityDataService;

    public ProximityDetector(DetectionContext context) {
        super(context);
        // The service is taken once from the context; a null service leaves the detector inert.
        this.proximityDataService = context.context.proximityDataService;
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        ProximityDataService proximityDataService = this.proximityDataService;
        // Only Boolean true starts the detector; null or other data is ignored.
        if (Boolean.TRUE.equals(data) && proximityDataService != null) {
            attach(caller, event);
            proximityDataService.addObserver(this);
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        if (Boolean.FALSE.equals(data)) {
            ProximityDataService proximityDataService = this.proximityDataService;
            if (proximityDataService != null) {
                proximityDataService.removeObserver(this);
            }
            // A false from the parent clears the target even when no service is set.
            attach(null, null);
        }
    }

    @Override
    public final void onProximityChanged() {
        notifyParent();
    }

    @Override
    protected final void onReset() {
        ProximityDataService proximityDataService = this.proximityDataService;
        if (proximityDataService != null) {
            proximityDataService.removeObserver(this);
            // With the field null, later start requests fail the null check.
            this.proximityDataService = null;
        }
    }
}
