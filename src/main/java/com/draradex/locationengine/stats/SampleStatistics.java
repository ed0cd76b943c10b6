package com.draradex.locationengine.stats;

import com.draradex.locationengine.core.model.AccelSample;
import com.draradex.locationengine.core.model.SampleSeries;

/** collection of static methods to get some statistics about time serieses of acceleration samples. */
public final class SampleStatistics {
	
	/** variance vector. */
	public static double[] varianceVector(SampleSeries accelSamples) {
		// A null series counts as empty, and the result is all zeros.
		int n = accelSamples != null ? accelSamples.size : 0;

		double[] variance = new double[3];

		// At least two samples are needed because of the n - 1 divisor.
		if (n > 1) {
			// incremental
			double[] sum = new double[3];
			double[] sum2 = new double[3];

			for (int i = 0; i < n; ++ i) {
				AccelSample as = accelSamples.get(i);

				double x = as.x;
				double y = as.y;
				double z = as.z;

				// sum
				sum[0] += x;
				sum[1] += y;
				sum[2] += z;

				// sum-of-squares
				sum2[0] += x * x;
				sum2[1] += y * y;
				sum2[2] += z * z;
			}

			// variance
			variance[0] = (sum2[0] - sum[0] * sum[0] / n) / (n - 1);
			variance[1] = (sum2[1] - sum[1] * sum[1] / n) / (n - 1);
			variance[2] = (sum2[2] - sum[2] * sum[2] / n) / (n - 1);
		}
		
		return variance;
	}

	/** mean vector. */
	public static double[] meanVector(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;

		double[] mean = new double[3];

		if (n > 0) {
			for (int i = 0; i < n; ++ i) {
				AccelSample as = accelSamples.get(i);

				double x = as.x;
				double y = as.y;
				double z = as.z;

				// sum
				mean[0] += x;
				mean[1] += y;
				mean[2] += z;
			}

			// mean
			mean[0] /= n;
			mean[1] /= n;
			mean[2] /= n;
		}
		
		return mean;
	}

	/** unit vector along the mean vector; zero for an empty series or a zero mean. */
	public static double[] meanDirection(SampleSeries accelSamples) {
		double[] mean = meanVector(accelSamples);
		double norm = Math.sqrt(mean[0] * mean[0] + mean[1] * mean[1] + mean[2] * mean[2]);
		if (norm > 0) {
			mean[0] /= norm;
			mean[1] /= norm;
			mean[2] /= norm;
		}
		return mean;
	}

	/** <pre>
	 * weighted norm of the mean vector where weights are the sample number (1, 2, ...).
	 * different to simple {@link SampleStatistics#meanVector(SampleSeries)}, it gives more weights to the samples at the end.
	 * </pre> */
	public static double weightedMeanNorm(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;
		if (n > 0) {
			double[] weightedMean = new double[3];
			
			for (int i = 0; i < n; ++ i) {
				AccelSample as = accelSamples.get(i);

				// Weights run 1..n, so the last sample counts n times as much as the first.
				double w = i + 1;
				
				double x = as.x;
				double y = as.y;
				double z = as.z;

				// weighted sum
				weightedMean[0] += w * x;
				weightedMean[1] += w * y;
				weightedMean[2] += w * z;
			}

			// weighted mean
			double weightTotal = n * (n + 1.0) / 2.0;
			weightedMean[0] /= weightTotal;
			weightedMean[1] /= weightTotal;
			weightedMean[2] /= weightTotal;

			double m = Math.sqrt(weightedMean[0] * weightedMean[0] + weightedMean[1] * weightedMean[1] + weightedMean[2] * weightedMean[2]);
			
			return m;
		} else {
			return 0.0;
		}
	}

	/** maximum magnitude vector over all samples in a series of samples. */
	public static double maxMagnitude(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;

		double maxMagnitude;

		if (n > 0) {
			double[] magnitudes = magnitudes(accelSamples);
			
			// Start from the lowest value so that any magnitude, which is never negative, replaces
			// it.
			maxMagnitude = -Double.MAX_VALUE;
			for (int i = 0; i < magnitudes.length; ++ i) {
				if (magnitudes[i] > maxMagnitude) {
					maxMagnitude = magnitudes[i];
				}
			}
		} else {
			maxMagnitude = 0;
		}

		return maxMagnitude;
	}

	/** mean magnitude over all samples in a series of samples. */
	public static double meanMagnitude(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;

		double meanMagnitude;

		if (n > 0) {
			double[] magnitudes = magnitudes(accelSamples);
			
			meanMagnitude = ArrayMath.sum(magnitudes) / magnitudes.length;
		} else {
			meanMagnitude = 0;
		}

		return meanMagnitude;
	}

	/** minimum magnitude vector over all samples in a series of samples. */
	public static double minMagnitude(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;

		double minMagnitude;

		if (n > 0) {
			double[] magnitudes = magnitudes(accelSamples);
			
			// Start from the highest value so that the first magnitude always replaces it.
			minMagnitude = Double.MAX_VALUE;
			for (int i = 0; i < magnitudes.length; ++ i) {
				if (magnitudes[i] < minMagnitude) {
					minMagnitude = magnitudes[i];
				}
			}
		} else {
			minMagnitude = 0;
		}

		return minMagnitude;
	}

