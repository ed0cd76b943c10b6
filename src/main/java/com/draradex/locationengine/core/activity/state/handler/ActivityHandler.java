/*
 * Bridges the activity state machine and the recognition service. The handler builds and attaches
 * its own ActivityRecognitionService at construction. ACTIVITY_START, whether it arrives unhandled
 * or from the parent, records the caller, registers this handler as a result listener and
 * activates the service. Each result then goes back to the recorded caller as
 * ACTIVITY_DATA_UPDATE. Reset deactivates, destroys and drops the service, after which
 * ACTIVITY_START is ignored.
 */
package com.draradex.locationengine.core.activity.state.handler;

import com.draradex.locationengine.core.activity.ActivityRecognitionService;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Queue;

/**
 * The activity state of the activity state machine: on ACTIVITY_START it runs the activity
 * recognition service and hands each of its results to the state machine as
 * ACTIVITY_DATA_UPDATE.
 */
public final class ActivityHandler extends MessageComponent<EngineContext>
    implements ActivityRecognitionService.ActivityResultListener {

    ActivityRecognitionService recognitionService;

    /**
     * the state machine that started the activity state
     */
    MessageComponent stateMachine;

    public ActivityHandler(EngineContext engine) {
        super(engine);
        recognitionService = new ActivityRecognitionService();
        recognitionService.attach(engine);
    }

    @Override
    protected final void onUnhandledEvent(MessageComponent caller, String event, Object data) {
        ActivityRecognitionService recognitionService = this.recognitionService;
        if (event == "ACTIVITY_START" && recognitionService != null) {
            // The caller is stored before activation so that a result arriving right away already
            // has a target.
            this.stateMachine = caller;
            Queue<ActivityRecognitionService.ActivityResultListener> listeners = recognitionService.listeners2;
            if (listeners != null) {
                // The add happens under the queue's own lock so it cannot interleave with other
                // code that locks the same queue.
                synchronized (listeners) {
                    CollectionUtils.add(listeners, this);
                }
            }
            recognitionService.activate();
        }
    }

    @Override
    protected final void onParentEvent(MessageComponent caller, String event, Object data) {
        // Parent events take the same path, so a start from either side behaves the same way.
        onUnhandledEvent(caller, event, data);
    }

    @Override
    public final void onActivityResult(ActivityEvent activityEvent) {
        postTo(stateMachine, "ACTIVITY_DATA_UPDATE", activityEvent);
    }

    public final void destroy() {
        dispose();
    }

    @Override
    protected final void onReset() {
        // The service is deactivated before it is destroyed, and the field is then nulled so that
        // a later ACTIVITY_START fails the null check.
        stateMachine = null;
        ActivityRecognitionService recognitionService = this.recognitionService;
        if (recognitionService != null) {
            recognitionService.deactivate();
            recognitionService.destroy();
            this.recognitionService = null;
        }
    }
}
