/*
 * Turns accelerometer samples into per-activity probabilities, adding gravity and gyroscope
 * samples when those sensors are available. Sensor callbacks fill one window per stream. When a
 * sample's timestamp passes nextWindowTime, that stream's window moves to its prev field and its
 * ready flag is set. Once every available stream is ready, scheduleRecognition hands the finished
 * windows to a pooled ActivityRecognitionTask. The task computes statistical features and runs
 * them through a random forest. It smooths the class probabilities over the last three windows in
 * log space and dispatches an ActivityEvent to the update listeners. initialize must run before
 * onEvent, which otherwise returns early on its null checks.
 */
package com.draradex.locationengine.activity;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.Disposable;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.activity.ActivityRecognitionModule;
import com.draradex.locationengine.core.activity.ActivityType;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.activity.model.ActivityProbability;
import com.draradex.locationengine.core.activity.model.ClassDistribution;
import com.draradex.locationengine.core.activity.model.DecisionTree;
import com.draradex.locationengine.core.activity.model.Forest;
import com.draradex.locationengine.core.activity.model.TreeNode;
import com.draradex.locationengine.core.concurrent.SerialExecutor;
import com.draradex.locationengine.core.concurrent.TaskScheduler;
import com.draradex.locationengine.core.concurrent.ThreadPoolFactory;
import com.draradex.locationengine.dataservice.SensorService;
import com.draradex.locationengine.dataservice.WakeLockDataService;
import com.draradex.locationengine.core.model.AccelSample;
import com.draradex.locationengine.core.model.SampleSeries;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.locationengine.stats.SampleStatistics;
import com.draradex.locationengine.core.stats.VectorMath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The flags pendingWindow, gravityReady and gyroReady are read and cleared under this instance's
 * lock in scheduleRecognition, which hands finished windows to the worker thread.
 */
public final class ActivityDataService extends LocationService implements SensorService.SensorListener, LifecycleComponent {

	/**
	 * Called from ActivityRecognitionTask.run on the update executor with each new event.
	 */
	public interface ActivityUpdateListener {
		public void onActivityUpdate(ActivityEvent activityEvent);
	}

	/**
	 * Called from timeoutTask when the 20 s timer armed in onEvent fires before a dispatch cancels
	 * it.
	 */
	public interface ActivityTimeoutListener {
		public void onActivityTimeout();
	}

	/**
	 * Supplies the forest, the useArmModel switch and the samples history list that successive
	 * tasks append to.
	 */
	ActivityRecognitionModule model;
	SensorService sensorManager;
	WakeLockDataService statusReporter;
	SerialExecutor updateThreadPool;
	TaskScheduler timeoutThreadPool;
	/**
	 * Window currently capturing accelerometer samples; it is swapped out at each boundary.
	 */
	SampleSeries accelWindow;
	/**
	 * The completed accelerometer window awaiting recognition.
	 */
	SampleSeries prevAccelWindow;
	/**
	 * The window currently capturing gravity data.
	 */
	SampleSeries gravityWindow;
	/**
	 * Completed gravity window handed to the next recognition task.
	 */
	SampleSeries prevGravityWindow;
	/**
	 * The window currently capturing gyroscope data.
	 */
	SampleSeries gyroWindow;
	SampleSeries prevGyroWindow;
	/**
	 * Built in initialize; scheduled in onEvent with a 20 s delay.
	 */
	Runnable timeoutTask;
	/**
	 * Window boundary in epoch ms. onEvent sets it to now + 1200, and every queued recognition
	 * adds 1000, so with now = 10000 the boundaries are 11200, 12200 and so on.
	 */
	long nextWindowTime;
	/**
	 * True from the accelerometer boundary until a task is queued; it blocks a second
	 * accelerometer swap meanwhile.
	 */
	boolean pendingWindow;
	boolean gravityReady;
	boolean gyroReady;

	/**
	 * Finished tasks return here for reuse; release disposes and drops them.
	 */
	Queue<ActivityRecognitionTask> taskPool = new ConcurrentLinkedQueue<>();
	public Queue<ActivityUpdateListener> activityListeners = new ConcurrentLinkedQueue<>();
	public Queue<ActivityTimeoutListener> timeoutListeners = new ConcurrentLinkedQueue<>();

