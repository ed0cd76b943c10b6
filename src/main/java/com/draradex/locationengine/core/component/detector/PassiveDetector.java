/*
 * Connects a caller to the passive location service for as long as the caller asks. An event with
 * data true records the caller and the event and subscribes; data false from the parent
 * unsubscribes and clears them. Each location is forwarded to the recorded caller, and reset
 * unsubscribes and drops the service.
 */
package com.draradex.locationengine.core.component.detector;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.dataservice.PassiveLocationService;

/**
 * Detects passive locations: posted an event with true, it hands each passive location to the
 * poster under that event, until the event is posted with false.
 */
public final class PassiveDetector extends MessageComponent<DetectionContext> implements PassiveLocationService.PassiveListener {

    PassiveLocationService passiveLocationService;

    public PassiveDetector(DetectionContext context) {
        super(context);
        // The service is read once from the context; a null service makes every start request a
        // no-op.
        this.passiveLocationService = context.context.passiveLocationService;
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        PassiveLocationService passiveLocationService = this.passiveLocationService;
        // Boolean.TRUE.equals is false for null or non-Boolean data, so such data is ignored.
        if (Boolean.TRUE.equals(data) && passiveLocationService != null) {
            attach(caller, event);
            passiveLocationService.addListener(this);
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        if (Boolean.FALSE.equals(data)) {
            PassiveLocationService passiveLocationService = this.passiveLocationService;
            if (passiveLocationService != null) {
                passiveLocationService.removeListener(this);
            }
            attach(null, null);
        }
    }

    @Override
    public final void onPassiveLocation(LocationSample location) {
        forwardToParent(location);
    }

    @Override
    protected final void onReset() {
        PassiveLocationService passiveLocationService = this.passiveLocationService;
        if (passiveLocationService != null) {
            passiveLocationService.removeListener(this);
            // With the field null, a later true request does nothing because the null check above
            // fails.
            this.passiveLocationService = null;
        }
    }
}
