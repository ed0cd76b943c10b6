/*
 * Decides whether the device is in motion by averaging statistics over the buffered events,
 * skipping the oldest, and setting event.inMotion from fixed cutoffs. filter accumulates the
 * absolute mean components and mean direction of each accelWindow series. It adds gyroWindow means
 * when the tertiary sensor is present, and the gravityWindow direction of the newest event when
 * the secondary sensor is present. With both sensors, that direction is compared with the one kept
 * in lastStats from the previous call; otherwise only accelWindow cutoffs decide. reset and
 * release both forget lastStats.
 */
package com.draradex.locationengine.activity.filter;

import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.model.SampleSeries;
import com.draradex.locationengine.dataservice.SensorService;
import com.draradex.locationengine.stats.SampleStatistics;

import java.util.List;

public final class WindowMotionFilter extends MotionFilter
{
	final boolean useBearing;
	final boolean useSpeed;
	WindowStats lastStats;

	public WindowMotionFilter(final EngineContext engine)
	{
		super(engine);

		final SensorService sensors = engine.components.sensor;
		useSpeed = sensors.isSecondaryAvailable();
		useBearing = sensors.isTertiaryAvailable();
	}

	@Override
	public final void release()
	{
		lastStats = null;
	}

	@Override
	public final void filter(final List<ActivityEvent> buffer, final ActivityEvent event)
	{
		// An empty or null buffer leaves event.inMotion unchanged.
		final int bufferSize1 = buffer != null ? buffer.size() : 0;
		if (bufferSize1 > 0)
		{
			final int bufferSize = buffer != null ? buffer.size() : 0;

			WindowStats stats = null;

			if (bufferSize > 0)
			{
				int numMeanMagnitudes = 0;
				int numMeanComponents = 0;
				int numMeanDirections = 0;
				int numMeanSecondaries = 0;
				int numMeanSecondaryComponents = 0;
				int numMeanLastDirections = 0;
				double primaryMeanSum = 0, secondaryMeanSum = 0;
				final double[] primaryComponentMeanSums = new double[3];
				final double[] secondaryComponentMeanSums = new double[3];
				final double[] directionMeanSums = new double[3];
				final double[] lastDirectionMeanSums = new double[3];

				// the oldest buffered event is skipped
				for (int i = 1; i < bufferSize; ++i)
				{
					final ActivityEvent evt = buffer.get(i);
					final SampleSeries primarySampleSeries = evt.accelWindow;

					final double[] primaryComponentMeans = SampleStatistics.meanVector(primarySampleSeries);

					// Magnitude here is the sum of absolute component means, an L1 norm, not a
					// Euclidean length.
					primaryMeanSum += Math.abs(primaryComponentMeans[0]) + Math.abs(primaryComponentMeans[1]) + Math.abs(primaryComponentMeans[2]);
					++numMeanMagnitudes;

					primaryComponentMeanSums[0] += Math.abs(primaryComponentMeans[0]);
					primaryComponentMeanSums[1] += Math.abs(primaryComponentMeans[1]);
					primaryComponentMeanSums[2] += Math.abs(primaryComponentMeans[2]);
					++numMeanComponents;

					final double[] primaryMeanDirection = SampleStatistics.meanDirection(primarySampleSeries);
					directionMeanSums[0] += primaryMeanDirection[0];
					directionMeanSums[1] += primaryMeanDirection[1];
					directionMeanSums[2] += primaryMeanDirection[2];
					++numMeanDirections;

					if (useBearing)
					{
						final SampleSeries secondarySampleSeries = evt.gyroWindow;

						final double[] secondaryComponentMeans = SampleStatistics.meanVector(secondarySampleSeries);

						secondaryMeanSum += Math.abs(secondaryComponentMeans[0]) + Math.abs(secondaryComponentMeans[1]) + Math.abs(secondaryComponentMeans[2]);
						++numMeanSecondaries;

						secondaryComponentMeanSums[0] += Math.abs(secondaryComponentMeans[0]);
						secondaryComponentMeanSums[1] += Math.abs(secondaryComponentMeans[1]);
						secondaryComponentMeanSums[2] += Math.abs(secondaryComponentMeans[2]);
						++numMeanSecondaryComponents;
					}

					if (useSpeed)
					{
						// Only the newest event contributes, so meanLastDirection is that one
						// event's direction.
						if (i + 1 == bufferSize)
						{
							final SampleSeries positionChange = evt.gravityWindow;
							final double[] lastMeanDirection = SampleStatistics.meanDirection(positionChange);
							lastDirectionMeanSums[0] += lastMeanDirection[0];
							lastDirectionMeanSums[1] += lastMeanDirection[1];
							lastDirectionMeanSums[2] += lastMeanDirection[2];
							++numMeanLastDirections;
						}
					}
				}

				stats = new WindowStats();

				stats.meanMagnitude = primaryMeanSum / numMeanMagnitudes;
				stats.meanVector = new double[] { primaryComponentMeanSums[0] / numMeanComponents, primaryComponentMeanSums[1] / numMeanComponents, primaryComponentMeanSums[2] / numMeanComponents };
				stats.meanDirection = new double[] { directionMeanSums[0] / numMeanDirections, directionMeanSums[1] / numMeanDirections, directionMeanSums[2] / numMeanDirections };

				if (useBearing)
				{
					stats.meanSecondary = secondaryMeanSum / numMeanSecondaries;
					stats.meanSecondaryVector = new double[] { secondaryComponentMeanSums[0] / numMeanSecondaryComponents, secondaryComponentMeanSums[1] / numMeanSecondaryComponents,
							secondaryComponentMeanSums[2] / numMeanSecondaryComponents };
				}

				if (useSpeed)
					stats.meanLastDirection = new double[] { lastDirectionMeanSums[0] / numMeanLastDirections, lastDirectionMeanSums[1] / numMeanLastDirections, lastDirectionMeanSums[2] / numMeanLastDirections };
			}

			if (useSpeed && useBearing)
			{
				// With no previous stats the delta stays at Double.MAX_VALUE, so the first call
				// cannot pass the small-change test.
				double meanLastDirectionDelta = Double.MAX_VALUE;

				if (lastStats != null)
				{
					meanLastDirectionDelta = Math.abs(lastStats.meanLastDirection[0] - stats.meanLastDirection[0]) + Math.abs(lastStats.meanLastDirection[1] - stats.meanLastDirection[1])
							+ Math.abs(lastStats.meanLastDirection[2] - stats.meanLastDirection[2]);
				}

				// Stored before the decision so the next call compares against this window.
				lastStats = stats;

				double maxDirectionRatio = 0;

				if (stats.meanSecondary > 0)
				{
					// index of the smallest secondary component
					final double[] secondaryVector = stats.meanSecondaryVector;
					// The ratio is the smallest averaged secondary component over their L1 sum.
					// Example: components .001, .002 and .097 with sum .1 give .01.
					int minIndex = secondaryVector[1] < secondaryVector[0] ? 1 : 0;

					if (secondaryVector[2] < secondaryVector[minIndex])
						minIndex = 2;

					maxDirectionRatio = Math.abs(stats.meanSecondaryVector[minIndex]) / stats.meanSecondary;
				}

				// Not in motion when the newest direction moved under .03 in L1 terms or the
				// magnitude is under .0007. With meanSecondary at .0001 or more, it is also not in
				// motion when the smallest component ratio is under .009, or under .05 while the
				// first two mean direction components sum under .75.
				if (meanLastDirectionDelta < .03 || stats.meanMagnitude < .0007 || (stats.meanSecondary >= .0001 && (maxDirectionRatio < .009 || (maxDirectionRatio < .05 && (Math.abs(stats.meanDirection[0]) + Math.abs(stats.meanDirection[1]) < .75)))))
				{
					event.inMotion = false;
				}
				else
					event.inMotion = true;
			}
			else if (!(stats.meanMagnitude < .0007 || (stats.meanVector[2] < .1 && stats.meanVector[0] >= stats.meanVector[2] && stats.meanVector[1] >= stats.meanVector[2])) && !(Math.abs(stats.meanDirection[0]) + Math.abs(stats.meanDirection[1]) < .75 && (stats.meanMagnitude < .002 || stats.meanMagnitude >= .5)))
				event.inMotion = true;
			else
			{
				// Reached when the magnitude is under .0007, or the third mean component is under
				// .1 and no larger than the other two. It is also reached when the first two
				// direction components sum under .75 while the magnitude is under .002 or at least
				// .5.
				event.inMotion = false;
			}
		}
	}

	/**
	 * The secondary fields are filled only when useBearing is set, and meanLastDirection only when
	 * useSpeed is set, so readers must check the same flags.
	 */
	static final class WindowStats
	{
		double meanMagnitude, meanSecondary;
		double[] meanVector, meanSecondaryVector, meanDirection, meanLastDirection;
	}

	@Override
	public final void reset()
	{
		lastStats = null;
	}
}