	@Override
	protected final void onEvent(Map<String, Object> terminationEvent) {

		// Each field is read once into a local so the null checks and the later uses see the same
		// references.
		SensorService sensorManager = this.sensorManager;
		WakeLockDataService statusReporter = this.statusReporter;
		SerialExecutor updateThreadPool = this.updateThreadPool;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		Runnable timeoutTask = this.timeoutTask;

		if (sensorManager == null || statusReporter == null || updateThreadPool == null || timeoutThreadPool == null
				|| timeoutTask == null) {
			return;
		}
		// Window boundaries are driven by primary samples, so there is nothing to do without that
		// sensor.
		if (!sensorManager.isPrimaryAvailable()) {
			return;
		}

		// Released under the same tag in onEventStopped.
		statusReporter.acquire("ActivityDataService");
		if (this.model != null) {
			if (this.model.loader != null) {
				this.model.loader.post(0, null);
			}
			long now = System.currentTimeMillis();
			// The first window is 1.2 s long and later windows are 1 s long.
			this.nextWindowTime = now + 1000L + 200L;
		}

		SensorService sensorManager1 = this.sensorManager;
		if (sensorManager1 != null) {
			// Gravity and gyro windows are created only when those sensors exist. Otherwise their
			// callbacks leave them untouched and scheduleRecognition does not wait for them.
			this.accelWindow = new SampleSeries();
			if (sensorManager1.isSecondaryAvailable()) {
				this.gravityWindow = new SampleSeries();
			}
			if (sensorManager1.isTertiaryAvailable()) {
				this.gyroWindow = new SampleSeries();
			}
			// Clearing the flags keeps state from an earlier run from blocking the first swap.
			this.pendingWindow = false;
			this.gravityReady = false;
			this.gyroReady = false;
			Queue<SensorService.SensorListener> sensorQueue = sensorManager1.sampleListeners;
			if (sensorQueue != null) {
				synchronized (sensorQueue) {
					// Sensors are activated only when the add succeeds and this service is at the
					// head of the listener queue.
					if (CollectionUtils.add(sensorQueue, this) && sensorQueue.peek() == this) {
						sensorManager1.activate();
					}
				}
			}
		}

		// Drops queued work from before and arms the timeout. If no dispatch cancels it within 20
		// s, timeoutTask runs.
		updateThreadPool.cancel();
		timeoutThreadPool.cancel();
		timeoutThreadPool.schedule(timeoutTask, 20000L);
	}

	/**
	 * Throws ClassCastException unless the context is an EngineContext.
	 */
	public final void onStart(ServiceContext context) {
		initialize((EngineContext) context);
	}

	@Override
	protected final void onEventStopped(Map<String, Object> terminationEvent) {

		SensorService sensorManager = this.sensorManager;
		SerialExecutor updateThreadPool = this.updateThreadPool;
		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		Queue<ActivityUpdateListener> activityListeners = this.activityListeners;
		WakeLockDataService statusReporter = this.statusReporter;

		if (sensorManager == null || updateThreadPool == null || timeoutThreadPool == null || activityListeners == null
				|| statusReporter == null) {
			return;
		}

		// Mirrors onEvent: sensors are deactivated only when this removal leaves the listener
		// queue empty.
		Queue<SensorService.SensorListener> sensorQueue1 = sensorManager.sampleListeners;
		if (sensorQueue1 != null) {
			synchronized (sensorQueue1) {
				if (CollectionUtils.remove(sensorQueue1, this) && sensorQueue1.peek() == null)
					sensorManager.deactivate();
			}
		}

		updateThreadPool.cancel();
		timeoutThreadPool.cancel();
		// Update listeners are dropped, but timeout listeners are kept.
		activityListeners.clear();
		statusReporter.release("ActivityDataService");
	}

	@Override
	protected final void release() {

		// Nulling these fields makes later sensor callbacks, scheduleRecognition and running tasks
		// return early through their null checks.
		this.model = null;

		if (this.updateThreadPool != null) {
			this.updateThreadPool.shutdown();
			this.updateThreadPool = null;
		}

		this.accelWindow = null;
		this.prevAccelWindow = null;
		this.gravityWindow = null;
		this.prevGravityWindow = null;
		this.gyroWindow = null;
		this.prevGyroWindow = null;

		// Pooled tasks are disposed under the queue's lock so none is handed out while the pool is
		// being emptied.
		if (this.taskPool != null) {
			synchronized (this.taskPool) {
				Iterator<ActivityRecognitionTask> iterator = this.taskPool.iterator();
				while (iterator.hasNext()) {
					ActivityRecognitionTask task = iterator.next();
					task.dispose();
					iterator.remove();
				}
			}
			this.taskPool = null;
		}

		if (this.activityListeners != null) {
			this.activityListeners.clear();
			this.activityListeners = null;
		}
		if (this.timeoutListeners != null) {
			this.timeoutListeners.clear();
			this.timeoutListeners = null;
		}

		this.timeoutTask = null;
		if (this.timeoutThreadPool != null) {
			this.timeoutThreadPool.shutdown();
			this.timeoutThreadPool = null;
		}

		this.sensorManager = null;
		this.statusReporter = null;
	}

