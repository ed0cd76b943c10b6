/*
 * Runs one of two modes of the significant motion service for a caller, chosen by the event name
 * at start. CHECK_SIGNIFICANT_MOTION registers the motion and timeout callbacks: a motion answer
 * is forwarded as a boolean under the recorded event, and the timeout callback's onEnabled posts
 * SIGNIFICANT_MOTION_TIMEOUT with no data. Any other event registers the wake-up callback, which
 * signals the recorded event on each wake-up. A false from the parent, or a reset, removes all
 * callbacks.
 */
package com.draradex.locationengine.core.component.detector;

import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.dataservice.SignificantMotionDataService;

/**
 * Detects motion. Posted "CHECK_SIGNIFICANT_MOTION" with true, it has the motion service decide
 * between motion and stillness and posts the answer back under that event, or
 * "SIGNIFICANT_MOTION_TIMEOUT" when no answer comes. Posted another event with true, it posts that
 * event back on each wake-up of the significant motion sensor. Posted the event with false, it
 * stops.
 */
public final class SignificantMotionDetector extends MessageComponent<DetectionContext>
    implements SignificantMotionDataService.MotionCallback, SignificantMotionDataService.TimeoutCallback,
    SignificantMotionDataService.WakeUpCallback {

    static final String CHECK_SIGNIFICANT_MOTION = "CHECK_SIGNIFICANT_MOTION";

    SignificantMotionDataService significantMotionDataService;

    public SignificantMotionDetector(DetectionContext context) {
        super(context);
        this.significantMotionDataService = context.context.significantMotionDataService;
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        SignificantMotionDataService motion = this.significantMotionDataService;
        if (Boolean.TRUE.equals(data) && motion != null) {
            attach(caller, event);
            // The constant is the receiver of equals, so a null event name takes the wake-up
            // branch instead of throwing.
            if (CHECK_SIGNIFICANT_MOTION.equals(event)) {
                motion.addTimeoutCallback(this);
                motion.addMotionCallback(this);
            } else {
                motion.addWakeUpCallback(this);
            }
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        if (Boolean.FALSE.equals(data)) {
            // stopCallbacks removes all three callbacks, whichever mode was started.
            stopCallbacks();
            attach(null, null);
        }
    }

    @Override
    public final void onMotionChanged(boolean motion) {
        forwardToParent(motion);
    }

    @Override
    public final void onEnabled() {
        // The timeout is posted under a fixed name rather than the recorded event, so the caller
        // can tell a timeout apart from a motion answer.
        postTo(parent, "SIGNIFICANT_MOTION_TIMEOUT", null);
    }

    @Override
    public final void onWakeUp() {
        notifyParent();
    }

    @Override
    protected final void onReset() {
        stopCallbacks();
        // The callbacks are removed first, while the field still holds the service.
        significantMotionDataService = null;
    }

    final void stopCallbacks() {
        SignificantMotionDataService motion = this.significantMotionDataService;
        if (motion != null) {
            motion.removeMotionCallback(this);
            motion.removeTimeoutCallback(this);
            motion.removeWakeUpCallback(this);
        }
    }
}
