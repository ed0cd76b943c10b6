/*
 * Switches among three sub-components: a geofence notifier, an orbit notifier and a stationary
 * detector. It does this by handling named messages, so that one flow is active at a time. For
 * each *_END style message it renames itself to a state name and posts the start message of the
 * next state to itself; the matching *_START message is then forwarded to that sub-component.
 * Ingress and egress location groups are narrowed to the events whose geofence transition fits,
 * then passed on. The keys of entered geofences are kept as a string under "ingressGeofenceKeys"
 * in the config store. Any exception resets it to the geofence state.
 */
package com.draradex.locationengine.geofence.state;

import com.draradex.locationengine.core.ConfigStore;
import com.draradex.locationengine.geofence.GeofenceConfig;
import com.draradex.locationengine.core.geofence.codec.GeofenceKeyWriter;
import com.draradex.locationengine.core.geofence.codec.GeofenceKeyParser;
import com.draradex.locationengine.core.geofence.model.GeofenceEvent;
import com.draradex.locationengine.core.geofence.model.GeofenceEventGroup;
import com.draradex.locationengine.core.geofence.model.GeofenceKey;
import com.draradex.locationengine.core.geofence.model.GeofenceTransition;
import com.draradex.locationengine.geofence2.GeofenceNotifier;
import com.draradex.locationengine.core.geofence.state.substate.OrbitNotifier;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.component.NamedComponent;
import com.draradex.locationengine.stationary.StationaryDetector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public final class GeofenceStateMachine extends NamedComponent<GeofenceConfig> {
    /**
     * Holds the "ingressGeofenceKeys" list; null after reset, which skips all key bookkeeping.
     */
    ConfigStore preferences;
    GeofenceNotifier geofenceState;
    OrbitNotifier orbitState;
    StationaryDetector stationaryState;

    public GeofenceStateMachine(GeofenceConfig config) {
        super(config, "GEOFENCE_STATE");
        this.preferences = config.context.preferences;
        this.geofenceState = new GeofenceNotifier(config);
        this.orbitState = new OrbitNotifier(config);
        this.stationaryState = new StationaryDetector(config);
    }

    // Dispatches only the events whose transition type matches the given direction
    private void filterTransitions(GeofenceEventGroup geofenceEvent2, boolean egress) {
        // A null or empty group dispatches nothing.
        Queue<GeofenceEvent> queue = geofenceEvent2.events;
        if (queue != null && queue.peek() != null) {
            Queue<GeofenceEvent> linkedList = new LinkedList<>();
            for (GeofenceEvent next : queue) {
                GeofenceTransition fromCode = GeofenceTransition.fromCode(next.geofence.transition);
                // INGRESS_EGRESS geofences pass in both directions. For example, an egress group
                // with INGRESS, EGRESS and INGRESS_EGRESS events dispatches the last two.
                if (fromCode == GeofenceTransition.INGRESS_EGRESS || (egress && fromCode == GeofenceTransition.EGRESS) || (!egress && fromCode == GeofenceTransition.INGRESS)) {
                    linkedList.add(next);
                }
            }
            if (linkedList.size() > 0) {
                // The copy gets the same location but only the kept events, and it is dispatched
                // only when at least one event survived.
                GeofenceEventGroup filtered = new GeofenceEventGroup(geofenceEvent2);
                filtered.location = geofenceEvent2.location;
                filtered.events = linkedList;
                dispatchLocation(filtered);
            }
        }
    }

    @Override
    public final void handleEvent(MessageComponent messageComponent, String str, Object obj) {
        // The whole handler does nothing while the component has no name.
        if (this.name != null) {
            try {
                int i;
                List<GeofenceKey> arrayList;
                if (str == "GEOFENCE_START") {
                    messageComponent = this.geofenceState;
                    if (messageComponent != null) {
                        messageComponent.post(this, "GEOFENCE_START", null);
                    }
                } else if (str == "GEOFENCE_EGRESS_LOCATION") {
                    GeofenceEventGroup geofenceEvent2 = (GeofenceEventGroup) obj;
                    filterTransitions(geofenceEvent2, true);
                    ConfigStore store = this.preferences;
                    if (store != null) {
                        // The stored keys are updated from every event in the group, not only
                        // those that passed filterTransitions.
                        Queue<GeofenceEvent> queue = geofenceEvent2.events;
                        if (!(queue == null || queue.peek() == null)) {
                            // Forget the stored ingress keys of the geofences that were left
                            String keys = store.getString("ingressGeofenceKeys");
                            if (keys != null) {
                                arrayList = GeofenceKeyParser.parse(keys);
                            } else {
                                arrayList = null;
                            }
                            // Each event removes at most one matching key. Stored [A,B,C] with
                            // events for B and D leaves [A,C] with i=1.
                            if ((arrayList != null ? arrayList.size() : 0) > 0) {
                                i = 0;
                                for (GeofenceEvent geofenceEvent : queue) {
                                    GeofenceKey key = geofenceEvent.geofence.getKey();
                                    Iterator it = arrayList.iterator();
                                    while (it.hasNext()) {
                                        if (key.equals((GeofenceKey) it.next())) {
                                            it.remove();
                                            i++;
                                            break;
                                        }
                                    }
                                }
                                // The store is written only when something was removed, so a
                                // missing or empty list is never rewritten.
                                if (i > 0) {
                                    store.put("ingressGeofenceKeys", GeofenceKeyWriter.write(arrayList));
                                }
                            }
                        }
                    }
                } else if (str == "GEOFENCE_INGRESS_LOCATION") {
                    GeofenceEventGroup ingressEvent = (GeofenceEventGroup) obj;
                    filterTransitions(ingressEvent, false);
                    ConfigStore store = this.preferences;
                    if (store != null) {
                        Queue<GeofenceEvent> events = ingressEvent.events;
                        if (!(events == null || events.peek() == null)) {
                            // Remember the keys of the geofences that were entered
                            String keys = store.getString("ingressGeofenceKeys");
                            if (keys != null) {
                                arrayList = GeofenceKeyParser.parse(keys);
                            } else {
                                arrayList = null;
                            }
                            // A missing or unparsable-to-null entry starts an empty list, so the
                            // first ingress always creates the entry.
                            if (arrayList == null) {
                                arrayList = new ArrayList<>();
                            }
                            Iterator iterator = events.iterator();
                            int count = 0;
                            while (iterator.hasNext()) {
                                GeofenceEvent geofenceEvent = (GeofenceEvent) iterator.next();
                                GeofenceKey key2 = geofenceEvent.geofence.getKey();
                                int size = arrayList.size();
                                boolean found = false;
                                // Size is read per event, so a key added for an earlier event in
                                // the same group is found. Stored [A] with events A, B, B becomes
                                // [A,B] with count=1.
                                for (int i2 = 0; i2 < size; i2++) {
                                    if (key2.equals(arrayList.get(i2))) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    count++;
                                    arrayList.add(key2);
                                }
                            }
                            if (count > 0) {
                                store.put("ingressGeofenceKeys", GeofenceKeyWriter.write(arrayList));
                            }
                        }
                    }
                } else if (str == "GEOFENCE_PASSIVE_LOCATION") {
                    dispatchLocation((GeofenceEventGroup) obj);
                } else if (str == "GEOFENCE_END") {
                    // The stationary detector is started indirectly: the posted STATIONARY_START
                    // comes back through this handler.
                    updateName("STATIONARY_STATE");
                    post(this, "STATIONARY_START", null);
                } else if (str == "GEOFENCE_END_ORBIT") {
                    updateName("GEOFENCE_ORBIT_STATE");
                    post(this, "GEOFENCE_ORBIT_START", null);
                } else if (str == "STATIONARY_START") {
                    messageComponent = this.stationaryState;
                    if (messageComponent != null) {
                        messageComponent.post(this, "STATIONARY_START", null);
                    }
                } else if (str == "STATIONARY_END") {
                    updateName("GEOFENCE_STATE");
                    post(this, "GEOFENCE_START", null);
                } else if (str == "GEOFENCE_ORBIT_START") {
                    messageComponent = this.orbitState;
                    if (messageComponent != null) {
                        messageComponent.post(this, "GEOFENCE_ORBIT_START", null);
                    }
                } else if (str == "GEOFENCE_ORBIT_END") {
                    updateName("GEOFENCE_STATE");
                    post(this, "GEOFENCE_START", null);
                } else if (str == "GEOFENCE_ORBIT_END_STATIONARY") {
                    updateName("STATIONARY_STATE");
                    post(this, "STATIONARY_START", null);
                }
            } catch (Exception e) {
                // Any failure in a branch, including a wrong object type for a location message,
                // falls back to the geofence state and restarts it.
                e.printStackTrace();
                StringBuilder stringBuilder = new StringBuilder("ERROR[");
                stringBuilder.append(e.getMessage());
                stringBuilder.append("]");
                updateName("GEOFENCE_STATE");
                post(this, "GEOFENCE_START", null);
            }
        }
    }

    @Override
    public final void start() {
        // Enters the geofence state; handleEvent forwards this to the geofence notifier.
        post(this, "GEOFENCE_START", null);
    }

    @Override
    protected final void onResetHook() {
        // Each sub-component is released once and then nulled, so the null checks in handleEvent
        // skip posting to it afterwards.
        GeofenceNotifier geofenceNotifier = this.geofenceState;
        if (geofenceNotifier != null) {
            geofenceNotifier.release();
            this.geofenceState = null;
        }
        OrbitNotifier orbitNotifier = this.orbitState;
        if (orbitNotifier != null) {
            orbitNotifier.release();
            this.orbitState = null;
        }
        StationaryDetector stationaryDetector = this.stationaryState;
        if (stationaryDetector != null) {
            stationaryDetector.release();
            this.stationaryState = null;
        }
        this.preferences = null;
    }
}