	/**
	 * Must run before onEvent. It creates both executors and the timeout task, then takes the
	 * model, sensor service and wake lock from the context.
	 */
	public final void initialize(EngineContext context) {

		ThreadPoolFactory threadPoolFactory = context.components.threadPools;
		this.updateThreadPool = threadPoolFactory
				.createSerialExecutor("activityUpdateThreadPool");
		this.timeoutThreadPool = threadPoolFactory
				.createScheduler("activityUpdateTimeoutThreadPool");
		this.timeoutTask = new Runnable() {

			@Override
			public final void run() {
				// On timeout, every update listener is removed first, which can call deactivate
				// once the queue empties. Timeout listeners are then notified, and each exception
				// is logged so the remaining listeners still run. The nested lock taken in
				// removeActivityListener is the same reentrant monitor.
				Queue<ActivityUpdateListener> activityListeners = ActivityDataService.this.activityListeners;
				Queue<ActivityTimeoutListener> timeoutListeners = ActivityDataService.this.timeoutListeners;
				if (activityListeners == null || timeoutListeners == null)
					return;
				synchronized (activityListeners) {
					for (ActivityUpdateListener listener : activityListeners) {
						removeActivityListener(listener);
					}
				}
				synchronized (timeoutListeners) {
					for (ActivityTimeoutListener listener : timeoutListeners) {
						try {
							new StringBuilder("broadcasting activity update timeout=")
									.append(listener.getClass().getName());
							listener.onActivityTimeout();
						}
						catch (Exception e) {
							e.printStackTrace();
							ExceptionLogger.logException("ActivityDataService", e);
						}
					}
				}
			}
		};

		this.model = context.activityModule;
		this.sensorManager = context.components.sensor;
		this.statusReporter = context.components.wakeLock;
	}

	/**
	 * Calls the inherited deactivate only when this removal empties the queue. Removing a listener
	 * that is absent does not trigger it.
	 */
	public final void removeActivityListener(ActivityUpdateListener listener) {

		Queue<ActivityUpdateListener> activityListeners = this.activityListeners;
		if (activityListeners == null) {
			return;
		}
		synchronized (activityListeners) {
			if (CollectionUtils.remove(activityListeners, listener) && activityListeners.peek() == null) {
				deactivate();
			}
		}
	}

	/**
	 * Cancels the pending timeout before notifying and does not re-arm it. A listener that throws
	 * is logged and the loop continues.
	 */
	public final void dispatchActivities(ActivityEvent event) {

		TaskScheduler timeoutThreadPool = this.timeoutThreadPool;
		Queue<ActivityUpdateListener> activityListeners = this.activityListeners;
		if (timeoutThreadPool == null || activityListeners == null) {
			return;
		}
		timeoutThreadPool.cancel();
		synchronized (activityListeners) {
			for (ActivityUpdateListener listener : activityListeners) {
				try {
					listener.onActivityUpdate(event);
				}
				catch (Exception e) {
					e.printStackTrace();
					ExceptionLogger.logException("ActivityDataService", e);
				}
			}
		}
	}

