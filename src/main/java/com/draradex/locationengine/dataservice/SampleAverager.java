package com.draradex.locationengine.dataservice;

import com.draradex.locationengine.core.model.AccelSample;
import com.draradex.locationengine.stats.Backoff;

/**
 * Re-times raw samples into fixed 66 ms windows and emits the mean of each window to the listener.
 */
public final class SampleAverager {

	/**
	 * Receives re-timed (averaged) samples.
	 */
	public interface SampleListener {
		
		/**
		 * Called with a re-timed sample.
		 */
		public void onAveragedSample(AccelSample sample);
		
	}
	
	/**
	 * The next re-timing event.
	 */
	long windowEnd;

	/**
	 * The sum of collected samples within a window.
	 */
	double[] sums;
	
	/**
	 * The count of collected samples within a window.
	 */
	int count;
	
	/**
	 * Handles re-timed sample notifications.
	 */
	final SampleListener listener;
	
	public SampleAverager(SampleListener listener) {
		this.listener = listener;
		// The first window ends 66 ms after construction, by the wall clock.
		this.windowEnd = System.currentTimeMillis() + 66;
		this.sums = new double[3];
		this.count = 0;
	}
	
	
	/**
	 * Adds a sample to the averaging window.
	 */
	public void addSample(long timeMillis, float[] coordinates) {
		
		final SampleListener listener = this.listener;
		if (listener != null) {

			double[] sums = this.sums;
			if (sums != null) {
				// The timestamp is converted to milliseconds so that it can be compared with
				// windowEnd.
				timeMillis = Backoff.toMillis(timeMillis);
								
				// if the sample is past the window end, finalize the previous window
				boolean shouldFlush = false;
				final long windowEnd = this.windowEnd; 
				// A sample exactly at windowEnd still belongs to the current window.
				if (timeMillis > windowEnd) {						
				    // advance the window end in 66 ms steps
					while (this.windowEnd < timeMillis) {
						// The end jumps past any empty windows; e.g. an end of 1066 and a sample
						// at 1200 move the end to 1264, skipping 1132 and 1198 without emitting
						// anything.
						this.windowEnd += 66;
					}
	
					shouldFlush = true;
				}		
				
				// emit the average of the collected samples
				if (shouldFlush) {
					final int count = this.count;
					// A window with no samples emits nothing, which also avoids dividing by zero.
					if (count > 0) {
						// flush the buffer
						listener.onAveragedSample(new AccelSample(windowEnd - 33, sums[0] / count, sums[1] / count, sums[2] / count));
						// A new array is allocated rather than zeroed, so the emitted sample never
						// shares the array that is filled next.
						this.sums = sums = new double[3];
						this.count = 0;
					}
				}

				// The sample that triggered the flush goes into the new window; coordinates must
				// hold at least three values.
				for (int i = 0;  i < 3; i++) {
					sums[i] += coordinates[i];
				}
				this.count++;
			}
		}
	}
	
}
