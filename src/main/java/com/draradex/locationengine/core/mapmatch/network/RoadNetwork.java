/*
 * Holds the table of links between road segments and matches incoming samples to the roads.
 * Callers feed segments to linkSegment, which records a Transition for each pair that meets at an
 * end vertex. transition and getTracks later look up those links by the segment keys of a
 * candidate and of the candidate before it. evaluate hands each sample to a PathTracker that is
 * created lazily. advance ages the link table and clears it after a long enough run of gaps. The
 * links map is synchronized, but tracker and age are plain fields.
 */
package com.draradex.locationengine.core.mapmatch.network;

import com.draradex.locationengine.core.mapmatch.model.Candidate;
import com.draradex.locationengine.core.mapmatch.model.Fix;
import com.draradex.locationengine.core.mapmatch.model.GeoPoint;
import com.draradex.locationengine.core.mapmatch.model.RoadSegment;
import com.draradex.locationengine.core.mapmatch.model.Transition;
import com.draradex.locationengine.core.mapmatch.route.Track;
import com.draradex.locationengine.core.mapmatch.util.Geometry;
import com.draradex.locationengine.core.model.LocationSample;
import com.draradex.locationengine.geom.GeomCache;
import com.draradex.locationengine.mapmatch.LocationEngine;
import com.draradex.locationengine.mapmatch.PathTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The roads around the vehicle, read from the geometry cache: the links between their segments,
 * and the matching of fixes to them.
 */
public final class RoadNetwork {

    public final GeomCache geomCache;

    /**
     * true to let a path go on where no road joins two of its candidates
     */
    public boolean allowOffRoad;

    final LocationEngine engine;

    PathTracker tracker;

    /**
     * "from>to" segment keys to the way between the two segments
     */
    final Map<String, Transition> links = Collections.synchronizedMap(new HashMap<String, Transition>());

    /**
     * seconds since the links were dropped
     */
    double age;

    public RoadNetwork(LocationEngine engine, GeomCache geomCache) {
        this.engine = engine;
        this.geomCache = geomCache;
    }

    /**
     * Tells the geometry cache where the vehicle is, which it keeps the pages around.
     */
    public final void updatePosition(double latitude, double longitude) {
        geomCache.latitude = latitude;
        geomCache.longitude = longitude;
    }

    /**
     * Matches the fix to the roads.
     *
     * @return the candidates of the path that the fix commits, oldest first, or null
     */
    public final List<Candidate> evaluate(LocationSample sample) {
        // Read into a local so the null check and the call use the same tracker. The first call
        // creates it and every later call reuses it, so path state carries across samples.
        PathTracker tracker = this.tracker;
        if (tracker == null) {
            tracker = this.tracker = new PathTracker(engine);
        }
        return tracker.update(new Fix(sample));
    }

    /**
     * Links the segment to each of the others that it joins: they meet at one of their ends.
     */
    public final void linkSegment(RoadSegment from, ArrayList<RoadSegment> to) {
        for (RoadSegment segment : to) {
            // Keys have a direction: A>B is a separate entry from B>A. The reverse link exists
            // only if linkSegment is also called with the other segment as from.
            String key = from.key.id + ">" + segment.key.id;
            // Skips self-links and pairs that are already linked. Calling again with the same list
            // adds nothing and keeps the vertex found first.
            if (segment == from || links.containsKey(key)) {
                continue;
            }
            GeoPoint vertex = null;
            // The vertex is always an end of the target segment, and its start is checked first. A
            // segment that shares both ends with from is therefore linked at its start. Segments
            // that share no end point get no entry.
            if (from.end.equals(segment.start) || from.start.equals(segment.start)) {
                vertex = segment.start;
            } else if (from.end.equals(segment.end) || from.start.equals(segment.end)) {
                vertex = segment.end;
            }
            if (vertex != null) {
                // The vertex stored here is where getTracks places its interpolated point.
                links.put(key, new Transition(0.0, vertex));
            }
        }
    }

    /**
     * @return the way from the segment of the candidate before into the candidate's, or null when
     * they are not linked
     */
    public final Transition transition(Candidate candidate) {
        Candidate previous = candidate.previous;
        if (previous == null || previous.segment == null || candidate.segment == null) {
            return null;
        }
        // Null when this pair was never linked, or when advance has cleared the links since.
        return links.get(previous.segment.key.id + ">" + candidate.segment.key.id);
    }

    /**
     * Moves the network's clock on; links older than maxGapTime are dropped.
     *
     * @return true when the fix came more than sparseGapTime seconds after the one before, so only
     * the best path is carried on
     */
    public final boolean advance(double elapsed, double sparseGapTime, double maxGapTime) {
        age += elapsed;
        // age adds up elapsed over many calls, so short gaps also clear the table. With maxGapTime
        // 30 and elapsed 10 per call, the fourth call reaches 40, clears the links and resets age
        // to 0.
        if (age > maxGapTime) {
            links.clear();
            age = 0;
        }
        // Judged on this gap alone, not on the accumulated age.
        return elapsed > sparseGapTime;
    }

    /**
     * @return the vertices that the path passes between the candidate before and this one, with
     * times shared out by distance
     */
    public final List<Track> getTracks(Candidate candidate) {
        List<Track> tracks = new ArrayList<Track>(1);
        // Only a change of segment with a known link produces a track. Otherwise the list is
        // empty, never null.
        Transition transition = !candidate.onSameSegment() ? transition(candidate) : null;
        if (transition != null) {
            Candidate previous = candidate.previous;
            GeoPoint vertex = transition.vertex;
            double before = Geometry.distance(previous, vertex);
            double after = Geometry.distance(vertex, candidate);
            // Places the vertex in time by its share of the distance. For example, 30 m before and
            // 10 m after give a share of 0.75. When both are 0 the midpoint 0.5 is used, which
            // avoids dividing by zero.
            double share = before + after > 0 ? before / (before + after) : 0.5;
            // Timestamps of 100 s and 104 s with share 0.75 give 103 s. The track stores this as
            // 103000 ms, truncated by the long cast.
            double time = previous.timestamp() + (candidate.timestamp() - previous.timestamp()) * share;
            // Vertex y is the latitude and x the longitude. The track keeps the current
            // candidate's sample.
            tracks.add(new Track(vertex.y, vertex.x, (long) (time * 1000.0), candidate.fix.sample));
        }
        return tracks;
    }
}