	/**
	 * Each stream's boundary callback calls this, and only the call that finds every available
	 * stream ready queues a task. With all three sensors, for example, the accelerometer boundary
	 * returns on gravityReady and the gravity boundary returns on gyroReady. The gyro boundary
	 * then queues the task.
	 */
	private void scheduleRecognition() {

		SensorService sensorManager = this.sensorManager;
		Queue<ActivityRecognitionTask> taskQueue = this.taskPool;
		SampleSeries accelWindow = this.prevAccelWindow;
		SerialExecutor updateThreadPool = this.updateThreadPool;

		if (sensorManager == null || taskQueue == null || accelWindow == null || updateThreadPool == null) {
			return;
		}

		synchronized (this) {

			if (!pendingWindow) {
				return;
			}
			if (sensorManager.isSecondaryAvailable() && !gravityReady) {
				return;
			}
			if (sensorManager.isTertiaryAvailable() && !gyroReady) {
				return;
			}
			// The boundary advances only when a task is queued, so a stream that lags holds it
			// back for all streams.
			nextWindowTime += 1000L;

			pendingWindow = false;
			gravityReady = false;
			gyroReady = false;

			SampleSeries gravityWindow = this.prevGravityWindow;
			SampleSeries gyroWindow = this.prevGyroWindow;
			new StringBuilder("accelSize=")
			.append(accelWindow.size)
			.append((gravityWindow != null) ? ",gravitySize=" + gravityWindow.size : "")
			.append((gyroWindow != null) ? ",gyroSize=" + gyroWindow.size : "");

			// Reuses a pooled task when one exists; otherwise a new task is bound to this service.
			ActivityRecognitionTask task = (taskQueue.peek() != null) ? taskQueue.remove() : new ActivityRecognitionTask(this);
			task.accelWindow = accelWindow;
			task.gravityWindow = gravityWindow;
			task.gyroWindow = gyroWindow;
			updateThreadPool.execute(task);
		}
	}

	@Override
	public final void onPrimarySample(AccelSample sample) {

		SampleSeries accelWindow = this.accelWindow;
		if (accelWindow == null) {
			return;
		}
		// The first sample past the boundary opens the new window. While pendingWindow is still
		// set (other streams are not yet ready), later samples keep filling the new window even
		// past the boundary.
		if (sample.timestamp > this.nextWindowTime && !this.pendingWindow) {
			this.pendingWindow = true;
			this.prevAccelWindow = accelWindow;
			scheduleRecognition();
			this.accelWindow = new SampleSeries();
			this.accelWindow.add(sample);
			return;
		}
		accelWindow.add(sample);
	}

	@Override
	public final void onSecondarySample(AccelSample sample) {

		SampleSeries gravityWindow = this.gravityWindow;
		if (gravityWindow == null) {
			return;
		}
		// Same boundary handling as onPrimarySample, gated by gravityReady.
		if (sample.timestamp > this.nextWindowTime && !this.gravityReady) {
			this.gravityReady = true;
			this.prevGravityWindow = gravityWindow;
			scheduleRecognition();
			this.gravityWindow = new SampleSeries();
			this.gravityWindow.add(sample);
			return;
		}
		gravityWindow.add(sample);
	}

	@Override
	public final void onTertiarySample(AccelSample sample) {

		SampleSeries gyroWindow = this.gyroWindow;
		if (gyroWindow == null) {
			return;
		}
		// Same boundary handling as onPrimarySample, gated by gyroReady.
		if (sample.timestamp > this.nextWindowTime && !this.gyroReady) {
			this.gyroReady = true;
			this.prevGyroWindow = gyroWindow;
			scheduleRecognition();
			this.gyroWindow = new SampleSeries();
			this.gyroWindow.add(sample);
			return;
		}
		gyroWindow.add(sample);
	}

	/**
	 * Pooled worker. scheduleRecognition fills the three windows before execute, and run clears
	 * them and returns the task to the pool.
	 */
	final static class ActivityRecognitionTask implements Disposable, Runnable {

		SampleSeries accelWindow;
		SampleSeries gravityWindow;
		SampleSeries gyroWindow;
		ActivityDataService owner;

		ActivityRecognitionTask(ActivityDataService owner) {
			this.owner = owner;
		}

		@Override
		public final void dispose() {
			this.owner = null;
			this.accelWindow = null;
			this.gravityWindow = null;
			this.gyroWindow = null;
		}

