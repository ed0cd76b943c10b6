/*
 * Base for one stage of activity filtering. A stage reads a round's buffer of recognized windows,
 * adds its findings to the round's event, and can drop or free what it kept between rounds.
 */
package com.draradex.locationengine.activity.filter;

import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;

import java.util.List;

/**
 * A step of the activity filtering: it reads the recognized windows of a round and writes its
 * findings into the round's result.
 */
public abstract class MotionFilter {

    /**
     * The engine context is accepted but not kept by this base class.
     */
    protected MotionFilter(EngineContext engine) {
    }

    /**
     * @param buffer the recognized windows of the round, oldest first
     * @param event the round's result
     */
    public abstract void filter(List<ActivityEvent> buffer, ActivityEvent event);

    /**
     * Forgets what the filter kept from earlier rounds.
     */
    public abstract void reset();

    public abstract void release();
}
