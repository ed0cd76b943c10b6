/*
 * Alternates the engine between an activity phase and a stationary phase and fans activity updates
 * out to registered listeners. handleEvent forwards ACTIVITY_START or STATIONARY_START to the
 * matching handler. On ACTIVITY_END or STATIONARY_END it renames itself and posts the opposite
 * start event to itself, while start opens with the activity phase. Any exception falls back to
 * the activity phase. onResetHook disposes both handlers and drops the listener queue, after which
 * those branches do nothing.
 */
package com.draradex.locationengine.activity.state;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.component.MessageComponent;
import com.draradex.locationengine.core.component.NamedComponent;
import com.draradex.locationengine.core.activity.state.handler.ActivityHandler;
import com.draradex.locationengine.stationary.StationaryDetector;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActivityStateMachine extends NamedComponent<EngineContext>
{
	/**
	 * Iterating a ConcurrentLinkedQueue does not throw on concurrent changes; delivery also
	 * synchronizes on the queue object.
	 */
	public Queue<ActivityListener> listeners = new ConcurrentLinkedQueue<ActivityListener>();	
	
	StationaryDetector stationaryHandler;
	ActivityHandler activityHandler;	
	
	public ActivityStateMachine(final EngineContext engine)
	{
		super(engine, "ACTIVITY_STATE");
		
		activityHandler = new ActivityHandler(engine);
		stationaryHandler = new StationaryDetector(engine);
	}	

	@Override
	public final void handleEvent(MessageComponent component, String event, Object data)
	{
		// A null name makes every event a no-op.
		if (this.name == null)
			return;
		
		try
		{
			if (event == "STATIONARY_START")
			{
				if (stationaryHandler != null)
					stationaryHandler.post(this, "STATIONARY_START", null);
			}
			else if (event == "ACTIVITY_START")
			{
				if (activityHandler != null)
					activityHandler.post(this, "ACTIVITY_START", null);				
			}
			else if (event == "STATIONARY_END")
			{				
				this.updateName("ACTIVITY_STATE");
				
				post(this, "ACTIVITY_START", null);
			}
			else if (event == "ACTIVITY_END")
			{
				this.updateName("STATIONARY_STATE");
				
				post(this, "STATIONARY_START", null);
			}
			else if (event == "ACTIVITY_DATA_UPDATE")
			{
				final ActivityEvent activityUpdate = (ActivityEvent)data;
				
				if (listeners != null)
				{
					synchronized (listeners)
					{
						if (listeners.peek() != null)
						{
							new StringBuilder().append("activityUpdate = ").append(activityUpdate).toString();
							
							// Each listener runs in its own try, so one failing listener does not
							// stop delivery to the rest.
							for (final ActivityListener listener : listeners)
							{
								try
								{
									listener.onActivityUpdate(activityUpdate);
								}
								catch (final Exception e)
								{
									e.printStackTrace();
									
									ExceptionLogger.logException("ActivityStateMachine", e);
								}
							}
						}
					}
				}				
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			
			new StringBuilder().append("ERROR[").append(e.getMessage()).append("]").toString();

			// Recovery restarts the activity phase whatever event failed.
			this.updateName("ACTIVITY_STATE");
			post(this, "ACTIVITY_START", null);			
		}
	}		
	
	@Override
	public final void start()
	{	
		this.post(this, "ACTIVITY_START", null);
	}
	
	@Override
	protected final void onResetHook()
	{
		if (activityHandler != null)
		{
			activityHandler.destroy();
			activityHandler = null;
		}
		
		if (stationaryHandler != null)
		{
			stationaryHandler.dispose();
			stationaryHandler = null;
		}
		
		if (listeners != null)
		{
			listeners.clear();
			listeners = null;
		}
	}
	
	public interface ActivityListener
	{
		public abstract void onActivityUpdate(ActivityEvent activityUpdate);
	}
}