		@Override
		public final void run() {

			ActivityDataService dataService = this.owner;
			ActivityRecognitionModule model = (dataService != null) ? dataService.model : null;
			SampleSeries accelWindow = this.accelWindow;
			// A disposed task or a released service makes the run a no-op.
			if (dataService == null || model == null || accelWindow == null) {
				return;
			}

			long start = System.currentTimeMillis();
			SampleSeries gyroWindow = this.gyroWindow;
			SampleSeries gravityWindow = this.gravityWindow;
			double[] probArray = null;
			Forest forest = model.model;
			ArrayList<double[]> samples = model.samples;
			// Needs at least 3 accelerometer samples, plus at least 3 gyro samples for the arm
			// model. Otherwise nothing is dispatched, but the task is still re-pooled.
			if (forest != null && samples != null && accelWindow != null
					&& accelWindow.size >= 3
					&& (!model.useArmModel
							|| (gyroWindow != null && gyroWindow.size >= 3))) {

				double[] feats = null;
				// One slot per activity index. The forest must also yield 4 classes, because the
				// history loop throws on any other length.
				double[] y = new double[4];

				if (!model.useArmModel) {

					// Eight accelerometer features. Trees read them by position through
					// featureIndex, so this order must match the order the forest was trained on.
					feats = new double[] { SampleStatistics.correlationScore(accelWindow),
							SampleStatistics.magnitudeStdDev(accelWindow), SampleStatistics.minMagnitude(accelWindow),
							SampleStatistics.meanMagnitude(accelWindow), SampleStatistics.maxMagnitude(accelWindow),
							SampleStatistics.weightedMeanNorm(accelWindow), SampleStatistics.normRatioScore(accelWindow),
							SampleStatistics.autocorrelationScore(accelWindow) };
				}
				else {

					// Eighteen features: the same 8 accelerometer ones, then 10 gyroscope ones.
					// The gyroscope set includes the three mean-vector components and has no
					// weightedMeanNorm.
					feats = new double[18];
					feats[0] = SampleStatistics.correlationScore(accelWindow);
					feats[1] = SampleStatistics.magnitudeStdDev(accelWindow);
					feats[2] = SampleStatistics.minMagnitude(accelWindow);
					feats[3] = SampleStatistics.meanMagnitude(accelWindow);
					feats[4] = SampleStatistics.maxMagnitude(accelWindow);
					feats[5] = SampleStatistics.weightedMeanNorm(accelWindow);
					feats[6] = SampleStatistics.normRatioScore(accelWindow);
					feats[7] = SampleStatistics.autocorrelationScore(accelWindow);

					feats[8] = SampleStatistics.correlationScore(gyroWindow);
					double[] gyroVector = SampleStatistics.meanVector(gyroWindow);
					feats[9] = gyroVector[0];
					feats[10] = gyroVector[1];
					feats[11] = gyroVector[2];
					feats[12] = SampleStatistics.magnitudeStdDev(gyroWindow);
					feats[13] = SampleStatistics.minMagnitude(gyroWindow);
					feats[14] = SampleStatistics.meanMagnitude(gyroWindow);
					feats[15] = SampleStatistics.maxMagnitude(gyroWindow);
					feats[16] = SampleStatistics.normRatioScore(gyroWindow);
					feats[17] = SampleStatistics.autocorrelationScore(gyroWindow);
				}

				int nClasses = forest.numClasses;
				int nTrees = forest.trees.size();
				double[] votes = new double[nClasses];
				double[] arr2 = new double[nClasses];
				betterClassifyInstance(feats, forest, nClasses, nTrees, votes, arr2);
				// Arg-max of the tree votes. Because the comparison is strict, ties keep the lower
				// index; votes {3,5,5,2} give 1.
				int maxVoteIndex = -1;
				double vote = 0.0;
				for (int i = 0; i < votes.length; ++i) {
					double m = votes[i];
					if (maxVoteIndex == -1 || m > vote) {
						maxVoteIndex = i;
						vote = m;
					}
				}
				ClassDistribution distr = new ClassDistribution(maxVoteIndex, arr2);

				// The epsilon keeps log away from zero. A probability of 0 becomes log(1e-10) ≈
				// -23.03 instead of negative infinity.
				double eps = 1.0E-10;
				distr.probabilities = arr2;
				distr.classIndex = maxVoteIndex;
				distr.numClasses = nClasses;
				double[] probs = distr.probabilities;
				double[] p = new double[probs.length];
				for (int i = 0; i < probs.length; ++i) {
					double v = probs[i];
					p[i] = v + eps;
				}
				probs = p;

				double[] logs = new double[probs.length];
				for (int i = 0; i < probs.length; ++i) {
					logs[i] = Math.log(probs[i]);
				}

				// The shared history keeps the 3 newest log vectors, dropping the oldest first.
				samples.add(logs);
				while (samples.size() > 3) {
					samples.remove(0);
				}
				// Sums the stored log vectors element by element and throws if any vector is not 4
				// long.
				double[] probabilities = new double[y.length];
				for (int i = 0; i < samples.size(); ++i) {
					double[] a = samples.get(i);
					double[] tmp = probabilities;

					int n = a.length;
					if (n != y.length) {
						throw new IllegalArgumentException("x and y are not the same length");
					}
					double[] result = new double[n];
					for (int j = 0; j < n; ++j) {
						result[j] = tmp[j] + a[j];
					}

					probabilities = result;
				}
				// Dividing the summed logs by the count, exponentiating and normalizing gives a
				// normalized geometric mean. For example, 0.8, 0.5 and 0.2 for one class give
				// (0.08)^(1/3) ≈ 0.431 before normalizing.
				probabilities = VectorMath.normalize(VectorMath.exp(VectorMath.average(probabilities, samples.size())));
				// Maps forest classes 0 to 3 onto the ActivityType slots.
				y[ActivityType.IN_VEHICLE.index] = probabilities[0];
				y[ActivityType.ON_FOOT.index] = probabilities[1];
				y[ActivityType.STILL.index] = probabilities[2];
				y[ActivityType.TILTING.index] = probabilities[3];
				probArray = VectorMath.normalize(y);
			}

			long end = System.currentTimeMillis();
			String msg = "activity recognition done in " + (end - start) + " ms";

			if (probArray != null) {
				TreeSet<ActivityProbability> probabilities = new TreeSet<ActivityProbability>();
				// Builds one entry per activity type. The loop stops at the first type whose index
				// is outside the array, and the same value fills both probability and confidence.
				for (ActivityType activity : ActivityType.values()) {
					int index = activity.index;
					if (index >= probArray.length)
						break;

					double p = probArray[index];
					ActivityProbability event = new ActivityProbability();
					event.type = activity;
					event.probability = p;
					event.confidence = p;
					event.timestamp = end;
					probabilities.add(event);
				}
				ActivityEvent result = new ActivityEvent();
				result.probabilities = probabilities;
				result.accelWindow = accelWindow;
				result.gyroWindow = gyroWindow;
				result.gravityWindow = gravityWindow;

				dataService.dispatchActivities(result);
			}

			// The owner is re-read after the work. If release disposed this task or dropped the
			// pool meanwhile, the task is not re-pooled.
			ActivityDataService owner = this.owner;
			Queue<ActivityRecognitionTask> taskQueue = (owner != null) ? owner.taskPool : null;
			if (taskQueue != null) {
				this.accelWindow = null;
				this.gravityWindow = null;
				this.gyroWindow = null;
				taskQueue.add(this);
			}
		}

