/*
 * Reshapes each event's activity probabilities by weighing the newest result against a rolling,
 * newest-first memory of up to twelve past activity labels, so vehicle and walking states persist
 * or decay instead of flipping on one noisy reading. filter reads the last buffered event and
 * picks a branch by threshold. It records one label with pushActivity and recomputes the inVehicle
 * and walking flags with updateFlags. It then boosts one entry with a score method and rebuilds
 * the probability set through normalize. The history, both flags and the STILL and UNKNOWN run
 * counters persist across calls; reset clears them, while release drops the history so filter and
 * reset do nothing afterwards.
 */
package com.draradex.locationengine.activity.filter;

import static com.draradex.locationengine.core.activity.ActivityType.IN_VEHICLE;
import static com.draradex.locationengine.core.activity.ActivityType.ON_FOOT;
import static com.draradex.locationengine.core.activity.ActivityType.STILL;
import static com.draradex.locationengine.core.activity.ActivityType.TILTING;
import static com.draradex.locationengine.core.activity.ActivityType.UNKNOWN;

import com.draradex.locationengine.core.activity.ActivityType;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.activity.model.ActivityProbability;
import com.draradex.locationengine.dataservice.SensorService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class TransportModeFilter extends MotionFilter
{
	/**
	 * Cutoff threshold for high-confidence IN_VEHICLE activity.
	 */
	final double vehicleThreshold;

	/**
	 * Cutoff threshold for medium-confidence IN_VEHICLE activity while in vehicle mode.
	 */
	final double minConfidence;

	/**
	 * Upper bound on ON_FOOT confidence for accepting a high-confidence IN_VEHICLE activity.
	 */
	final double minSpeedDelta;

	/**
	 * Cutoff threshold for walking behavior.
	 */
	final double walkThreshold;

	/**
	 * Minimum ON_FOOT confidence to keep reporting ON_FOOT while walking.
	 */
	final double stationaryConfidence;

	/**
	 * Current vehicle movement state.
	 */
	boolean inVehicle;

	/**
	 * Current on-foot state.
	 */
	boolean walking;

	/**
	 * Current consecutive STILL event count.
	 */
	int stillCount;

	/**
	 * Current consecutive UNKNOWN event count.
	 */
	int unknownCount;

	/**
	 * History for determining rolling vehicle mode.
	 */
	List<ActivityType> history;

	/**
	 * Size of epoch memory to use for vehicle detection.
	 */
	final int vehicleWindow;

	/**
	 * Total IN_VEHICLE count to use as a threshold for entering vehicle mode.
	 */
	final double vehicleCountThreshold;

	/**
	 * Whether phone has all sensors necessary to apply strict algorithm.
	 */
	final boolean strict;

	public TransportModeFilter(final EngineContext engine)
	{
		super(engine);

		// Capacity twelve matches the cap that pushActivity enforces.
		history = new ArrayList<ActivityType>(12);

		final SensorService sensors = engine.components.sensor;

		// Strict mode needs both the primary and tertiary sensors. It narrows the vehicle window
		// to ten labels, raises the walking cutoff to .5 and requires ON_FOOT below .001 before a
		// strong IN_VEHICLE reading counts.
		if (sensors.isPrimaryAvailable() && sensors.isTertiaryAvailable())
		{
			strict = true;
			vehicleThreshold = .7;
			minConfidence = .2;
			minSpeedDelta = .001;
			vehicleWindow = 10;
			vehicleCountThreshold = 8;
			walkThreshold = .5;
		}
		else
		{
			strict = false;
			vehicleThreshold = .7;
			minConfidence = .2;
			minSpeedDelta = .1;
			vehicleWindow = 12;
			vehicleCountThreshold = 8;
			walkThreshold = .4;
		}

		// Shared by both modes: while walking, ON_FOOT at .3 or more keeps the walking report
		// alive.
		stationaryConfidence = .3;
	}

	/**
	 * Uses epoch memory to see if IN_VEHICLE score should decay or not.
	 */
	private double vehicleScore(final ActivityProbability probability)
	{
		// Returns a boosted confidence in one of three bands, or 0 when the history holds too few
		// IN_VEHICLE labels. For confidence c in [0,1] the bands are .25+.25c, .5+.25c and
		// .75+.25c.
		if (history != null)
		{
			// Once in vehicle mode the top band is used whatever the history holds.
			if (inVehicle)
				return .75 + probability.confidence * .25;

			// indices[k] holds the position of the (k+1)th IN_VEHICLE label in the window, newest
			// at 0. Slots past the last match stay 0, and only the first match can really sit at
			// 0, so a positive value at k of 2 or more means that many matches exist.
			final int[] indices = new int[vehicleWindow];
			int count = 0;

			for (int i = 0, j = Math.min(vehicleWindow, history.size()); i < j; ++i)
			{
				final ActivityType activity = history.get(i);

				if (activity == IN_VEHICLE)
					indices[count++] = i;
			}

			// Each test asks whether the nth match falls early enough. Example, non-strict:
			// IN_VEHICLE at positions 0 to 7 gives indices[7] = 7 < 12, so confidence .8 scores
			// .75 + .2 = .95.
			if (strict)
			{
				if (indices[7] > 0 && indices[7] < 10)
					return .75d + probability.confidence * .25d;
				else if (indices[6] > 0 && indices[6] < 9)
					return .5d + probability.confidence * .25d;
				else if ((indices[5] > 0 && indices[5] < 8) || (indices[4] > 0 && indices[4] < 6) || (indices[3] > 0 && indices[3] < 5))
					return .25d + probability.confidence * .25d;
			}
			else
			{
				if (indices[7] > 0 && indices[7] < 12)
					return .75d + probability.confidence * .25d;
				else if (indices[6] > 0 && indices[6] < 10 || (indices[5] > 0 && indices[5] < 8))
					return .5d + probability.confidence * .25d;
				else if ((indices[4] > 0 && indices[4] < 7) || (indices[3] > 0 && indices[3] < 5) || (indices[2] > 0 && indices[2] < 3))
					return .25d + probability.confidence * .25d;
			}
		}

		return 0;
	}

	/**
	 * Rescales the other activity probabilities around the chosen entry.
	 */
	private static TreeSet<ActivityProbability> normalize(final TreeSet<ActivityProbability> probabilities, final ActivityProbability activityEntry)
	{
		// Other entries are rescaled in place and moved into the new set, so the result shares its
		// objects with the input set.
		final TreeSet<ActivityProbability> normalized = new TreeSet<ActivityProbability>();
		normalized.add(activityEntry);

		final ActivityType activity = activityEntry.type;
		final double confidence = activityEntry.confidence;

		// Other entries keep their ratios but are scaled to fill 1 - confidence. Example: chosen
		// ON_FOOT at .8 with IN_VEHICLE .3 and STILL .1 gives total .4 and scale .2, so they
		// become .15 and .05.
		if (confidence < 1.0)
		{
			double total = 0.0;

			for (final ActivityProbability actConf : probabilities)
			{
				if (actConf.type != activity)
					total += actConf.confidence;
			}

			final double scale = 1.0 - confidence;

			for (final ActivityProbability actConf : probabilities)
			{
				if (actConf.type != activity)
				{
					actConf.confidence = actConf.confidence * scale / total;

					normalized.add(actConf);
				}
			}
		}
		else
		{
			// A chosen confidence of 1 or more leaves nothing to share, so the others drop to 0.
			for (final ActivityProbability actConf : probabilities)
			{
				if (actConf.type != activity)
				{
					actConf.confidence = 0.0;

					normalized.add(actConf);
				}
			}
		}

		// For IN_VEHICLE or ON_FOOT, if another entry sorts first, the two swap confidences.
		if (activity == IN_VEHICLE || activity == ON_FOOT)
		{
			final ActivityProbability head = normalized.first();

			if (head.type != activityEntry.type)
			{
				/**
				 * We obtain a new Entry with lower confidence level.
				 * We give the reminder of the it's confidence to the probability score
				 * up to a maximum confidence level of 0.5 for this segment.
				 * If there is any remainder this is divided up for the other activities.
				 */

				final double exchange = head.confidence;

				// Both leave the TreeSet before their confidences change and are re-added
				// afterwards, so the set places them again under its ordering.
				normalized.remove(head);
				normalized.remove(activityEntry);

				head.confidence = activityEntry.confidence;
				activityEntry.confidence = exchange;

				normalized.add(head);
				normalized.add(activityEntry);

				// Example: a head at .7 swapped with an entry at .2 leaves the entry at .7 and a
				// residue of .2. The entry is capped at .5, and the .2 is split evenly over every
				// element after the first in iteration order.
				final double residue = exchange - .5;

				if (residue > 0.0)
				{
					activityEntry.confidence = .5;

					int sz = normalized.size() - 1;

					if (sz > 0)
					{
						final Iterator<ActivityProbability> iter = normalized.iterator();
						iter.next();

						while (iter.hasNext())
						{
							final ActivityProbability actConf = iter.next();
							actConf.confidence += (residue / sz);
						}
					}
				}
			}
		}

		return normalized;
	}

	private void pushActivity(final ActivityType activity)
	{
		if (history != null)
		{
			// A full list of twelve drops its oldest, last label before the new one goes in at
			// position 0, so the size never exceeds twelve.
			int sz = history.size();

			if (sz == 12)
			{
				sz -= 1;
				history.remove(sz);
			}

			history.add(0, activity);
		}
	}

	/**
	 * Updates IN_VEHICLE/walking states (is we are still walking after being out of a car etc.)
	 */
	private void updateFlags(final ActivityEvent event)
	{
		if (history != null)
		{
			// The state before the update decides which flag is tested first, so at most one of
			// inVehicle and walking ends up true. A vehicle keeps priority while in it; walking
			// has priority otherwise. shouldEnterVehicle still sees the old inVehicle value in
			// both branches.
			final boolean wasInVehicle = inVehicle;

			if (wasInVehicle)
			{
				inVehicle = shouldEnterVehicle();
				walking = !inVehicle && hasFourOnFoot();
			}
			else
			{
				walking = hasFourOnFoot();
				inVehicle = !walking && shouldEnterVehicle();
			}

			if (wasInVehicle && !inVehicle)
			{
				// On leaving the vehicle, only ON_FOOT labels among the newest six are kept.
				// Walking backwards means each removal shifts only entries already visited, so i
				// still names the original position.
				for (int i = history.size() - 1; i >= 0; --i)
				{
					final ActivityType actType = history.get(i);

					if (i < 6 && actType == ON_FOOT)
						continue;

					history.remove(i);
				}
			}

			// A change of vehicle state cancels any pending unknown hold on the event.
			if (wasInVehicle != inVehicle && event.unknownHold > 0)
			{
				event.unknownHold = 0;
			}
		}
	}

	/**
	 * Uses epoch memory to see if ON_FOOT score should decay or not.
	 */
	private double onFootScore(final ActivityProbability probability)
	{
		if (history != null)
		{
			if (walking)
				return .75 + probability.confidence * .25;

			// Same banding as vehicleScore over the newest six labels. The 4th ON_FOOT before
			// position 6 gives the top band, the 3rd before 5 the middle band, and the 2nd before
			// 3 the lowest; otherwise the score is 0.
			final int[] indices = new int[6];
			int count = 0;

			for (int i = 0, j = Math.min(6, history.size()); i < j; ++i)
			{
				final ActivityType activity = history.get(i);

				if (activity == ON_FOOT)
					indices[count++] = i;
			}

			if (indices[3] > 0 && indices[3] < 6)
				return .75d + probability.confidence * .25d;
			else if (indices[2] > 0 && indices[2] < 5)
				return .5d + probability.confidence * .25d;
			else if (indices[1] > 0 && indices[1] < 3)
				return .25d + probability.confidence * .25d;
		}

		return 0;
	}

	/**
	 * Counts consecutive 'unknown' events in order to know when to transition out of unknown state.
	 */
	private int countUnknown(final ActivityType currentActivity)
	{
		// The run restarts when the previous label was known and not UNKNOWN; a null label from an
		// empty history continues it. Example: after ON_FOOT the result is 1, and after two more
		// UNKNOWN calls it is 3.
		if (currentActivity != null && currentActivity != UNKNOWN)
			unknownCount = 0;

		return ++unknownCount;
	}

	/**
	 * Scaling to assign STILL score after accounting for short still durations.
	 */
	private static double stillScore(final ActivityProbability stillEntry)
	{
		return .75d + stillEntry.confidence * .25d;
	}

	/**
	 * Determines if the two most recent history entries are IN_VEHICLE.
	 */
	private boolean isVehicleStrong()
	{
		// Only strict mode can report a strong vehicle, and only when both of the two newest
		// labels are IN_VEHICLE.
		if (history != null && strict)
		{
			int count = 0;

			for (int i = 0, j = Math.min(2, history.size()); i < j; ++i)
			{
				final ActivityType actType = history.get(i);

				if (actType == IN_VEHICLE)
				{
					count += 1;

					if (count == 2)
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Determines if at IN_VEHICLE minimum point in recent timespan has been reached.
	 */
	private boolean hasVehicleRun()
	{
		if (history != null)
		{
			int count = 0;

			// True once k of the newest n labels are IN_VEHICLE. Strict accepts 4 of 5, 5 of 6, 6
			// of 8, 7 of 9 or 8 of 10; non-strict accepts 3 of 3, 4 of 5, 5 of 7, 6 of 8, 7 of 10
			// or 8 of 12.
			for (int i = 0, j = Math.min(vehicleWindow, history.size()); i < j; ++i)
			{
				final ActivityType actType = history.get(i);

				if (actType == IN_VEHICLE)
				{
					++count;

					if (strict)
					{
						if ((count == 4 && i < 5) || (count == 5 && i < 6) || (count == 6 && i < 8) || (count == 7 && i < 9) || (count == 8 && i < 10))
							return true;
					}
					else
					{
						if ((count == 3 && i < 3) || (count == 4 && i < 5) || (count == 5 && i < 7) || (count == 6 && i < 8) || (count == 7 && i < 10) || (count == 8 && i < 12))
							return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Determines whether the client should enter the IN_VEHICLE state or not.
	 */
	private boolean shouldEnterVehicle()
	{
		if (history != null)
		{
			int vehicleTotal = 0, onFootTotal = 0;
			int vehicleCount = 0, onFootCount = 0;

			// Totals cover up to twelve labels, vehicleCount only the window and onFootCount only
			// the newest six.
			for (int i = 0, j = Math.min(12, history.size()); i < j; ++i)
			{
				final ActivityType actType = history.get(i);

				switch (actType)
				{
					case IN_VEHICLE:
						++vehicleTotal;
						
						if (i < vehicleWindow)
							++vehicleCount;
						
						break;

					case ON_FOOT:
						++onFootTotal;
						
						if (i < 6)
							++onFootCount;
						
						break;

					default:
						break;
				}
			}

			// Entering needs at least eight IN_VEHICLE labels in the window. Staying needs two or
			// more IN_VEHICLE labels, or no ON_FOOT at all, plus fewer than three ON_FOOT among
			// the newest six. Example: in vehicle with one IN_VEHICLE and one ON_FOOT left returns
			// false, so vehicle mode ends.
			if ((!inVehicle && vehicleCount >= vehicleCountThreshold) || (inVehicle && (vehicleTotal >= 2 || onFootTotal <= 0) && onFootCount < 3))
				return true;
		}

		return false;
	}

	/**
	 * Determines if there are multiple ON_FOOT events present in a recent timespan which implies the client is walking.
	 */
	private boolean hasOnFootPattern()
	{
		if (history != null)
		{
			int count = 0;

			for (int i = 0, j = Math.min(6, history.size()); i < j; ++i)
			{
				final ActivityType actType = history.get(i);

				if (actType == ON_FOOT)
				{
					++count;

					// True once k of the newest n labels are ON_FOOT: 2 of 3, 3 of 5 or 4 of 6.
					if ((count == 2 && i < 3) || (count == 3 && i < 5) || (count == 4 && i < 6))
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * Determines if there are at least four ON_FOOT events present in a recent timespan which implies the client is walking.
	 */
	private boolean hasFourOnFoot()
	{
		if (history != null)
		{
			int count = 0;

			for (int i = 0, j = Math.min(6, history.size()); i < j; ++i)
			{
				final ActivityType actType = history.get(i);

				if (actType == ON_FOOT)
				{
					++count;

					// Unlike hasOnFootPattern, positions within the six do not matter.
					if (count == 4)
						return true;
				}
			}
		}

		return false;
	}

	@Override
	public final void release()
	{
		if (history != null)
		{
			history.clear();
			history = null;
		}
	}

	@Override
	public final void filter(final List<ActivityEvent> buffer, final ActivityEvent event)
	{
		if (history == null)
			return;

		final int bufferSize = buffer != null ? buffer.size() : 0;

		if (bufferSize <= 0)
			return;

		// Only the newest buffered event's probabilities are read; results are written to the
		// event argument.
		final ActivityEvent lastEvent = buffer.get(bufferSize - 1);

		// Cleared on every call; only the STILL/TILTING branch sets it again.
		event.still = false;

		final TreeSet<ActivityProbability> probabilities = lastEvent.probabilities;
		final int probabilityCount = probabilities != null ? probabilities.size() : 0;

		if (probabilityCount <= 0)
			return;

		// Label left by the previous call, read before this call pushes its own; countUnknown and
		// the still run use it.
		final ActivityType lastAct = history.size() > 0 ? history.get(0) : null;
		final ActivityProbability top = probabilities.first();
		final ActivityType currentActivity = top.type;

		int badProbs = 0;
		double sum = 0;

		ActivityProbability vehicleEntry = null, onFootEntry = null;

		for (final ActivityProbability actConf : probabilities)
		{
			final ActivityType activity = actConf.type;
			final double confidence = actConf.confidence;

			if (Double.isNaN(confidence))
				++badProbs;
			else
				sum += confidence;

			if (activity == IN_VEHICLE)
				vehicleEntry = actConf;
			else if (activity == ON_FOOT)
				onFootEntry = actConf;
		}

		// Any NaN or a zero sum is reported as UNKNOWN at 1.0 with every original entry forced to
		// 0, and the branches below are skipped.
		if (badProbs > 0 || sum == 0)
		{
			pushActivity(UNKNOWN);
			updateFlags(event);
			countUnknown(lastAct);

			if (unknownCount > 0)
			{
				final TreeSet<ActivityProbability> modified = new TreeSet<ActivityProbability>();
				final ActivityProbability unknownEntry = new ActivityProbability();

				unknownEntry.type = UNKNOWN;
				unknownEntry.confidence = 1.0;
				unknownEntry.timestamp = top.timestamp;

				modified.add(unknownEntry);

				for (final ActivityProbability actConf : probabilities)
				{
					actConf.confidence = 0;

					modified.add(actConf);
				}

				event.probabilities = modified;

				return;
			}
		}

		// Missing entries count as 0, so a branch that tests an entry against a positive cutoff
		// only runs when that entry exists.
		final double onFootConfidence = onFootEntry != null ? onFootEntry.confidence : 0;
		final double vehicleConfidence = vehicleEntry != null ? vehicleEntry.confidence : 0;

		ActivityProbability modifiedEntry = null;

		//ON_FOOT
		if (onFootConfidence >= walkThreshold)
		{
			// Branches are tried in order: ON_FOOT, walking pause, strong vehicle, medium vehicle,
			// rest. Each pushes exactly one label and updates the flags before choosing its
			// output.
			pushActivity(onFootEntry.type);
			updateFlags(event);

			// A vehicle state that survives ON_FOOT evidence leaves the probabilities untouched
			// and arms a five-event unknown hold if none is pending.
			if (inVehicle)
			{
				if (event.unknownHold == 0)
					event.unknownHold = 5;

				modifiedEntry = null;
			}
			else if (walking || hasOnFootPattern())
			{
				onFootEntry.confidence = onFootScore(onFootEntry);
				modifiedEntry = onFootEntry;
			}
			else
			{
				// ON_FOOT without a walking pattern yet is reported as UNKNOWN at the ON_FOOT
				// confidence.
				modifiedEntry = new ActivityProbability();

				modifiedEntry.type = UNKNOWN;
				modifiedEntry.confidence = onFootConfidence;
				modifiedEntry.timestamp = onFootEntry.timestamp;
			}
		}
		//STILL (after walking); dont update the epoch memory with this info
		else if (walking && onFootConfidence >= stationaryConfidence)
		{
			pushActivity(UNKNOWN);
			updateFlags(event);

			onFootEntry.confidence = onFootScore(onFootEntry);

			modifiedEntry = onFootEntry;
		}
		//IN_VEHICLE
		else if (vehicleConfidence >= vehicleThreshold && onFootConfidence < minSpeedDelta)
		{
			pushActivity(vehicleEntry.type);
			updateFlags(event);

			// Two IN_VEHICLE labels in a row in strict mode, before vehicle mode is entered, arm a
			// ten-event hold.
			if (!inVehicle && event.unknownHold == 0 && isVehicleStrong())
				event.unknownHold = 10;

			if (walking)
			{
				onFootEntry.confidence = onFootScore(onFootEntry);
				modifiedEntry = onFootEntry;
			}
			else if (inVehicle || hasVehicleRun())
			{
				vehicleEntry.confidence = vehicleScore(vehicleEntry);
				modifiedEntry = vehicleEntry;
			}
			else
			{
				// Vehicle evidence without a run is reported as UNKNOWN at the vehicle confidence.
				modifiedEntry = new ActivityProbability();

				modifiedEntry.type = UNKNOWN;
				modifiedEntry.confidence = vehicleConfidence;
				modifiedEntry.timestamp = vehicleEntry.timestamp;
			}
		}
		//MEDIUM VEHICLE
		else if (inVehicle && vehicleConfidence >= minConfidence)
		{
			// A medium reading keeps the vehicle entry boosted but is pushed as UNKNOWN, so it
			// adds nothing toward a vehicle run.
			pushActivity(UNKNOWN);
			updateFlags(event);

			vehicleEntry.confidence = vehicleScore(vehicleEntry);
			modifiedEntry = vehicleEntry;
		}
		//ALL OTHER CASES
		else
		{
			if (currentActivity == STILL || currentActivity == TILTING)
			{
				pushActivity(currentActivity);
				updateFlags(event);

				// STILL and TILTING continue the same run; any other previous label restarts it.
				if (lastAct != null && lastAct != STILL && lastAct != TILTING)
					stillCount = 0;

				++stillCount;

				// In a vehicle the first still event changes nothing. Events 2 through 21 keep the
				// vehicle report with event.still set, and the 22nd ends vehicle mode. Example: a
				// stop of 21 still events stays IN_VEHICLE.
				if (inVehicle)
				{
					if (stillCount < 2)
						modifiedEntry = null;
					else
					{
						event.still = true;

						if (stillCount < 22)
						{
							vehicleEntry.confidence = vehicleScore(vehicleEntry);
							modifiedEntry = vehicleEntry;
						}
						else
						{
							// Set directly, so the history pruning that updateFlags does on
							// leaving a vehicle does not happen here.
							inVehicle = false;
							top.confidence = stillScore(top);
							modifiedEntry = top;
						}
					}
				}
				else
				{
					event.still = true;
					top.confidence = stillScore(top);
					modifiedEntry = top;
				}
			}
			else
			{
				// Anything else extends the UNKNOWN run and reports UNKNOWN at the top entry's
				// confidence.
				pushActivity(UNKNOWN);
				updateFlags(event);
				countUnknown(lastAct);

				if (unknownCount > 0)
				{
					modifiedEntry = new ActivityProbability();

					modifiedEntry.type = UNKNOWN;
					modifiedEntry.confidence = top.confidence;
					modifiedEntry.timestamp = top.timestamp;
				}
				else
					modifiedEntry = null;
			}
		}

		// Null leaves the event with whatever probabilities it already had.
		if (modifiedEntry != null)
		{
			event.probabilities = normalize(probabilities, modifiedEntry);
		}
	}

	@Override
	public final void reset()
	{
		if (history != null)
		{
			// Skipped after release, since history is then null.
			inVehicle = false;
			walking = false;
			stillCount = 0;
			unknownCount = 0;
			history.clear();
		}
	}
}
