/*
 * Watches the proximity sensor and tells the data service's observers only when the reading
 * changes. onStart creates one listener on first use and registers it at normal rate. onStop
 * unregisters it but keeps it for reuse. onClear breaks the listener's back-reference and drops
 * the sensor and the manager. The first reading only seeds lastValue, so observers first hear
 * about the next value that differs from it.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.lib.dataservice.ProximityDataService;

import java.util.Map;
import java.util.Queue;

public final class ProximityService extends ProximityDataService<ServiceContext>
{
	Context context;
	ProximityListener listener;
	SensorManager sensorManager;
	Sensor proximitySensor;

	public ProximityService(Context context)
	{
		this.context = context;
		this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		// Null when the device has no proximity sensor; onStart then does nothing.
		this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	@Override
	protected final void onStart(Map<String, Object> params)
	{
		SensorManager sensorManager = this.sensorManager;
		Sensor proximitySensor = this.proximitySensor;

		if (sensorManager != null && proximitySensor != null)
		{
			// The same listener object is reused across starts, so onStop always unregisters the
			// one that was registered.
			if (this.listener == null)
			{
				this.listener = new ProximityListener(this);
			}

			sensorManager.registerListener(this.listener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected final void onStop(Map<String, Object> params)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager != null && listener != null)
		{
			sensorManager.unregisterListener(listener);
		}
	}

	@Override
	protected final void onClear()
	{
		this.context = null;

		if (this.listener != null)
		{
			this.listener.owner = null;
			this.listener = null;
		}

		this.proximitySensor = null;
		this.sensorManager = null;
	}

	static final class ProximityListener implements SensorEventListener
	{
		ProximityService owner;

		ProximityListener(ProximityService owner)
		{
			this.owner = owner;
		}

		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}

		@Override
		public final void onSensorChanged(SensorEvent event)
		{
			ProximityService owner = this.owner;
			if (owner == null)
			{
				return;
			}

			Sensor sensor = event.sensor;

			if (sensor.getType() != Sensor.TYPE_PROXIMITY)
			{
				return;
			}

			final float value = event.values[0];
			Queue<com.draradex.locationengine.lib.dataservice.ProximityDataService.ProximityObserver> observers = owner.observers;
			// With no observer queue there is nothing to notify, and lastValue is left untouched.
			if (observers == null)
			{
				return;
			}

			// The first reading becomes the baseline without notifying; for readings 5, 5, 0, only
			// the 0 triggers observers.
			if (owner.lastValue == null)
			{
				owner.lastValue = value;
				return;
			}

			// An exact float comparison, so any numeric difference counts as a change.
			if (owner.lastValue.floatValue() == value)
			{
				// value unchanged
				return;
			}

			owner.lastValue = value;

			// Holds the queue's monitor while iterating, so code that changes the queue under the
			// same lock cannot do so mid-loop.
			synchronized (observers)
			{
				for (ProximityObserver observer : observers)
				{
					// Each observer has its own try block, so one that throws does not stop the
					// rest from being called.
					try
					{
						observer.onProximityChanged();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ExceptionLogger.logException("ProximityDataService", e);
					}
				}
			}
		}
	}
}
