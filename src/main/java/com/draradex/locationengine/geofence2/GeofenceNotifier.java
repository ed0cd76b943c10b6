/*
 * Turns geofence service callbacks into messages posted on the component tree, and manages this
 * component's registration with that service. A GEOFENCE_START event adds this object to the
 * service's listener queues, with the passive queue used only when orbit is enabled. It then
 * starts the service and binds to the sender. Ingress, egress and passive groups are forwarded to
 * the parent under their own event names. A transition with no new event posts GEOFENCE_END_ORBIT
 * when there is no last event or the last one's distance exceeds 1609.34. GEOFENCE_END or
 * GEOFENCE_END_ORBIT from the parent undoes the registration, stops the service and reposts the
 * event on the parent.
 */
package com.draradex.locationengine.geofence2;

import com.draradex.locationengine.geofence.GeofenceConfig;
import com.draradex.locationengine.geofence.GeofenceService;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceEventGroup;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Queue;

/**
 * geofence notification component
 *
 */
public final class GeofenceNotifier extends MessageComponent<GeofenceConfig> implements GeofenceService.EgressListener, GeofenceService.IngressListener, GeofenceService.PassiveListener, GeofenceService.TransitionListener, GeofenceService.EnabledListener {
    /**
     * geofence engine
     */
    GeofenceService engine2;

    /**
     * start of the disabled period, used for the exit threshold
     */
    long exitTimeMillis;

    /**
     * enabled orbit
     */
    boolean includeOrbit;

    /**
     * create new instance
     *
     * @param config
     */
    public GeofenceNotifier(GeofenceConfig config) {
        super(config);

        // capture config
        includeOrbit = config.settings.orbitEnabled;
        // The engine is kept from construction until onReset clears it; both event handlers do
        // nothing once it is null.
        engine2 = config.geofenceService;
    }

    /**
     * === transition ====
     */
    @Override
    final public void onTransition(GeofenceEvent lastEvent, GeofenceEvent event) {
        // determine if geofence has ended?
        if (null == event && null == lastEvent || null == event && null != lastEvent && lastEvent.distance > 1609.34) {
            // broadcast
            post(this, "GEOFENCE_END_ORBIT", null);
        }
    }

    @Override
    final public void onEgress(GeofenceEventGroup event2) {
        // broadcast to any components
        MessageComponent parent = this.parent;
        // Reads the parent once into a local, so the null check and the post use the same
        // reference.
        if (null != parent)
            parent.post(this, "GEOFENCE_EGRESS_LOCATION", event2);
    }

    /**
     * Each disabled call after the first compares against the first one's time, for example
     * disabled at 1000 then 150000 does nothing (149000 elapsed), and disabled again at 181000
     * posts GEOFENCE_END (180000 elapsed). exitTimeMillis is not cleared by that post, so every
     * later disabled call posts again until an enabled call resets it to 0.
     */
    @Override
    final public void onEnabledChanged(boolean enabled) {
        // determine if exiting orbit?
        if (!enabled) {
            long timeMillis = System.currentTimeMillis();

            // determine if starting orbit time
            if (0 == exitTimeMillis) {
                // mark exit orbit period
                exitTimeMillis = timeMillis;
            } else if (timeMillis - exitTimeMillis >= 180000L) {
                // enforce exit threshold by broadcasting
                post(this, "GEOFENCE_END", null);
            }
        } else {
            // reset
            exitTimeMillis = 0;
        }
    }

    @Override
    final protected void onReset() {
        // stop the geofence engine if still held
        GeofenceService engine2 = this.engine2;
        // A second reset finds the field already null and does nothing.
        if (null != engine2) {
            // kill now
            engine2.stop();

            // reset
            this.engine2 = null;
        }
    }

    @Override
    public final void onIngress(GeofenceEventGroup event2) {
        // broadcast to any components
        MessageComponent parent = this.parent;
        if (null != parent)
            parent.post(this, "GEOFENCE_INGRESS_LOCATION", event2);
    }