		/**
		 * Runs every tree of the forest, counting the leaf votes per class and
		 * averaging the leaf distributions into counts.
		 */
		private static void betterClassifyInstance(double[] values, Forest forest, int numClasses, int numIterations, double[] vote,
		    double[] counts) {

			// vote and counts must start at zero; the caller passes fresh arrays.
			int it;
			double temp;
			int iteration = 0;
			while (iteration < numIterations) {

				DecisionTree treeNode = forest.trees.get(iteration);
				int classIndex = 0;
				TreeNode tree;

				// Walks each tree from node 0 until it reaches a leaf. A feature below the
				// threshold goes to rightChild and any other value goes to leftChild.
				while (true) {
					tree = treeNode.nodes.get(classIndex);
					if (tree.isLeaf) {
						break;
					}

					if (values[tree.featureIndex] < tree.threshold) {
						classIndex = tree.rightChild;
					}
					else {
						classIndex = tree.leftChild;
					}
				}
				// The leaf's class gets one vote, and its distribution needs at least numClasses
				// entries.
				ClassDistribution dist = new ClassDistribution(tree.classIndex, tree.distribution);

				int index = dist.classIndex;
				double value = vote[index];
				value = value + 1.0;
				vote[index] = value;

				it = 0;
				while (true) {
					if (it < numClasses) {
						temp = counts[it];
						double[] distribution = dist.probabilities;
						double v = distribution[it];

						// Each tree adds its distribution divided by the tree count, so counts
						// ends as the mean leaf distribution. Leaves {0.6,0.4,0,0} and
						// {0.2,0.8,0,0} give {0.4,0.6,0,0}.
						temp = temp + v / numIterations;
						counts[it] = temp;
						it++;
						continue;
					}

					iteration++;
					break;
				}
			}
		}
	}
}
