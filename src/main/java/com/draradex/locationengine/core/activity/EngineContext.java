/*
 * Bundles the engine components, the activity data service and the activity model for the activity
 * recognition code. The fields start null, and the class is also a DetectionContext.
 */
package com.draradex.locationengine.core.activity;

import com.draradex.locationengine.activity.ActivityDataService;
import com.draradex.locationengine.core.DetectionContext;
import com.draradex.locationengine.core.EngineComponents;

/**
 * What the activity recognition runs with: the engine's components, the activity data service
 * and the activity model.
 */
public class EngineContext extends DetectionContext {

    public EngineComponents components;

    public ActivityDataService activityData;

    public ActivityRecognitionModule activityModule;
}
