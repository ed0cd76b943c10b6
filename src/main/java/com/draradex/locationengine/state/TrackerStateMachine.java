/*
 * Switches a location engine component between a tracking state and a stationary state, starting
 * the matching detector on each entry. Events arrive through handleEvent: an end event renames the
 * component to the other state and posts that state's start event to itself, which the next call
 * forwards to the detector. start posts TRACKER_START, and onResetHook releases both detectors.
 */
package com.draradex.locationengine.state;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.component.NamedComponent;
import com.draradex.locationengine.stationary.StationaryDetector;
import com.draradex.locationengine.mapmatch.LocationEngine;
import com.draradex.locationengine.core.mapmatch.route.InVehicleLocation;
import com.draradex.locationengine.core.geo.state.tracking.MotionTracker;

public final class TrackerStateMachine extends NamedComponent<LocationEngine> {
  StationaryDetector stationaryDetector;
  MotionTracker trackerDetector;

  public TrackerStateMachine(LocationEngine locationEngine) {
    super(locationEngine, "TRACKER_STATE");
    this.stationaryDetector = new StationaryDetector(locationEngine);
    this.trackerDetector = new MotionTracker(locationEngine);
  }

  @Override
  public final void handleEvent(MessageComponent sender, String type, Object data) {
    // Events are handled only while the component name is set.
    if (this.name != null) {
      try {
        if (type == "TRACKER_START") {
          if (this.trackerDetector != null) {
            this.trackerDetector.post(this, "TRACKER_START", null);
          }
          return;
        }

        if (type == "TRACKER_UPDATE") {
          this.handleFix((InVehicleLocation) data);
          return;
        }

        if (type == "TRACKER_END") {
          // Rename first, so the posted start event is handled in the stationary state.
          this.updateName("STATIONARY_STATE");
          this.post(this, "STATIONARY_START", null);
          return;
        }

        if (type == "STATIONARY_START") {
          if (this.stationaryDetector != null) {
            this.stationaryDetector.post(this, "STATIONARY_START", null);
          }
          return;
        }

        if (type != "STATIONARY_END") {
          return;
        }

        this.updateName("TRACKER_STATE");
        this.post(this, "TRACKER_START", null);
      } catch (Exception ex) {
        ThrowableExtension.printStackTrace(ex);
        StringBuilder message = new StringBuilder();
        message.append("ERROR[");
        message.append(ex.getMessage());
        message.append("]");
        // Any exception falls back to the tracking state and restarts it.
        this.updateName("TRACKER_STATE");
        this.post(this, "TRACKER_START", null);
      }
    }
  }

  /**
   * Hands the in-vehicle location to the engine module's listeners.
   */
  private void handleFix(InVehicleLocation fix) {
    dispatchLocation(fix);
  }

  @Override
  public final void start() {
    this.post(this, "TRACKER_START", null);
  }

  @Override
  protected final void onResetHook() {
    // Detectors are nulled after release, so the null checks in handleEvent skip forwarding after
    // a reset.
    if (this.stationaryDetector != null) {
      this.stationaryDetector.release();
      this.stationaryDetector = null;
    }

    if (this.trackerDetector != null) {
      this.trackerDetector.release();
      this.trackerDetector = null;
    }

  }
}
