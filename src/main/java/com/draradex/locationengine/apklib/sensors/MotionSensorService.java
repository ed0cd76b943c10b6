/*
 * Feeds accelerometer, gravity and gyroscope readings, and pressure windows, through one shared
 * SensorEventListener. Each handle*Samples call registers that listener for one sensor type and,
 * on success, stores that type's averager. onSensorChanged routes each event by sensor type to the
 * matching slot. Each stop method clears one slot, and the listener is unregistered only when all
 * four slots are null, so stopping one stream never cuts off another. onReset drops the manager
 * and the listener, after which every handle call returns false.
 */
package com.draradex.locationengine.apklib.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.PeriodicTimer;
import com.draradex.locationengine.dataservice.SampleAverager;
import com.draradex.locationengine.dataservice.SensorService;
import com.draradex.locationengine.lib.model.TimedValue;
import com.draradex.locationengine.lib.util.TimeUtils;

import java.util.List;

public final class MotionSensorService extends SensorService<ServiceContext>
{
	Context context;
	SensorManager sensorManager;
	/**
	 * One slot per sensor type; a null slot means that stream is stopped and its events are
	 * dropped.
	 */
	SampleAverager accelerometerCallback;
	SampleAverager gravityCallback;
	SampleAverager gyroscopeCallback;
	/**
	 * Holds the pressure window state: the current window end plus a running sum and count of the
	 * readings in it.
	 */
	PeriodicTimer pressureCallback;

	/**
	 * Shared by every stream; unregisterListener(listener) removes it from all sensors at once,
	 * which is why unregisterIfIdle waits for every slot to be empty.
	 */
	MotionListener listener = new MotionListener(this);

	public MotionSensorService(Context context)
	{
		this.context = context;
		this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public final boolean isPrimarySupported()
	{
		SensorManager sensorManager = this.sensorManager;

		if (sensorManager != null)
		{
			// Primary is the accelerometer, secondary is gravity and tertiary is the gyroscope;
			// each check is true when at least one sensor of that type is listed.
			List<Sensor> supportedSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			if (supportedSensors != null && supportedSensors.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isSecondarySupported()
	{
		SensorManager sensorManager = this.sensorManager;

		if (sensorManager != null)
		{
			List<Sensor> supportedSensors = sensorManager.getSensorList(Sensor.TYPE_GRAVITY);

			if (supportedSensors != null && supportedSensors.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isTertiarySupported()
	{
		SensorManager sensorManager = this.sensorManager;

		if (sensorManager != null)
		{
			List<Sensor> supportedSensors = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);

			if (supportedSensors != null && supportedSensors.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final void onReset()
	{
		this.context = null;

		if (this.listener != null)
		{
			this.listener.owner = null;
			this.listener = null;
		}

		this.accelerometerCallback = null;
		this.gravityCallback = null;
		this.gyroscopeCallback = null;

		this.sensorManager = null;

		this.pressureCallback = null;
	}

	@Override
	public final boolean handlePrimarySamples(SampleAverager callback)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return false;
		}

		// The slot is set only after a successful registration, so a refused start leaves earlier
		// state unchanged and returns false.
		boolean sensorStarted = sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		if (sensorStarted)
		{
			this.accelerometerCallback = callback;
		}

		return sensorStarted;
	}

	@Override
	public final boolean handleSecondarySamples(SampleAverager callback)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return false;
		}

		// Gravity is registered at normal rate, while the accelerometer and gyroscope use UI rate.
		boolean sensorStarted = sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);
		if (sensorStarted)
		{
			this.gravityCallback = callback;
		}

		return sensorStarted;
	}

	@Override
	public final boolean handleTertiarySamples(SampleAverager callback)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return false;
		}

		boolean sensorStarted = sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
		if (sensorStarted)
		{
			this.gyroscopeCallback = callback;
		}

		return sensorStarted;
	}

	@Override
	protected final void stopPressureSamples()
	{
		// The slot must be cleared before the idle check, because that check reads all four slots.
		this.pressureCallback = null;

		this.unregisterIfIdle();
	}

	@Override
	protected final void stopPrimarySamples()
	{
		this.accelerometerCallback = null;

		this.unregisterIfIdle();
	}

	@Override
	protected final void stopSecondarySamples()
	{
		this.gravityCallback = null;

		this.unregisterIfIdle();
	}

	@Override
	protected final void stopTertiarySamples()
	{
		this.gyroscopeCallback = null;

		this.unregisterIfIdle();
	}

	private void unregisterIfIdle()
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		// Unregisters only when no stream is left; for example, stopping the gyroscope while the
		// accelerometer slot is still set keeps the listener registered.
		if (sensorManager != null && listener != null && this.accelerometerCallback == null && this.gravityCallback == null && this.gyroscopeCallback == null && this.pressureCallback == null)
		{
			sensorManager.unregisterListener(listener);
		}
	}

	static final class MotionListener implements SensorEventListener
	{
		MotionSensorService owner;

		MotionListener(MotionSensorService owner)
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
			MotionSensorService owner = this.owner;

			if (owner == null)
			{
				return;
			}

			try
			{
				// Event types with no branch below are ignored.
				final int type = event.sensor.getType();
				if (type == Sensor.TYPE_ACCELEROMETER)
				{
					final SampleAverager callback = owner.accelerometerCallback;
					if (callback != null)
					{
						callback.addSample(event.timestamp, event.values);
					}
					return;
				}

				else if (type == Sensor.TYPE_GYROSCOPE)
				{
					final SampleAverager callback = owner.gyroscopeCallback;
					if (callback != null)
					{
						callback.addSample(event.timestamp, event.values);
					}
					return;
				}

				else if (type == Sensor.TYPE_PRESSURE)
				{
					final PeriodicTimer callback = owner.pressureCallback;
					if (callback != null)
					{
						long timestamp = event.timestamp;
						// Only the first value of a pressure event is used.
						float value = event.values[0];
						PeriodicTimer.Listener timerListener = callback.listener;
						if (timerListener != null)
						{
							// The event time, converted by TimeUtils.toMillis, is compared with
							// windowEnd, which moves forward in steps of 66.
							long time = TimeUtils.toMillis(timestamp);

							// close the current window and report the average of its readings
							if (time > callback.windowEnd)
							{
								// windowEnd advances in 66 steps until it reaches time; for
								// example, windowEnd 1000 and time 1150 give 1066, 1132, then
								// 1198.
								while (callback.windowEnd < time)
								{
									callback.windowEnd += 66L;
								}

								// With readings in the window, a TimedValue is built at the new
								// windowEnd minus 33 with value sum/count, for example 1165 in the
								// case above, then onPeriod fires and the sums reset. A time equal
								// to windowEnd skips this step and stays in the current window.
								if (callback.count > 0)
								{
									new TimedValue(callback.windowEnd - 33L, callback.sum / callback.count);
									timerListener.onPeriod();
									callback.sum = 0.0;
									callback.count = 0;
								}
							}

							// The current reading is always added after any window change, so it
							// starts the new window's sum.
							callback.sum += (double) value;
							callback.count++;
						}
					}
					return;
				}

				else if (type == Sensor.TYPE_GRAVITY)
				{
					final SampleAverager callback = owner.gravityCallback;
					if (callback != null)
					{
						callback.addSample(event.timestamp, event.values);
					}
					return;
				}
			}
			catch (Exception e)
			{
				// An exception thrown by an averager or a timer listener is printed and swallowed,
				// so it does not escape the framework's sensor callback.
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