	/**
	 * standard deviation of the magnitude vector over all samples in a series of samples.
	 * values close to zero indicate the device is not moving.
	 */
	public static double magnitudeStdDev(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;

		double magnitudeStdDev;

		// Zero or one sample returns 0.0.
		if (n > 1) {
			double[] magnitudes = magnitudes(accelSamples);
			
			// incremental
			double sum = 0, sum2 = 0;
			if (magnitudes.length > 1) {
				for (int i = 0; i < magnitudes.length; ++ i) {
					// sum
					sum += magnitudes[i];
					
					// sum-of-squares
					sum2 += magnitudes[i] * magnitudes[i];
				}

				// variance; rounding can make it a little below zero when all magnitudes are equal
				double variance = (sum2 - (sum * sum / magnitudes.length)) / (magnitudes.length - 1);
				
				magnitudeStdDev = Math.sqrt(Math.max(variance, 0));
			} else {
				magnitudeStdDev = 0.0; // can not conclude anything with one sample only
			}
		} else {
			magnitudeStdDev = 0.0; // can not conclude anything with zero sample
		}

		return magnitudeStdDev;
	}

	/** probability score using cross-axis correlation. */
	public static double correlationScore(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;
		
		double score = 0;
		
		if (n > 0) {
			// Differences are taken against the first sample, so column 0 stays zero.
			double[][] diff = new double[3][n];
			for (int i = 1; i < n; ++ i) {
				diff[0][i] = accelSamples.get(i).x - accelSamples.get(0).x;
				diff[1][i] = accelSamples.get(i).y - accelSamples.get(0).y;
				diff[2][i] = accelSamples.get(i).z - accelSamples.get(0).z;
			}
			
			double vcc = Math.abs(ArrayMath.covariance(diff[0], diff[1]))/3.0 + // 0, 1
					Math.abs(ArrayMath.covariance(diff[0], diff[2]))/3.0 + // 0, 2
					Math.abs(ArrayMath.covariance(diff[1], diff[2]))/3.0; // 1, 2
			
			// The clamp caps the score at -ln(1e-10), about 23.03, once vcc reaches 1 or more.
			score = -Math.log(Math.max(1.0 - vcc, 1e-10));
		}
		
		return score;
	}

	/** probability score using individual auto-correlation. */
	public static double autocorrelationScore(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;
		
		double score = 0;
		
		if (n > 2) {
			double[][] diff = new double[n][3];
			
			for (int i = 1; i < n; ++ i) {
				AccelSample as_i = accelSamples.get(i);
				AccelSample as_0 = accelSamples.get(0);
				
				diff[i][0] = as_i.x - as_0.x;
				diff[i][1] = as_i.y - as_0.y;
				diff[i][2] = as_i.z - as_0.z;
			}
			
			double vcc = 0;
			
			// covariance of each sample difference with the previous one
			for (int i = 2; i < n; ++ i) {
				// Each covariance is taken over the three axis values of two consecutive
				// difference rows.
				vcc += Math.abs(ArrayMath.covariance(diff[i], diff[i - 1])) / (n - 2);
			}
			
			score = -Math.log(Math.max(1 - vcc, 1e-10));
		}
		
		return score;
	}

	/** <pre>
	 * ratio of the norm of the mean (approx. gravity vector) to the average of all gravity norms
	 * if the device is stationary then this ratio is always close to 1, otherwise less than it.
	 * we compute a score in the range [0, +inf) for this.
	 * </pre> */
	public static double normRatioScore(SampleSeries accelSamples) {
		int n = accelSamples != null ? accelSamples.size : 0;
		
		double score = 0;
		
		if (n > 0) {
			// norm of the mean vector
			double[] mean = SampleStatistics.meanVector(accelSamples);
			double normMean = Math.sqrt(mean[0] * mean[0] + mean[1] * mean[1] + mean[2] * mean[2]);
			
			// average of all gravity norms
			double avgGravity = 0;
			for (int i = 0; i < n; ++ i) {
				AccelSample as = accelSamples.get(i);
				double x = as.x;
				double y = as.y;
				double z = as.z;
				avgGravity += Math.sqrt(x * x + y * y + z * z);
			}
			avgGravity /= n;
			
			// Example: a ratio of 0.9 gives -ln(0.1), about 2.30. A ratio near 1, as when
			// stationary, hits the clamp, about 23.03. The 1e-10 added to avgGravity avoids
			// dividing by zero for all-zero samples.
			score = -Math.log(Math.max(1.0 - normMean / (avgGravity + 1e-10), 1e-10));
		}
		
		return score;
	}

	/** magnitude vector over all samples in a series of samples. */
	private static double[] magnitudes(SampleSeries accelSamples) {
		double[] magnitudes;

		int n = accelSamples != null ? accelSamples.size : 0;
		if (n > 0) {
			magnitudes = new double[n];
			for (int i = 0; i < n; ++ i) {
				double x = accelSamples.get(i).x;
				double y = accelSamples.get(i).y;
				double z = accelSamples.get(i).z;
				
				// vector magnitude
				magnitudes[i] = Math.sqrt(x * x + y * y + z * z);
			}
		} else {
			// Returns null for an empty series; every caller checks n > 0 first.
			magnitudes = null;
		}

		return magnitudes;
	}
}
