package com.draradex.locationengine.mapmatch;

import com.draradex.geo.Centroid;
import com.draradex.geo.GeoMath;
import com.draradex.locationengine.geom.GeomCache;
import com.draradex.locationengine.core.mapmatch.model.Candidate;
import com.draradex.locationengine.core.mapmatch.model.Fix;
import com.draradex.locationengine.core.mapmatch.model.GeoPoint;
import com.draradex.locationengine.core.mapmatch.model.SegmentKey;
import com.draradex.locationengine.core.mapmatch.model.Observation;
import com.draradex.locationengine.core.mapmatch.model.Point2D;
import com.draradex.locationengine.core.mapmatch.model.Projection;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;
import com.draradex.locationengine.core.mapmatch.model.Transition;
import com.draradex.locationengine.core.mapmatch.network.RoadNetwork;
import com.draradex.locationengine.core.mapmatch.util.Geometry;
import com.draradex.locationengine.core.mapmatch.util.MathUtil;
import com.draradex.locationengine.core.mapmatch.util.SegmentMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Incremental map matcher.
 * {@link Fix} instances are presented to {@link #update(Fix)} one-by-one. Each fix is matched
 * against nearby road segments and every match becomes a "candidate". New candidates are linked
 * to the current ones, ranked by their cumulative path cost with a {@link CostComparator},
 * and the part of the path that has become stable is committed and returned.
 */
public final class PathTracker {

	public boolean forceReset = false;
	public boolean headingCostEnabled = true;
	public double maxSpeed = 100;
	public double speedCostFloor = -.5;
	public double maxTurnAngle = Math.toRadians(30.0);
	public double headingCostFloor = -.5;
	public double headingCostScale = Math.toRadians(15.0);
	public double emissionWeight = 1;
	public double decayDistance = 10;
	public double searchRadiusFactor = 2;
	public double maxSearchRadius = 100;
	public double maxLatency = Double.MAX_VALUE;
	public double minSearchRadius = 40;
	public double minSpeed = 8;
	public double maxGapTime = 4 * 60;
	public double offRoutePenalty = -4;
	public double routeDistanceScale = 20;
	public double sparseGapDistance = 40;
	public double pruneMargin = -4;
	public double highSpeedLimit = 20;
	public double lowAccuracyLimit = 12;
	public double velocityChangeRatio = .05;
	public double minTimeGap = 10;
	public int maxCandidates = 5;
	public int maxMissedUpdates = 2;
	/**
	 * Starting at maxMissedUpdates means the first update with no match already appends the raw
	 * fix.
	 */
	int missCount = maxMissedUpdates;
	RoadNetwork network;
	CostComparator costComparator = new CostComparator(this);
	List<Candidate> candidates = new ArrayList<>();
	Fix lastFix;
	public PathTracker (LocationEngine engine) {
		maxLatency = Math.min(engine.locationEngine.config.getValue("inVehicleLocationMaxLatency"), 300);
		network = engine.roadNetwork;
	}

	/**
	 * Search for candidate road segments near the current fix.
	 * <p>
	 * The search radius is derived from the fix speed and configurable
	 * parameters, clamped to [minSearchRadius, maxSearchRadius]. Segments are
	 * loaded from the {@link GeomCache}.
	 * A projection that snaps to a segment end point is only included if that
	 * point is the start of one projected segment and the end of another.
	 *
	 * @return list of candidates, or null if no segment is in range
	 */
	private List<Candidate> findCandidates () {

		final Fix fix = lastFix;
		final RoadNetwork network = this.network;
		final ArrayList<Projection> projections;

		if (fix == null || network == null) {
			return null;
		}

		final double y = fix.latitude();
		final double x = fix.longitude();
		// With the default factors the radius is 2 × speed, clamped to 40..100; for example 15 m/s
		// gives 40 and 30 m/s gives 60.
		final double range = Math.max(Math.min(fix.speed * searchRadiusFactor, maxSearchRadius), minSearchRadius);
		final Centroid location = GeoMath.centroidAt(y, x, range);
		final GeomCache geomCache = network.geomCache;
		// Regions are kept by key so a segment that appears in several tile pages is projected
		// only once.
		final HashMap<SegmentKey, RoadSegment> regions = geomCache != null ? new HashMap<SegmentKey, RoadSegment>() : null;
		
		if (regions != null) {
			
			// query tile page keys at zoom 16
			final int[] xyz = GeoMath.tileRange(location, 16);
			for (int tx = xyz[0]; tx <= xyz[2]; ++tx) {
				for (int ty = xyz[1]; ty <= xyz[3]; ++ty) {
					
					final Centroid tile = GeoMath.tileArea(tx, ty, xyz[4]);
					final List<SegmentKey> keys = geomCache.loadLocations(tile);
					final int size = keys != null ? keys.size() : 0;
					
					for (int j = 0; j < size; ++j) {

						final SegmentKey k = keys.get(j);

						if (!regions.containsKey(k)) {
							
							final RoadSegment s = geomCache.getCachedRegion(k);

							if (s != null) {
								
								regions.put(k, s);
							}
						}
					}
				}
			}
		}
		
		final int size = regions != null ? regions.size() : 0;

		if (size > 0) {

			projections = new ArrayList<>(size);

			for (RoadSegment segment : regions.values()) {
				
				// The direction scale depends only on the fix, so it is the same for every segment
				// in this loop.
				final double[] direction = Geometry.unitDirection(fix);
				final double dx = direction[0];
				final double dy = direction[1];
				final GeoPoint start = segment.start;
				final GeoPoint end = segment.end;
				final double startX = start.x;
				final double startY = start.y;
				final double endX = end.x;
				final double endY = end.y;

				// project the fix onto the segment in scaled coordinates
				final double offsetY = (fix.y - startY) * dy;
				final double offsetX = (fix.x - startX) * dx;
				final double segmentY = dy * (endY - startY);
				final double segmentX = dx * (endX - startX);
				final double segmentLength = Math.sqrt(segmentY * segmentY + segmentX * segmentX);
				// A zero-length segment makes this division give NaN or infinity, and the
				// comparisons below then pick a projection branch according to those values.
				final double along = (offsetY * segmentY + offsetX * segmentX) / segmentLength;
				final Projection projection;

				if (along < 0.0) {

					projection = new Projection(segment, start, new Point2D(startX, startY));
				}
				else if (along > segmentLength) {

					projection = new Projection(segment, end, new Point2D(endX, endY));
				}
				else {

					final double ratio = along / segmentLength;
					final double remainder = 1.0 - ratio;

					projection = new Projection(segment, null,
						new Point2D(startX * remainder + endX * ratio, remainder * startY + ratio * endY));
				}

				if (Geometry.distance(fix, projection.position) < range) {

					projections.add(projection);
				}
			}
			
			final int count = projections.size();
			
			if (count > 0) {

				final ArrayList<Candidate> filtered = new ArrayList<>();
			    final HashSet<GeoPoint> starts = new HashSet<>();
			    final HashSet<GeoPoint> ends = new HashSet<>();
			    
			    // collect the end points that projections snapped to, split by whether
			    // the point is the start or the end of the projected segment
				for (int i = 0; i < count; ++i) {

					final Projection p = projections.get(i);
					final GeoPoint v = p.vertex;

					if (v != null) {

						final RoadSegment seg = p.segment;

						if (v.equals(seg.start)) {
							starts.add(v);
						}
						else if (v.equals(seg.end)) {
							ends.add(v);
						}
					}
				}

				for (int i = 0; i < count; ++i) {

					final Projection p = projections.get(i);
					final GeoPoint v = p.vertex;

					// A projection that snaps to an end point is kept only where one in-range
					// segment starts there and another ends there, i.e. at an interior joint; dead
					// ends and isolated ends are dropped.
					if (v == null || (starts.contains(v) && ends.contains(v))) {

						final Point2D projection = p.position;
						final Candidate candidate = new Candidate(projection.x, projection.y);

						candidate.fix = fix;
						candidate.segment = p.segment;

						filtered.add(candidate);
					}
				}

				return filtered;
			}
		}

		return null;
	}

	/**
	 * Walk back from the best candidate over uncommitted candidates and collect the first one
	 * older than the latency cutoff together with all its uncommitted predecessors.
	 * The collected candidates are stamped as committed.
	 */
	private List<Candidate> traceBackPath(Double EOT) {

		final Candidate first = getFirstCandidate();
		final List<Candidate> list;
		
		if (first != null) {

			list = new ArrayList<>();

			// A null end time gives a cutoff of Double.MAX_VALUE, so every uncommitted candidate
			// on the best chain is committed, as done on a time gap.
			double cutoffTime = EOT != null ? (EOT - maxLatency) : Double.MAX_VALUE;

			// This walk stops at the first committed candidate, so a fix is never committed twice.
			for (Candidate candidate = first; candidate != null && candidate.fix.commitTime == 0; candidate = candidate.previous) {

				final int size = list.size();

				// Once the first candidate older than the cutoff is found, every older uncommitted
				// predecessor is put in front of it, giving the list oldest first.
				if (size > 0) {

					list.add(0, candidate);
				}
				else {

					if (candidate.fix.timestamp < cutoffTime) {

						list.add(candidate);
					}
				}
			}

			final int size = list.size();

			if (size > 0) {

				final Double time = getLastTimestamp();

				if (time != null) {

					for (int i = 0; i < size; ++i) {
						
						final Candidate candidate = list.get(i);

						candidate.fix.commitTime = time;
					}
				}
			}
		}
		else {
			
			list = null;
		}
	
		return list;
	}
	
	/**
	 * Accepts a new list of candidates and merges them into the existing list.
	 * <p>
	 * Every current candidate is extended by each new candidate; for each key only
	 * the path with the best cost is kept.
	 */
	private List<Candidate> mergeCandidates (List<Candidate> candidates2) {

		final List<Candidate> candidates1 = candidates;
		final Fix fix = lastFix;
		final RoadNetwork network = this.network;
		final int size1, size2;
		List<Candidate> result = null;
		
		if (candidates1 != null && fix != null && network != null) {

			size1 = candidates1.size();
			size2 = candidates2 != null ? candidates2.size() : 0;
			
			if (size1 > 0 && size2 > 0) {

				result = new ArrayList<Candidate>();
				
				// candidates by key, starting with copies of the current candidates at the new fix
				final LinkedHashMap<String, Candidate> unique = new LinkedHashMap<>();

				for (int a = 0; a < size1; ++a) {

					// clone the original candidate and append it to the map
					final Candidate c1 = candidates1.get(a);
					final Candidate p1 = new Candidate(c1.x, c1.y);
	
					p1.fix = fix;
					p1.segment = c1.segment;
					p1.previous = c1;
					// Each current candidate is first carried forward to the new fix at its own
					// position, so an existing path survives even when no new candidate beats it.
					unique.put(p1.key(), p1);
				}
				
				for (int a = 0; a < size1; ++a) {
				
					final Candidate c1 = candidates1.get(a);
					final RoadSegment s1 = c1.segment;

					// link neighbors in order to add paths between the two lists.
					final ArrayList<RoadSegment> s2 = new ArrayList<RoadSegment>();

					for (int b = 0; b < size2; ++b) {

						s2.add(candidates2.get(b).segment);
					}
					
					if (s2.size() > 0) {
						
						// Links must exist before computeCost runs below, because
						// network.transition needs them to find a route between segments.
						network.linkSegment(s1, s2);
					}
					
					// extend c1 by each new candidate c2
					for (int b = 0; b < size2; ++b) {

						final Candidate c2 = candidates2.get(b);
						final Candidate p2 = unique.get(c2.key());

						// skip if the path already stored for this key is not worse than c1
						if (p2 == null || (c1.cost - computeCost(p2)) >= 1e-6) {
	
							final Candidate p1 = new Candidate(c2.x, c2.y);
																		
							p1.fix = c2.fix;
							p1.segment = c2.segment;
							p1.previous = c1;							
							
							// keep the new path only if it beats the stored one
							if (p2 == null || (computeCost(p1) - p2.cost) > 1e-6) {

								unique.put(p1.key(), p1);
							}
						}
					}
				}
				
				result.addAll(unique.values());
			}
			else {
				
				// When there are no current candidates the new list is used unchanged; its
				// candidates have no previous, so their cost is the emission and heading part
				// only.
				result = candidates2;
				
				for (int a = 0; a < size2; ++a) {
					
					computeCost(result.get(a));
				}
			}
		}
		
		return result;
	}

	/**
	 * Walk back from the best candidate and collect the uncommitted candidates
	 * (commitTime == 0), oldest first.
	 */
	private List<Candidate> collectCommittedPath() {

		final Candidate first = getFirstCandidate();
		List<Candidate> list = null;
		
		if (first != null) {
			
			list = new ArrayList<>();

			for (Candidate candidate = first; candidate != null; candidate = candidate.previous) {

				if (candidate.fix.commitTime != 0) {

					break;
				}

				list.add(0, candidate);
			}
		}
		
		return list;
	}
	
	private Candidate getFirstCandidate() {
		
		final List<Candidate> list = candidates;
		final Candidate first;
		
		if (list != null && list.size() > 0) {
			
			first = list.get(0);
		}
		else {
			
			first = null;
		}
		
		return first;
	}
	
	/**
	 * Assign the most recent fix timestamp to all supplied candidates, marking them
	 * as committed.
	 */
	private void stampCandidates (List<Candidate> list) {

		int size = list != null ? list.size() : 0;
		
		if (size > 0) {

			final Double time = getLastTimestamp();
			
			if (time != null) {
				
				for (int i = 0; i < size; ++i) {
					
					Candidate c = list.get(i);
					
					c.fix.commitTime = time; 	
				}
			}
		}
	}
	
	private Double getLastTimestamp() {
	
		final Fix fix = lastFix;
		return fix != null ? fix.timestamp : null;
	}
	
	/**
	 * Drop the lowest-ranked candidates beyond maxCandidates.
	 */
	private void trimCandidates() {
		
		final List<Candidate> candidates = this.candidates;
		
		if (candidates != null) {
							
			int size = candidates.size();
			
			if (size > maxCandidates) {
				
				while (size > maxCandidates) {
					
					candidates.remove(--size);
				}
			}
		}
	}

	/**
	 * Compute and cache the cumulative path cost of a candidate, building on the
	 * cost of its previous candidate.
	 */
	final double computeCost(final Candidate candidate) {

		final RoadNetwork network = this.network;

		if (network != null) {

			Double cost = candidate.cost;

			if (cost == null) {

				final Candidate previous = candidate.previous;
				Double previousCost = 0.0;

				if (previous != null) {

					previousCost = previous.cost;
				}

				double currentLength = candidate.length();
				final double decayDistance = this.decayDistance;
				Double limit2;

				// distance between the fix offsets of this and the previous candidate,
				// with the previous offset decayed over the elapsed time
				if (previous != null && decayDistance > 0) {

					// The decay factor falls with elapsed time: a gap of 10 s with decayDistance
					// 10 gives exp(-1), about 0.37, and gaps under one second are treated as one
					// second.
					final double decay = Math.exp(-(candidate.previous != null
						? Math.max(1.0, candidate.timestamp() - candidate.previous.timestamp()) : null) / decayDistance);
					final double[] direction = Geometry.unitDirection(candidate);
					final double dx = direction[0];
					final double dy = direction[1];
					final double offsetX = dx * (candidate.fix.x - candidate.x - (previous.fix.x - previous.x) * decay);
					final double offsetY = dy * (candidate.fix.y - candidate.y - decay * (previous.fix.y - previous.y));

					limit2 = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
				}
				else {

					limit2 = null;
				}

				if (limit2 != null) {

					// The distance used for scoring is capped by the change in fix offset, so a
					// candidate whose offset matches the previous one is not penalized for its
					// full distance from the fix.
					currentLength = Math.min(currentLength, limit2);
				}

				final double limit = previousCost;
				// Speed is floored at minSpeed (8 by default), so the speed < 1e-5 branch can only
				// be taken if minSpeed is set to about zero.
				final double speed = Math.max(candidate.fix.speed, minSpeed);

				// Costs are scores where higher is better; every term added here is zero or
				// negative, e.g. a length of 20 at speed 10 adds at most -2 through the
				// -length/speed bound.
				cost = limit + (speed < 1e-5 ? 0.0 : Math.max(-currentLength / speed, MathUtil.softLimit(currentLength, speed)));

				// heading cost, only within the speed and accuracy limits
				if (headingCostEnabled) {

					final Observation observation = candidate.fix;

					// Negated comparisons let a NaN speed or accuracy still pass the check;
					// heading cost applies only at speeds up to highSpeedLimit with accuracy at
					// least lowAccuracyLimit.
					if (!(observation.speed > this.highSpeedLimit) && !(observation.accuracy < this.lowAccuracyLimit)) {

						final double deltaBearing = MathUtil.normalizeAngle(candidate.fix.heading - SegmentMath.bearingOf(candidate.segment));

						// The heading term is floored at headingCostFloor (-0.5 by default), so a
						// turn can never cost more than that.
						cost = cost + Math.max(headingCostFloor, MathUtil.softLimit(deltaBearing, this.headingCostScale));
					}
				}

				if (previous != null) {
					
					Double traveled = candidate.routeDistance;
					
					if (traveled == null) {
						
						final Candidate last = candidate.previous;
						
						if (last == null) {
							// no previous candidate
							traveled = .0;
							candidate.routeDistance = traveled;
						}
						else if (candidate.onSameSegment()) {
							// same segment: progress along it, not below zero
							traveled = Math.max(.0, (candidate.offset() - last.offset()) / candidate.segment.length);
							candidate.routeDistance = traveled;
						}
						else {
							final Transition trx = network.transition(candidate);
							if (trx != null) {
								// The route length is given in segment-length units: the rest of
								// the previous segment, the network transition cost, and the
								// offset into the new segment, each divided by its own segment's
								// length.
								traveled = (trx.cost + last.remainingOnSegment() / last.segment.length) + candidate.offset() / candidate.segment.length;
								candidate.routeDistance = traveled;
							}
						}
					}

					// A null traveled value means there is no route between the candidates, which
					// costs a flat offRoutePenalty while the link to the previous candidate is
					// kept.
					if (traveled == null) {
						
						// no route between the candidates
						cost = cost + offRoutePenalty;
					}
					else {
						
						double limited = -traveled / routeDistanceScale;
						
						// With routeDistanceScale 20 and offRoutePenalty -4, a route longer than
						// 80 units falls below the penalty; the candidate then starts a new chain
						// unless the network allows off-road travel.
						if (limited < offRoutePenalty && network.allowOffRoad == false) {
							// route too long: penalize and cut the path
							cost = cost + offRoutePenalty;
							// Cutting previous here keeps the already-summed previousCost in this
							// candidate's cost, while later traceback walks stop at this
							// candidate.
							candidate.previous = null;
						}
						else {
							
							// penalty proportional to the route distance
							cost = cost + limited;
						}
					}
				}

				candidate.cost = cost;
			}

			return cost;
		}

		return 0.0;
	}

	public final List<Candidate> update (Fix fix) {
		
		final RoadNetwork network = this.network;
		final CostComparator comparator = this.costComparator;
		
		if (network != null && comparator != null) {

			List<Candidate> path;
		
			try {
				
				List<Candidate> bestChain = candidates;
				
				if (bestChain != null) {
					
					final int count = bestChain.size();
									
					for (int j = 0; j < count; ++j) {
						
						Candidate candidate = bestChain.get(j);
						
						// Cutting links at committed candidates keeps chains short and stops the
						// traceback methods from walking into history that was already returned.
						while (candidate.previous != null) {

							if (candidate.fix.commitTime != 0) {
								
								// cut the chain at the first committed candidate
								candidate.previous = null;
								break;
							}
							
							candidate = candidate.previous;
						}
					}
				}
				
				// zero latency: every update is committed at once
				final boolean ignoreLatency = this.maxLatency == .0;
				
				if (fix.speed > this.maxSpeed) {
					
					return null;
				}

				if (ignoreLatency == false) {

					final Fix previous = lastFix;

					// skip a fix that follows the previous one closely in time and
					// moved little relative to both speeds
					if (previous != null && fix.timestamp - previous.timestamp < this.minTimeGap &&
						Math.pow(Geometry.distance(fix, previous), 2) / (Math.pow(fix.speed, 2) + Math.pow(previous.speed, 2)) < velocityChangeRatio) {

						return null;
					}
				}

				final Fix previous = lastFix;

				// lastFix must be set before findCandidates and mergeCandidates, which both read
				// it for the new fix.
				lastFix = fix;

				final double elapsed = previous != null ? (fix.timestamp - previous.timestamp) : .0;
				
				// 1. determine if a new path is required due to a time gap
				if (elapsed > this.maxGapTime || (ignoreLatency && elapsed > this.sparseGapDistance)) {
					
					if (bestChain != null) {
						
						path = traceBackPath(null);
						
						bestChain.clear();
					}
					else {

						path = null;
					}
				}
				else {
					
					if (network.advance(elapsed, this.sparseGapDistance, this.maxGapTime)) {

						// keep only the best candidate
						final int size = bestChain != null ? bestChain.size() : 0;
						
						// Removal goes from the end so the indexes still to visit stay valid;
						// index 0, the best, is kept.
						for (int i = size - 1; i > 0; --i) {
							
							bestChain.remove(i);
						}
					}

					path = null;
				}

				if (path == null) {
					
					path = new ArrayList<>();
				}

				// 2. find all nearby road segments within boundary
				final List<Candidate> results = findCandidates();
				final int size2 = results != null ? results.size() : 0;

				// count updates without a match
				if (size2 > 0) {
					
					missCount = 0;
					
					// 3. compute the path costs from the current candidates to the new ones and merge them
					final List<Candidate> merged = mergeCandidates(results);

					if (merged != null) {
						
						// 4. rank the candidates by cost
						Collections.sort(merged, comparator);
						
						candidates = merged;

						// 5. limit and prune the candidates
						trimCandidates();
						
						pruneStale();
						
						if (ignoreLatency == false) {
							// 6. commit the part of the path all branches agree on
							final List<Candidate> trips = extractStablePath();
							
							path.addAll(trips != null ? trips : Collections.<Candidate>emptyList());

							// 7. commit candidates older than the max latency
							final List<Candidate> frontier = traceBackPath(getLastTimestamp());
							
							path.addAll(frontier != null ? frontier : Collections.<Candidate>emptyList());
						}
						else {
							// commit all merged candidates at once
							path.addAll(merged);
							stampCandidates(path);
						}
					}
				}
				else {
					
					++missCount;
				}

				// 8. after too many updates without a match, flush the pending path
				// and add the current fix itself
				if (missCount >= maxMissedUpdates) {
					
					// With zero latency everything was already committed and returned, so only the
					// current fix is added.
					if (ignoreLatency == false) {

						List<Candidate> trips2 = collectCommittedPath();

						final int size = trips2 != null ? trips2.size() : 0;
						
						if (size > 0) {
							
							final Double time = getLastTimestamp();
							
							if (time != null) {

								boolean snap = false;
								
								for (int i = 0; i < size; ++i) {

									final Candidate candidate = trips2.get(i);
									
									candidate.fix.commitTime = time;

									// from the first candidate lying farther from its fix than the fix speed on,
									// use the fixes themselves
									if (candidate.fix != null && candidate.length() > candidate.fix.speed) {

										snap = true;
									}

									if (snap) {
										
										path.add(new Candidate(candidate.fix));
									}
									else {
										
										path.add(candidate);
									}
								}
							}
						}
					}
					
					// add the current fix to the end of the list so that the caller can use it
					path.add(new Candidate(fix));
				}
				
			} finally {
				
				// Runs even on the early returns for speed and the duplicate check, so the
				// network's state is advanced or reset after every call.
				network.advance(.0, sparseGapDistance, maxGapTime);
			}

			return path;
		}
		
		return null;
	}
	
	/**
	 * Remove candidates whose cost is more than pruneMargin below the best candidate.
	 */
	private void pruneStale() {
		
		final List<Candidate> candidates2 = candidates;
		
		if (candidates2 != null) {
			
			final Candidate first = getFirstCandidate();
			
			if (first != null) {
				
				// pruneMargin is negative, so this removes candidates scoring more than 4 below
				// the best by default.
				final double checkpoint = first.cost + pruneMargin;
				int i = candidates2.size() - 1;
				
				while (i >= 0) {
					
					if (checkpoint - candidates2.get(i).cost > 1e-6) {

						candidates2.remove(i);
					}
					
					--i;
				}
			}
		}
	}

	/**
	 * Walk back from the best candidate over uncommitted candidates while following the
	 * predecessors of all candidates. Once all branches meet in a single candidate, that
	 * candidate and its uncommitted predecessors are stamped and returned.
	 */
	private List<Candidate> extractStablePath () {
		
		final List<Candidate> list;
		
		final List<Candidate> candidates2 = candidates;
		
		if (candidates2 != null) {
			
			list = new ArrayList<>();
		
			Candidate candidate = getFirstCandidate();
			HashSet<Candidate> frontier = new HashSet<>(candidates2);
			final ArrayList<Integer> stats = new ArrayList<>();
					
			// The frontier starts at all candidates and moves back one step per candidate on the
			// best chain; once it shrinks to one node every branch shares that ancestor, and from
			// there on the chain is stable.
			while (candidate != null && candidate.fix.commitTime == 0) {

				final int size2 = frontier.size();

				stats.add(size2);
				
				if (list.size() > 0) {
					
					// Once the merge point is found, each further predecessor is put in front, so
					// the list ends up oldest first.
					list.add(0, candidate);
				}
				else if (size2 == 1) {
					
					list.add(candidate);
				}
				else {
					
					final HashSet<Candidate> branches2 = new HashSet<>();
					
					for (Candidate node : frontier) {
						
						final Candidate previous = node.previous;
						
						if (previous != null) {
							branches2.add(previous);
						}
					}

					frontier = branches2;
				}

				candidate = candidate.previous;
			}
			
			stampCandidates(list);
		}
		else {
			
			list = null;
		}

		return list;
	}

	static final class CostComparator implements Comparator<Candidate> {

		PathTracker m;
		CostComparator (PathTracker m) {
			
			this.m = m;
		}
		
		@Override
		public final int compare (Candidate o1, Candidate o2) {
			
			int value;
			
			final PathTracker m = this.m;
			
			if (m != null) {
				
				// Arguments are swapped on purpose, so the sort is descending: the highest
				// cumulative cost (best path) ends up at index 0, which getFirstCandidate,
				// trimCandidates and pruneStale all rely on.
				final double cost1 = m.computeCost(o2);
				final double cost2 = m.computeCost(o1);
				
				// Calling computeCost here fills in any missing cached cost, so sorting also
				// completes the costs of candidates that mergeCandidates did not score.
				value = Double.compare(cost1, cost2);
			}
			else {
				
				value = 0;
			}
			
			return value;
		}
	}
}
