/*
 * Offers two paths. The first samples the accelerometer continuously into an averager, through
 * startAccelSampling and onMotionStop. The second uses the one-shot significant-motion trigger
 * sensor as a wake-up, through onWakeUpStart and onWakeUpStop. triggerArmed links the wake-up
 * calls and the trigger callback: 1 makes onTrigger request the trigger again after notifying
 * wakeUpCallbacks, and 0 stops that re-arming. onReset nulls triggerArmed and all references,
 * after which every start, stop and trigger path returns early.
 */
package com.draradex.locationengine.apklib.sensors;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.dataservice.SampleAverager;
import com.draradex.locationengine.dataservice.SignificantMotionDataService;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public final class SignificantMotionService extends SignificantMotionDataService<ServiceContext>
{
	Context context;
	SensorManager sensorManager;
	Sensor significantMotionSensor;
	SignificantMotionListener listener;
	SampleAverager callback;
	/**
	 * Written by onWakeUpStart (1) and onWakeUpStop (0), read by onTrigger; it is null after
	 * onReset, which makes the wake-up paths return early.
	 */
	AtomicInteger triggerArmed = new AtomicInteger(0);

	SignificantTriggerListener triggerListener;

	public SignificantMotionService(Context context)
	{
		this.context = context;
		this.listener = new SignificantMotionListener(this);
		this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		// Null when the device has no significant-motion sensor; isWakeUpSupported is then false
		// and onWakeUpStart returns early.
		this.significantMotionSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_SIGNIFICANT_MOTION);
	}

	@Override
	public final boolean isMotionSupported()
	{
		SensorManager sensorManager = this.sensorManager;

		if (sensorManager != null)
		{
			List<Sensor> supportedSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

			if (supportedSensors != null && supportedSensors.size() > 0)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public final boolean isWakeUpSupported()
	{
		// Trigger sensors need API level 18, matching the @TargetApi on the wake-up methods.
		return Build.VERSION.SDK_INT >= 18 && this.sensorManager != null && this.significantMotionSensor != null;
	}

	@Override
	public final void onReset()
	{
		this.context = null;
		this.triggerArmed = null;

		if (this.listener != null)
		{
			this.listener.owner = null;
			this.listener = null;
		}

		if (this.triggerListener != null)
		{
			this.triggerListener.owner = null;
			this.triggerListener = null;
		}

		this.significantMotionSensor = null;
		this.callback = null;
		this.sensorManager = null;
	}

	@Override
	public final boolean startAccelSampling(SampleAverager callback)
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return false;
		}

		// Samples at normal rate; the averager is stored only when the framework accepts the
		// registration.
		boolean sensorStarted = sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

		if (sensorStarted)
		{
			this.callback = callback;
		}

		return sensorStarted;
	}

	@Override
	@TargetApi(18)
	public final void onWakeUpStart()
	{
		AtomicInteger triggerArmed = this.triggerArmed;
		SensorManager sensorManager = this.sensorManager;
		Sensor significantMotionSensor = this.significantMotionSensor;

		if (triggerArmed == null || sensorManager == null || significantMotionSensor == null)
		{
			return;
		}

		// Armed before the request, so a trigger that fires right away already sees 1 and re-arms.
		triggerArmed.set(1);

		// Created once and reused, so cancelTriggerSensor in onWakeUpStop gets the same listener
		// that was requested.
		if (this.triggerListener == null)
		{
			this.triggerListener = new SignificantTriggerListener(this);
		}

		sensorManager.requestTriggerSensor(this.triggerListener, significantMotionSensor);
	}

	@Override
	@TargetApi(18)
	public final void onWakeUpStop()
	{
		AtomicInteger triggerArmed = this.triggerArmed;
		SensorManager sensorManager = this.sensorManager;
		TriggerEventListener triggerListener = this.triggerListener;
		Sensor significantMotionSensor = this.significantMotionSensor;

		if (triggerArmed == null || sensorManager == null || triggerListener == null || significantMotionSensor == null)
		{
			return;
		}

		// Disarmed before cancelling, so a trigger handled after this point does not request the
		// sensor again.
		triggerArmed.set(0);

		sensorManager.cancelTriggerSensor(triggerListener, significantMotionSensor);
	}

	@Override
	public final void onMotionStop()
	{
		SensorManager sensorManager = this.sensorManager;
		SensorEventListener listener = this.listener;

		if (sensorManager == null | listener == null)
		{
			return;
		}

		sensorManager.unregisterListener(listener);

		// The averager is dropped only after unregistering; if the manager or listener is gone, it
		// is kept.
		this.callback = null;
	}

	@TargetApi(18)
	static final class SignificantTriggerListener extends TriggerEventListener
	{
		SignificantMotionService owner;

		SignificantTriggerListener(SignificantMotionService owner)
		{
			this.owner = owner;
		}

		@Override
		public final void onTrigger(TriggerEvent event)
		{
			final SignificantMotionService owner = this.owner;
			// Every owner field is read once into a local; any null field, as after onReset, makes
			// the event be ignored.
			final AtomicInteger triggerArmed = (owner != null ? owner.triggerArmed : null);
			final SensorManager sensorManager = (owner != null ? owner.sensorManager : null);
			final SignificantTriggerListener triggerListener = (owner != null ? owner.triggerListener : null);
			final Sensor significantMotionSensor = (owner != null ? owner.significantMotionSensor : null);

			if (owner == null || triggerArmed == null || sensorManager == null || triggerListener == null || significantMotionSensor == null)
			{
				return;
			}

			// Only a first value of exactly 1 counts as significant motion; any other value
			// returns without notifying or re-arming.
			boolean isSignificantMotion = (event.values[0] == 1);

			if (!isSignificantMotion)
			{
				return;
			}

			Queue<WakeUpCallback> wakeUpCallbacks = owner.wakeUpCallbacks;
			if (wakeUpCallbacks != null)
			{
				synchronized (wakeUpCallbacks)
				{
					for (WakeUpCallback wakeUpCallback : wakeUpCallbacks)
					{
						// Each wake-up callback has its own try block, so one that throws does not
						// stop the rest or skip the re-arm below.
						try
						{
							wakeUpCallback.onWakeUp();
						}
						catch (Exception e)
						{
							e.printStackTrace();
							ExceptionLogger.logException("SignificantMotionDataService", e);
						}
					}
				}
			}

			// the trigger sensor is one-shot, re-arm it while still requested
			if (triggerArmed.get() == 1)
			{
				sensorManager.requestTriggerSensor(triggerListener, significantMotionSensor);
			}
		}
	}

	static final class SignificantMotionListener implements SensorEventListener
	{
		SignificantMotionService owner;

		SignificantMotionListener(SignificantMotionService owner)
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
			final SignificantMotionService owner = this.owner;

			// With no averager stored, because sampling was stopped or never started, readings are
			// dropped.
			final SampleAverager callback = (owner != null ? owner.callback : null);

			if (owner == null || callback == null)
			{
				return;
			}

			try
			{
				if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
				{
					return;
				}

				callback.addSample(event.timestamp, event.values);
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
