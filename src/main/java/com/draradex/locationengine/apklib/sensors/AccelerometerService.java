/*
 * Connects the Android accelerometer to the engine's accel data service through one listener that
 * is reused for every start. startSensor registers that listener at UI rate and, only if
 * registration succeeds, stores the averager that each reading is forwarded to. stopSampling
 * clears the averager and unregisters the listener, so sampling can be started again later.
 * onCleanup breaks the listener's back-reference and drops the manager, after which startSensor
 * returns false and stopSampling does nothing.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.AccelDataService;
import com.draradex.locationengine.dataservice.SampleAverager;

import java.util.List;

public final class AccelerometerService extends AccelDataService<ServiceContext>
{
	Context context;
	SensorManager sensorManager;
	/**
	 * Receives every accelerometer reading; it is null while not sampling, and the listener drops
	 * events in that state.
	 */
	SampleAverager callback;

	/**
	 * Created once and registered on each start; onCleanup nulls it, so nothing can be registered
	 * again afterwards.
	 */
	AccelerometerListener listener = new AccelerometerListener(this);

	public AccelerometerService(Context context)
	{
		this.context = context;
		this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public final boolean isSupported()
	{
		SensorManager sensorManager = this.sensorManager;

		if (sensorManager != null)
		{
			List<Sensor> supportedSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			// True when at least one accelerometer is listed; a missing manager or an empty list
			// gives false.
			if (supportedSensors != null && supportedSensors.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final void onCleanup()
	{
		this.context = null;

		if (this.listener != null)
		{
			this.listener.owner = null;
			this.listener = null;
		}

		this.callback = null;
		this.sensorManager = null;
	}

	@Override
	public final void stopSampling()
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager != null && listener != null)
		{
			// Cleared before unregistering, so an event delivered in between finds no averager and
			// is ignored.
			this.callback = null;

			sensorManager.unregisterListener(listener); // can be started again
		}
	}

	@Override
	public final boolean startSensor(SampleAverager callback)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return false;
		}

		// If the framework refuses the registration, the stored averager stays as it was and false
		// is returned.
		boolean sensorStarted = sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		if (sensorStarted)
		{
			this.callback = callback;
		}

		return sensorStarted;
	}

	static final class AccelerometerListener implements SensorEventListener
	{
		AccelerometerService owner;

		AccelerometerListener(AccelerometerService owner)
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
			// Null once onCleanup has run, so late events return at once.
			AccelerometerService owner = this.owner;

			if (owner == null)
			{
				return;
			}

			try
			{
				if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
				{
					return;
				}

				final SampleAverager callback = owner.callback;
				if (callback != null)
				{
					callback.addSample(event.timestamp, event.values);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();

				StringBuilder sb = new StringBuilder();
				sb.append("ERROR");
				sb.append("[");
				sb.append(e.getMessage());
				sb.append("]");
			}
		}
	}
}