    @Override
    protected final void onUnhandledEvent(final MessageComponent parent, final String event, final Object argument) {
        // determine which event
        final String eventGeofenceStart = "GEOFENCE_START";
        // The == check matches only when event is the same String instance as the literal, since
        // it compares references, not contents.
        if (eventGeofenceStart == event) {
            // exitTimeMillis is cleared only when the engine is present, so a start without an
            // engine leaves the disabled timer as it was.
            final GeofenceService geofenceEngine2 = engine2;

            // ensure required facades are available
            if (null != geofenceEngine2) {
                // reset last times
                exitTimeMillis = 0;

                // acquire locks
                final Queue egressListeners = geofenceEngine2.egressListeners;
                // Each queue may be null and is then skipped; every add locks the queue object
                // itself.
                if (null != egressListeners)
                    synchronized (egressListeners) {
                        CollectionUtils.add(egressListeners, this);
                    }

                final Queue ingressListeners = geofenceEngine2.ingressListeners;
                if (null != ingressListeners)
                    synchronized (ingressListeners) {
                        CollectionUtils.add(ingressListeners, this);
                    }

                // includeOrbit is fixed at construction, so the matching removal in onParentEvent
                // uses the same flag and touches the passive queue only if it was joined here.
                if (includeOrbit) {
                    final Queue passiveListeners = geofenceEngine2.passiveListeners;
                    if (null != passiveListeners)
                        synchronized (passiveListeners) {
                            CollectionUtils.add(passiveListeners, this);
                        }
                }

                final Queue transitionListeners = geofenceEngine2.transitionListeners;
                if (null != transitionListeners)
                    synchronized (transitionListeners) {
                        CollectionUtils.add(transitionListeners, this);
                    }

                final Queue enabledListeners = geofenceEngine2.enabledListeners;
                if (null != enabledListeners)
                    synchronized (enabledListeners) {
                        CollectionUtils.add(enabledListeners, this);
                    }

                // start now
                geofenceEngine2.startService();

                // bind message component
                attach(parent, event);
            }
        }
    }

    @Override
    public final void onPassive(GeofenceEventGroup event2) {
        // broadcast to any components
        MessageComponent parent = this.parent;
        if (null != parent)
            parent.post(this, "GEOFENCE_PASSIVE_LOCATION", event2);
    }

    @Override
    protected final void onParentEvent(final MessageComponent parent, final String event, final Object argument) {
        // determine which event
        final String eventGeofenceEnd = "GEOFENCE_END";
        final String eventGeofenceEndOrbit = "GEOFENCE_END_ORBIT";
        // Handles both end events the same way; as in onUnhandledEvent, the match is by reference.
        if (eventGeofenceEnd == event || eventGeofenceEndOrbit == event) {
            final GeofenceService geofenceEngine2 = engine2;

            // ensure required facades are available
            if (null != geofenceEngine2) {
                // acquire locks
                final Queue egressListeners = geofenceEngine2.egressListeners;
                // Removal mirrors registration queue by queue, under the same per-queue locks,
                // before the service is stopped.
                if (null != egressListeners)
                    synchronized (egressListeners) {
                        CollectionUtils.remove(egressListeners, this);
                    }

                final Queue ingressListeners = geofenceEngine2.ingressListeners;
                if (null != ingressListeners)
                    synchronized (ingressListeners) {
                        CollectionUtils.remove(ingressListeners, this);
                    }

                if (includeOrbit) {
                    final Queue passiveListeners = geofenceEngine2.passiveListeners;
                    // Skipped when orbit is off, matching registration, which never joined this
                    // queue.
                    if (null != passiveListeners)
                        synchronized (passiveListeners) {
                            CollectionUtils.remove(passiveListeners, this);
                        }
                }

                final Queue transitionListeners = geofenceEngine2.transitionListeners;
                if (null != transitionListeners)
                    synchronized (transitionListeners) {
                        CollectionUtils.remove(transitionListeners, this);
                    }

                final Queue enabledListeners = geofenceEngine2.enabledListeners;
                // The enabled queue is the last one left; once it is cleared no queued callback
                // refers to this component any more.
                if (null != enabledListeners)
                    synchronized (enabledListeners) {
                        CollectionUtils.remove(enabledListeners, this);
                    }

                // stop geofence now
                geofenceEngine2.stop();

                // unbind message component
                attach((MessageComponent) null, (String) null);

                // broadcast stop
                parent.post(parent, event, null);
            }
        }
    }
}
