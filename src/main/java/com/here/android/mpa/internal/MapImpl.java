/*
 * Keeps the camera State (center, zoom, world size, view box), the screen rectangle and the anchor
 * point, and tracks the map objects, turning camera requests into calls on the MapEngineView j.
 * Pan and fit requests end in the five-argument a(x, y, zoom, transition, withRender), which
 * clamps the normalized center to the world and then either jumps there or starts a 20-step LINEAR
 * animation driven by Handler y and runnable z. A jump updates the viewport u under its lock,
 * stores the center and asks j to render. a(MapEngineView) must run before anything that uses j,
 * and the pixel conversions need the screen rectangle.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapContainer;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.PositionIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Central position for all map engine movements and control interactions.
 */
public class MapImpl implements PixelPanner {

	/**
	 * State of the map camera: center, zoom level, bounding boxes and world
	 * size. {@link #f()} returns a snapshot copy of it.
	 */
	public class State {

		// zoom level
		private volatile double c;

		/**
		 * volatile, like the zoom, so a thread reading through a() sees the latest write without
		 * taking a lock.
		 */
		private volatile GeoCoordinate b;

		/**
		 * The last computed view box; c() refreshes it from the projection when it can, and
		 * otherwise returns it unchanged.
		 */
		private GeoBoundingBox d;

		/**
		 * The bounding box hint; camera moves in MapImpl set it back to null.
		 */
		private GeoBoundingBox e;

		/**
		 * The base world size from the view; d() scales it by 2^zoom.
		 */
		private int f;

		@Override
		public Object clone() throws CloneNotSupportedException {
			// Never throws; it returns the same snapshot as f(), a new State that shares the
			// center and box objects.
			return this.f();
		}

		State() {
			// Defaults are zoom 10, a fixed center, an all-zero view box, no hint and a world size
			// of 0 until MapImpl.a() copies in the view's size.
			c = 10;
			b = new GeoCoordinate(49.282729, -123.120738);// America/Vancouver
			d = new GeoBoundingBox(new GeoCoordinate(0, 0),
					new GeoCoordinate(0, 0));
			e = null;
			f = 0;
		}

		State(GeoCoordinate center, double zoom, GeoBoundingBox viewBox, GeoBoundingBox boxHint,
				int worldSize) {
			super();
			this.c = zoom;
			this.b = center;
			this.d = viewBox;
			this.e = boxHint;
			this.f = worldSize;
		}

		/**
		 * @return the center
		 */
		public GeoCoordinate a() {
			return b;
		}

		/**
		 * @param center
		 *            the center to set
		 */
		void a(GeoCoordinate center) {
			this.b = center;
		}

		/**
		 * @return the zoom
		 */
		public double b() {
			return c;
		}

		/**
		 * @param zoom
		 *            the zoom to set, ignored outside of 2 to 18
		 */
		void a(double zoom) {

			// Zoom values outside 2 to 18 leave the previous zoom unchanged; no error is raised.
			if (2 <= zoom && zoom <= 18) {

				this.c = zoom;

			}
		}

		/**
		 * Recomputes the view bounding box from the projection when it is
		 * valid and the screen rectangle is known.
		 * 
		 * @return the view bounding box
		 */
		public GeoBoundingBox c() {

			// Recomputes only when the projection is valid and the screen rectangle is known;
			// otherwise returns the last stored box.
			if (MapImpl.this.u != null
					&& MapImpl.this.u.a()
					&& MapImpl.this.c() != null) {

				d = null;

				if (d == null) {
					d = MapImpl.this.u.a(0, 0,
							MapImpl.this.c().width(), MapImpl.this.c().height(),
							d);
				}
			}
			return d;
		}

		/**
		 * @param boxHint
		 *            the bounding box hint to set
		 */
		public void a(GeoBoundingBox boxHint) {
			this.e = boxHint;
		}

		/**
		 * Computes the pixel size of the world at the current zoom level,
		 * clamped to the limits for the world size.
		 */
		public int d() {
			// World size in pixels at the current zoom: 2^zoom times the base size, clamped by
			// WorldSizeLimits. Zoom 10 with base 256 gives 1024 * 256 = 262144.
			int ret = (int) (Math.pow(2, b()) * f);

			int minZoom = WorldSizeLimits
					.a(f);
			int maxZoom = WorldSizeLimits
					.b(f);

			// The low limit is checked first, then the high one. The int cast truncates, so zoom
			// 10.5 with base 256 gives about 370727.
			if (ret < minZoom)
				return minZoom;

			else if (ret > maxZoom)
				return maxZoom;

			return ret;
		}

		/**
		 * @param worldSize
		 *            the worldSize to set
		 */
		public void a(int worldSize) {
			this.f = worldSize;

			// The new world size is also passed on to BaseWorldSize.
			BaseWorldSize.a(worldSize);
		}

		/**
		 * @return the worldSize
		 */
		public int e() {
			return f;
		}

		/**
		 * @return a snapshot copy of this state
		 */
		public synchronized State f() {

			// The snapshot shares the same center and bounding box objects with this state.
			return new State(b, c, d, e, f);
		}

		@Override
		public boolean equals(Object obj) {

			if (obj == this) {
				return true;
			}

			if (!(obj instanceof State))
				return false;

			State zis = (State) obj;

			// Only zoom, to within 0.0001, and center are compared; the view box, hint and world
			// size are ignored.
			return (Math.abs(this.c - zis.c) < .0001 && (this.b == null ? zis.b == null
					: this.b.equals(zis.b)));

		}

		@Override
		public int hashCode() {
			// Uses only the truncated zoom; for example, zoom 10.7 gives 227.
			return 217 + (int) b();
		}

	}

	/**
	 * The live camera state. The setters here write to it, and s() hands out copies.
	 */
	private State a = new State();
	
	/**
	 * Copy-on-write, so a listener can be removed while b(String) is notifying the others.
	 */
	private CopyOnWriteArrayList<Map.OnSchemeChangedListener> b = new CopyOnWriteArrayList<Map.OnSchemeChangedListener>();

	/**
	 * Only stored here and handed out through r(); this class never notifies these listeners
	 * itself.
	 */
	private CopyOnWriteArrayList<Map.OnTransformListener> transformListeners = new CopyOnWriteArrayList<Map.OnTransformListener>();

	/** Hit area size used for selection (pixels) */
	private int h = 51;
	/**
	 * Height of the hit box, with h as its width. Both are 51, an odd number, so c(PointF) can
	 * center the box exactly on the touch pixel.
	 */
	private int i = 51;

	/**
	 * Set by a(MapEngineView) and used without null checks, so that call must come first.
	 */
	private MapEngineView j;
	
	/**
	 * Told about scheme changes and about some added tile layers.
	 */
	private MapUsageRecorder w = MapUsage.a();

	/**
	 * Upper zoom limit, used by the range checks below.
	 */
	public double b(double zoom) {
		return 0;
	}

	/**
	 * The upper bound for the range checks and for the comfort ratio in the bounding-box fit.
	 */
	public double h() {
		return 18.0;
	}

	/**
	 * Lower zoom limit, used by the range checks below.
	 */
	public double i() {
		return 2.0;
	}

	private MapStartFlag x = new MapStartFlag();

	public void a(MapEngineView view) {
		j = view;
	}

	/**
	 * Takes the world size from the view, then adds every tracked map object to it again.
	 */
	public void a() {
		// Needs j: the view's base size goes into State.a(int), which also passes it to
		// BaseWorldSize, and then every object tracked in A is handed to the view again.
		a.a(j.f());
		D();
	}

	private void D() {
		// Objects in A are keyed by their base's hash code, so each is passed to the view once.
		for (int index = 0; index < A.size(); index++) {
			j.a(A.valueAt(index));
		}
	}

	MapStartFlag b() {
		return x;
	}

	/** key => hash code of the map object's base || value => map object */
	private SparseArray<MapObject> A = new SparseArray<MapObject>();

	public MapImpl() {
		// u is assigned only here, so the viewport exists before any other method can run.
		u = new MapViewport(this);
	}

	private double m = 1000;

	protected Context d() {
		return k;
	}

	private RectF d;

	private Map.InfoBubbleAdapter B;

	public void a(RectF screenRect) {
		// The screen rectangle in pixels. e() and f() return 0 while it is null, and the pixel
		// conversions need it.
		this.d = screenRect;
	}

	public RectF c() {
		return d;
	}

	public float e() {
		return d == null ? 0.0f : d.width();
	}

	public float f() {
		return d == null ? 0.0f : d.height();
	}

	/**
	 * Read once, when the map is created; the jump uses it to reach the display when no screen
	 * rectangle is set.
	 */
	private Context k = MapEngineContext.c();

	/**
	 * Returns center of the map as {@link GeoCoordinate}
	 */
	public GeoCoordinate m() {
		return a.a();
	}

	/**
	 * Sets Center to the provided coordinate
	 * 
	 * @param center
	 */
	public void a(GeoCoordinate center) {
		// Writes the center only: nothing is redrawn and the projection is not updated.
		a.a(center);
	}

	/** The anchor point -- point of reference used when zooming around a point. */
	private PointF g;

	/**
	 * Set the new anchor point to use for transform between geo coordinates and
	 * screen positions.
	 * 
	 * @param anchorPoint
	 *            Point to set
	 */
	public void a(PointF anchorPoint) {
		this.g = anchorPoint;
	}

	/**
	 * Return the current anchor point.
	 * 
	 * @return Point to return
	 */
	public PointF g() {
		return g;
	}

	public void a(GeoBoundingBox boundingBox, Map.Animation transition) {
		// Uses the stored screen rectangle, so c() must not be null here.
		a(boundingBox, (int) (c().width()),
				(int) (c().height()), transition);
	}

	public void a(GeoBoundingBox boundingBox, int winWidth,
			int winHeight, Map.Animation transition) {

		double centerX = WorldMath.a(boundingBox.getCenter());
		double centerY = WorldMath.b(boundingBox.getCenter());

		// bbox is in normalized world units. The zoom ratio below is window pixels over box size,
		// taking the smaller of the two axes so the whole box fits. For example, a box 0.001 wide
		// in a 1000 px window gives 1000000, and with world size 256 that is log2(3906.25), about
		// 11.93.
		RectF bbox = WorldMath.a(boundingBox);

		/* Handle some special cases */
		// 1. the bbox has a zero width and a zero height
		// 2. the bbox has a zero height but not zero width
		// 3. the bbox has a zero width but not zero height
		// 4. otherwise...
		double zRatio = bbox.height() == 0 && bbox.width() == 0 ? WorldSizeLimits
				.b(A())
				: bbox.height() == 0 ? winWidth / bbox.width()
						: bbox.width() == 0 ? winHeight / bbox.height() : Math
								.min((double) (winHeight / bbox.height()),
										(double) (winWidth / bbox.width()));

		// Zoom is log2(zRatio / worldSize), the level at which the box fills the window.
		double computedZoom = Math.log(zRatio / A())
				/ Math.log(2);

		// Shrinks the zoom slightly so the box gets a margin: the factor is 0.99 at zoom 18 and
		// 0.97 at zoom 2. For a computed zoom of 10, comfortRatio = (18 - 10) / 16 = 0.5, so the
		// factor is 0.98 and the zoom becomes 9.8.
		final double margin = 0.99;
		// 0 to 1 while the zoom level lies between min and max level
		final double comfortRatio = (h() - computedZoom)
				/ (h() - i());
		computedZoom *= margin
				- comfortRatio
				* 0.02;

		// The zoom is clamped to 2 through 18 when the jump is applied; LINEAR animates toward it
		// instead.
		a(centerX, centerY, computedZoom,
				transition, false);

		// Without animation nothing else triggers a redraw or the transform's end, so request them
		// here.
		if (transition == Map.Animation.NONE) {
			j.d();
			y();
		}
	}

	/**
	 * Pans the map by the given pixel distance.
	 * 
	 * @param dx
	 *            x distance in pixels
	 * @param dy
	 *            y distance in pixels
	 * @param animation
	 *            just jump or animate to here?
	 */
	@Override
	public void a(int dx, int dy, Map.Animation animation) {
		// A pixel offset divided by the world size gives normalized units. 256 px at world size
		// 262144 moves about 0.00098.
		double centerX = WorldMath.a(m())
				+ (float) dx
				/ u();
		double centerY = WorldMath.b(m())
				+ (float) dy
				/ u();
		// Keeps the current zoom; the five-argument a clamps the new center to the world.
		a(centerX, centerY, j(), animation, false);
	}

	/**
	 * Pan the map by the distance between two screen points. Zoom level
	 * remains the same.
	 * 
	 * @param from
	 *            Screen position: from pixels
	 * @param to
	 *            Screen position: to pixels
	 */
	public void a(PointF from, PointF to) {
		// The center moves by from minus to, so the content follows the drag. Fractions of a pixel
		// are truncated.
		a(
				(int) (from.x - to.x),
				(int) (from.y - to.y), Map.Animation.NONE);
	}

	/**
	 * Set new zoom level, do not alter current center.
	 * 
	 * @param zoom
	 *            New zoom level
	 */
	public void a(double zoom) {

		// The redraw runs even when State has ignored an out-of-range value.
		a.a(zoom);
		// redraw
		j.d();
	}

	/**
	 * Set new zoom level, keeping the current center. Out of range values
	 * are ignored.
	 * 
	 * @param zoom
	 *            New zoom level
	 * @param transition
	 */
	public void a(double zoom, Map.Animation transition) {

		// -1 means "keep the current zoom". Out-of-range values are ignored here, while the
		// overload below throws.
		if (zoom != -1 && (zoom > h() || zoom < i())) {
			return;
		}
		// Passes the current center to the checked overload; -1 reaches it unchanged and there
		// means the current zoom.
		a(a.a(), transition, zoom);

	}

	/**
	 * Zoom map around point. Treat next given point as center as Map will be
	 * zoomed and drawn.
	 * 
	 * @param zoom
	 *            New zoom level around point
	 * @param centerPoint
	 *            Set around point
	 */
	public void a(double zoom, PointF centerPoint,
			Map.Animation transition) {
		/*
		 * Just set the center to the place we want to zoom, then do the zoom,
		 * and then set the center back to the anchor point
		 */
		a(b(centerPoint), Map.Animation.NONE);

		// The zoom is set while the center is the chosen point; the only range check is State's
		// silent one.
		a(zoom);

		// Restore anchor point using transition
		PointF anchor = g();
		// The center goes to anchor + (anchor - centerPoint), so the zoomed point stays under
		// centerPoint. With anchor (500,500) and point (600,500) the center lands at pixel
		// (400,500). The anchor must be set before this call.
		float dx = (anchor.x - centerPoint.x);
		float dy = (anchor.y - centerPoint.y);

		a(
				b(new PointF(anchor.x + dx, anchor.y + dy)),
				transition);
	}

	/**
	 * Returns the current zoom level of the map.
	 * 
	 * @return zoom level
	 */
	public double j() {

		return a.b();
	}

	/**
	 * Set new center of the map, keeping the current zoom level.
	 * 
	 * @param center
	 *            Center as GPS coordinate
	 */
	public void a(GeoCoordinate center,
			Map.Animation transitionAnim) {
		a(center, transitionAnim, j());
	}

	/**
	 * Center the map on the given screen point and zoom.
	 * 
	 * @param centerPoint
	 *            Set around point
	 */
	public void a(PointF centerPoint, Map.Animation pivotZoomAnimation,
			double zoomLevel) {
		// b(PointF) returns null without a screen rectangle, and the overload then returns after
		// its zoom check without moving.
		a(b(centerPoint), pivotZoomAnimation,
				zoomLevel);
	}

	public void a(GeoCoordinate center, Map.Animation transition,
			double zoom) {
		// Error checking & special cases
		if (zoom != -1
				&& (zoom > h() || zoom < i())) {
			throw new IllegalArgumentException(
					"New zoom level value is out of range.");
		}
		// The zoom check runs first, so an out-of-range zoom throws even when center is null.
		if (center == null)
			return; // just do nothing
		// Moving the camera clears the bounding box hint.
		a((GeoBoundingBox) null);
		// Standard cases
		zoom = (zoom == -1) ? a.b()
				: zoom;// in case they didn't want to

		// If the transition is immediate, do it now...
		if (transition == Map.Animation.NONE) {

			// Remove all in-progress camera movement
			j.c();

			a.a(zoom);

			// Zoom and center go straight into State: on this path there is no projection update
			// and no clamping of the center.
			a.a(center);
			j.d();
			// y() tells the view that the transform has ended.
			y();
		}

		// Otherwise animate, or only remember the current center when the
		// projection is not ready yet
		else {

			// Animation needs a valid projection and a non-zero screen size. Otherwise only the
			// current center is recorded, and the target is not applied.
			if (u.a() && f() > 0
					&& e() > 0) {

				// The center is converted to normalized world units, so the five-argument a can
				// clamp it and animate toward it.
				double centerX = WorldMath
						.a(center);

				double centerY = WorldMath.b(center);

				a(centerX, centerY, zoom,
						transition, false);
			} else {
				this.e = WorldMath.a(
						m());
				this.f = WorldMath.b(
						m());
			}
		}
	}

	public ViewRect c(PointF position) {
		// The point is truncated to whole pixels first, so (100.8, 40.2) gives a 51 by 51 box
		// starting at (75, 15).
		int imin = (int) position.x;
		int jmin = (int) position.y;

		// A hit box centered on the touch point: with 51, (51-1)>>1 = 25, so it spans x-25 to
		// x+25.
		return new ViewRect(
				imin
						- ((h - 1) >> 1),
				jmin
						- ((this.i - 1) >> 1),
				h, this.i);
	}

	/**
	 * Set the current center location values
	 * <p>
	 * Note: This is only for restoration usage.
	 * <p>
	 * 
	 * @param x
	 *            double to set
	 */
	public void c(double x) {
		this.e = x;
	}

	/**
	 * Return the current center location value
	 * 
	 * @return double The value
	 */
	public double v() {
		return this.e;
	}

	/**
	 * Set the y double value associated with the encapsulated location.
	 * <p>
	 * Note: This is only for restoration usage.
	 * </p>
	 * 
	 * @param y
	 *            Y position to set
	 */
	public void d(double y) {
		this.f = y;
	}

	/**
	 * Return the y double value associated with the encapsulated location
	 * 
	 * @return double The y double value to return
	 */
	public double w() {
		return this.f;
	}

	/**
	 * Set/Reset the locked flag
	 * 
	 * @param lockedState
	 *            Set to true to lock, false to unlock
	 */
	public void a(boolean lockedState) {
		this.l = lockedState;
	}

	/** The encapsulated center X,Y */
	private double e, f;

	/** The encapsulated locked flag */
	private boolean l;

	/**
	 * Jump the view to requested location and zoom level without any
	 * transition effect
	 * 
	 * @param x
	 *            The jump X location
	 * @param y
	 *            The jump Y location
	 * @param s
	 *            Zoom level to jump to
	 */
	protected void a(double x, double y, double s, boolean withRender) {

		// The transform start runs on the main thread. When this jump runs on another thread the
		// call is posted, so it can arrive after the rest of this method.
		MainThreadRunner.a(new Runnable() {
			@Override
			public void run() {
				j.b();
			}
		});

		// Restrict the zoom level to the supported range
		s = WorldMath.a(s, 2.0, 18.0);
		// a(s) stores the clamped zoom and asks j to redraw before the projection below is
		// updated.
		a(s);

		// With no screen rectangle, 1.6 times the display size is used, e.g. 1080x1920 becomes
		// 1728x3072.
		if (c() == null) {
			Display display = ((WindowManager) k
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			int width = display.getWidth();
			int height = display
					.getHeight();
			float ratio = 1.6f;

			a(new RectF(0, 0, width * ratio, height * ratio));
		}

		// Projection update, stored center and render run under the projection's lock, so other
		// code locking u sees them together.
		synchronized (u) {
			// The projection gets the zoom, then the height, then the width.
			u.a((float) (j()),
					c().height(), c().width());

			c(x);
			d(y);

			// y gives the latitude and x the longitude.
			a(new GeoCoordinate(WorldMath.c(y),
					WorldMath.d(x)));
			j.a(Map.Animation.NONE, withRender);
		}
	}

	/**
	 * Animate or jump to the specified x,y at the given zoom level
	 * 
	 * @param centerX
	 *            Target X location
	 * @param centerY
	 *            Target Y location
	 * @param zoom
	 *            The zoom level to use
	 */
	public void a(double centerX, double centerY, double zoom,
			Map.Animation transition, boolean withRender) {

		// axis 0 is x, axis 1 is y
		centerX = a(centerX, 0);
		centerY = a(centerY, 1);

		// Every camera move clears the bounding box hint.
		a((GeoBoundingBox) null);

		// transition must not be null. Only LINEAR animates, and its step values live in fields
		// shared with E(), so a new LINEAR move overwrites any animation already running.
		if (transition.equals(Map.Animation.LINEAR)) {

			// split the movement into 20 equal steps
			s = ((zoom - j())) / 20.0;

			double currentCenterX = WorldMath.a(m());
			double currentCenterY = WorldMath.b(m());

			// p and stepY are current minus target over 20, and E() subtracts them, so after 20
			// steps n and o reach the target. Moving x from 0.50 to 0.52 gives p = -0.001, so each
			// step adds 0.001.
			p = (currentCenterX - centerX) / 20.0;
			stepY = (currentCenterY - centerY) / 20.0;

			r = j();
			n = currentCenterX;
			o = currentCenterY;

			t = 20;

			j.a(withRender);

			// The first step runs at once, then E reposts every 10 ms, about 200 ms for 20 steps.
			y.postDelayed(this.z, 0L);

		} else
		{
			// Every transition other than LINEAR jumps straight to the target.
			a(centerX, centerY, zoom, withRender);
			// After the jump, j.c() stops any camera animation in the view.
			j.c();
		}
	}

	private double a(Double center, int axis) {

		GeoCoordinate boxCenter = t().getCenter();
		GeoCoordinate topLeft = t().getTopLeft();

		// deltaX and deltaY are half the view's extent in normalized units, and the center is kept
		// at least that far from 0 and from 1. A view 0.2 wide can center only between 0.1 and
		// 0.9. If the view is wider than the world, the second check wins, so deltaX = 0.6 gives
		// 0.4.
		double deltaX = WorldMath.a(boxCenter)
				- WorldMath.a(topLeft);

		double deltaY = WorldMath.b(boxCenter)
				- WorldMath.b(topLeft);

		switch (axis) {
		case 0: {
			center = center < 0 + deltaX ? (0 + deltaX) : center;

			center = center > 1 - deltaX ? (1 - deltaX) : center;
			break;
		}
		case 1:

			center = center < 0 + deltaY ? (0 + deltaY) : center;

			center = center > 1 - deltaY ? (1 - deltaY) : center;

			break;
		default:
			break;
		}
		return center;
	}

	/**
	 * n, o and r are the animation's running x, y and zoom. p, stepY and s are their changes per
	 * step, and t counts the steps left.
	 */
	private double n, o, r;
	private double p, stepY, s;

	private int t;

	/**
	 * A Handler built with no argument uses the Looper of the thread that creates MapImpl, so the
	 * steps run there and that thread must have a Looper.
	 */
	private Handler y = new Handler();
	private Runnable z = new Runnable() {

		@Override
		public void run() {
			// Locks the runnable itself, not the map, so two step runs never overlap.
			synchronized (this) {

				try {
					if (E()) {
						// Reposts itself every 10 ms until E() returns false.
						y.postDelayed(this, 10L);
					}

				} catch (Exception e) {
					Log.e("MapDisplay",
							"Animation Interrupted: " + e.getMessage()
									+ ": " + "animation count: "
									+ t);
				}
			}
		}
	};

	/**
	 * Returns true while steps remain. After the last step it applies the final values once more,
	 * stops the callbacks and redraws.
	 */
	private boolean E() {

		if (t > 0) {

			n -= p;
			o -= stepY;
			r += s;
			t--;

			// Each step is a plain jump, so it clamps the zoom, updates the projection and renders
			// with withRender true.
			a(n, o, r, Map.Animation.NONE, true);

			return true;

		} else {

			// set to final
			a(n, o, r, Map.Animation.NONE, true);

			// F removes any pending posts of z and redraws once.
			F();
		}

		return false;
	}

	private void F() {

		y.removeCallbacks(z);

		j.d();
	}

	public void x() {
		j.d();
	}

	public void a(Map.Animation pivotZoomAnimation, boolean force) {
		j.a(pivotZoomAnimation, force);
	}

	public void y() {
		j.a();
	}

	public boolean a(MotionEvent ev) {

		return j.a(ev);
	}

	/**
	 * Containers add their children recursively. Routes are added only when their object list is
	 * non-empty. Other objects are tracked in A so that they can be added again.
	 */
	public boolean a(MapObject mapObject) {
		boolean ret = false;

		if (mapObject instanceof MapContainer) {

			final List<MapObject> list = ((MapContainer) mapObject)
					.getAllMapObjects();

			// The children are added one by one. The container itself is never put into A, and it
			// is reported as added even when it is empty.
			c(list);

			MapObjectImpl.c(mapObject).a(this);
			ret = true;

		 } else if (mapObject instanceof MapRoute) {

			final MapRoute mapRoute = (MapRoute) mapObject;
			final MapRouteImpl mapRouteBase = MapRouteImpl
					.a(mapRoute);

			ret = c(mapRouteBase.h());
			if (ret) {
				j.a(mapRoute);

				MapObjectImpl.c(mapObject).a(this);

			}
		} else {

			// The view decides ret, but the object is tracked in A and attached even when the view
			// returns false.
			ret = j.a(mapObject);

			final MapObjectImpl under = MapObjectImpl.c(mapObject);

			// An object whose base has the same hash code replaces the earlier entry.
			A.put(under.hashCode(), mapObject);

			MapObjectImpl.c(mapObject).a(this);
		}

		return ret;
	}

	public boolean c(List<MapObject> list) {

		// Null or empty gives false; otherwise the result is true, whatever each object's own add
		// returned.
		if (list == null || list.isEmpty())
			return false;

		final Iterator<MapObject> iter = list
				.iterator();
		while (iter.hasNext()) {
			final MapObject mapObject = iter.next();
			a(mapObject);
		}

		return true;
	}

	public boolean b(MapObject mapObject) {
		if (mapObject instanceof MapContainer) {

			final List<MapObject> list = ((MapContainer) mapObject)
					.getAllMapObjects();

			// Only the children are removed; the container was never tracked in A.
			d(list);

		 } else if (mapObject instanceof MapRoute) {
			final MapRoute mapRoute = (MapRoute) mapObject;

			final MapRouteImpl mapRouteBase = MapRouteImpl
					.a(mapRoute);

			d(mapRouteBase.h());

			j.b(mapRoute);

		} else {

			// must remove if it's there
			if (mapObject instanceof MapMarker)

				if (((MapMarker) mapObject)
						.isInfoBubbleVisible())
					((MapMarker) mapObject)
							.hideInfoBubble();

			final MapObjectImpl under = MapObjectImpl.c(mapObject);

			j.b(mapObject);

			// Removes by the base's hash code, so whatever object was last stored under that key
			// goes.
			A.remove(under.hashCode());
		}

		// The object is detached from this map in every branch.
		MapObjectImpl.c(mapObject).a(null);

		// Always true, even for an object that was never added.
		return true;
	}

	public boolean d(
			List<MapObject> list) {

		if (list == null || list.isEmpty())
			return false;

		final Iterator<MapObject> iter = list
				.iterator();
		while (iter.hasNext()) {
			final MapObject mapObject = iter.next();

			b(mapObject);
		}

		return true;
	}

	public List<ViewObject> d(PointF position) {

		return j
				.a(position);
	}

	public List<ViewObject> a(ViewRect rect) {

		// x, y, width and height become left, top, right and bottom, so (10, 20, 51, 51) becomes
		// (10, 20, 61, 71).
		return j
				.a(new RectF(rect.getX(), rect.getY(),
						rect.getX() + rect.getWidth(),
						rect.getY() + rect.getHeight()));
	}

	// Map projection helper
	private MapViewport u;

	public MapViewport z() {
		return u;
	}

	/**
	 * Get the world size stored in the camera state.
	 */
	public int A() {

		// The base size, not the zoomed one; u() gives the size at the current zoom.
		return a.e();
	}

	/**
	 * Set the InfoBubble adapter used by this map.
	 * 
	 * @param adapter
	 */
	public void a(Map.InfoBubbleAdapter adapter) {
		this.B = adapter;
	}

	/** Get the InfoBubble adapter used by the map. */
	public Map.InfoBubbleAdapter B() {
		return this.B;
	}

	public boolean a(UrlTileLayer layer) {
		boolean added = j.a(layer);
		
		if(added)
		{
			String name = layer.a(0,0,1);
			// Only for a non-empty name without "here.com" is w told the current scheme.
			if(!TextUtils.isEmpty(name) && !name.contains("here.com"))
				w.a(l());
		}
		
		return added;
	}

	public boolean b(UrlTileLayer layer) {
		return j.b(layer);
	}

	private PositionIndicator v;
	
	public PositionIndicator C() {
		if (v == null){
			
			// Created on first use, then reused.
			v = new PositionIndicatorImpl(k, this);
			
		}
		return v;
	}

	public void b(Map.OnSchemeChangedListener listener) {
		if(listener != null){
			b.remove(listener);
		}
		
	}

	public void a(Map.OnSchemeChangedListener listener) {
		if(listener != null){
			b.addIfAbsent(listener);
		}
		
	}

	public void b(final String newScheme) {

		if(b == null)
		return;
		
		// Iteration works on a snapshot, so a listener added during notification waits for the
		// next change.
		synchronized (b) {
			Iterator<Map.OnSchemeChangedListener> iter = b.iterator();
			while (iter.hasNext()) {
				Map.OnSchemeChangedListener listener = iter.next();

				listener.onMapSchemeChanged(newScheme);
			}

		}
	}


	/**
	 * Builds a new list on each call, so callers may change it without affecting later calls.
	 */
	public List<String> k() {
		List<String> schemes = new ArrayList<String>();
		schemes.add("normal.day");
		schemes.add("satellite.day");
		schemes.add("terrain.day");
		schemes.add("hybrid.day");
		schemes.add("normal.day.grey");

		return schemes;
	}


	public void a(String value) {
		// Read before the write, so the recorder gets both the old and the new value.
		String oldScheme = MapSettings.a().a("MAP-SCHEME");
		// value must not be null, or contentEquals throws. An unchanged scheme does nothing.
		boolean change = !value.contentEquals(oldScheme);
		if (change)
		{
			// The scheme is stored before the listeners run, so they read the new value through
			// l().
			MapSettings.a().a("MAP-SCHEME", value);
			
			w.a(oldScheme,value);
			
			// The view refreshes its layers before the listeners are told.
			j.e();

			b(value);
		}
	}

	public String l() {
		return MapSettings.a().a("MAP-SCHEME");
	}

	public boolean a(Locale locale) {
		boolean ret = true;

		// Builds "en" or "en-US". The setting is kept only if LanguageCodeValidator accepts the
		// converted code; otherwise false is returned and the old value stays.
		final String languageCode = locale.getCountry().isEmpty() ? locale
				.getLanguage() : locale.getLanguage() + "-"
				+ locale.getCountry();

		final String iso3 = LanguageCodeConverter.a(languageCode);

		if (LanguageCodeValidator.b(iso3)) {

			MapSettings.a().a("PRIMARY-LANGUAGE",
					iso3);

		} else {
			ret = false;
		}
		return ret;
	}

	public boolean b(Locale locale) {
		boolean ret = true;

		// Same steps as a(Locale), but the result is stored as SECONDARY-LANGUAGE.
		final String languageCode = locale.getCountry().isEmpty() ? locale
				.getLanguage() : locale.getLanguage() + "-"
				+ locale.getCountry();

		final String iso3 = LanguageCodeConverter.a(languageCode);

		if (LanguageCodeValidator.b(iso3)) {

			MapSettings
					.a()
					.a(
							"SECONDARY-LANGUAGE",
							iso3);

		} else {
			ret = false;
		}

		return ret;

	}

	public boolean o() {
		// The result of a(Locale) is ignored; this always returns true.
		a(Locale.getDefault());
		
		return true;

			
	}

	public String p() {
		return MapSettings.a().a("PRIMARY-LANGUAGE");

	}

	public String q() {
		return MapSettings.a().a("SECONDARY-LANGUAGE");

	}

	public void a(Map.OnTransformListener listener) {
		if(listener != null){
			transformListeners.addIfAbsent(listener);
		}

	}

	public CopyOnWriteArrayList<Map.OnTransformListener> r() {

		// Returns the live list, not a copy, so adding to it skips the null check in
		// a(OnTransformListener).
		return this.transformListeners;
	}

	public void b(Map.OnTransformListener listener) {
		if(listener != null){
			transformListeners.remove(listener);
		}

	}

	public State s() {

		// Later camera moves do not change the returned zoom, center reference or world size.
		return a.f();
	}

	public void a(GeoBoundingBox value) {
		// Sets only the hint, which the next camera move clears.
		a.a(value);
		
	}

	public GeoBoundingBox t() {
	
		// May recompute the box from the projection first.
		return a.c();
	}

	public int u() {
		// The world size at the current zoom, clamped; the pixel conversions divide or multiply by
		// it.
		return a.d();
	}

	/**
	 * Convert a PointF to a GeoCoordinate based on map projection parameters.
	 * 
	 * @param pix
	 *            The PointF to convert
	 * @return GeoCoordinate represented by the PointF
	 */
	public GeoCoordinate b(final PointF pix) {

		if (pix == null)
			throw new NullPointerException("PointF is out of range.");

		// Null when the center or the screen rectangle is unknown.
		if (this.m() == null || this.c() == null)
			return null;

		// The offset from the screen center, divided by the world size, is added to the normalized
		// center. The screen center maps to the map center.
		double xx = WorldMath.a(this.m())
				+ (pix.x - this.c().width() / 2.0)
				/ u();

		// With world size 262144 and a screen 1000 px wide, a tap at x 750 lands 250/262144, about
		// 0.00095, to the right of the center in normalized x.
		double yy = WorldMath.b(this.m())
				+ (pix.y - this.c().height() / 2.0)
				/ u();

		return new GeoCoordinate(WorldMath.c(yy), WorldMath.d(xx));
	}

	/**
	 * Convert a list of PointFs to GeoCoordinates
	 * 
	 * @param pixLst
	 *            Pixel positions to be converted
	 * @return GeoCoordinates
	 */
	public List<GeoCoordinate> a(List<PointF> pixLst) {

		// Initialize the array
		List<GeoCoordinate> gcLst = new ArrayList<GeoCoordinate>();

		// Loop over the pixel positions. Convert to GeoCoordinates.
		for (int index = 0; index < pixLst.size(); index++)
			gcLst.add(b(pixLst.get(index)));

		// Each point goes through b(PointF), so a null point throws and an unknown screen
		// rectangle gives null entries.
		return gcLst;
	}

	/**
	 * Convert a GeoCoordinate to a PointF
	 * 
	 * @param gc
	 *            The GeoCoordinate to convert
	 * @return PointF
	 */
	public PointF b(final GeoCoordinate gc) {

		// Inverse of the pixel conversion. Needs a screen rectangle, or c() is null and this
		// throws.
		float x = (float) (u() * (WorldMath.a(gc) - WorldMath
				.a(this.m()))
				+ this.c().width() / 2.0);

		float y = (float) (u() * (WorldMath.b(gc) - WorldMath
				.b(this.m()))
				+ this.c().height() / 2.0);

		return new PointF(x, y);
	}

	/**
	 * Convert a list of GeoCoordinates to PointFs
	 * 
	 * @param gcLst
	 *            GeoCoordinates to be converted
	 * @return PointF positions
	 */
	public List<PointF> b(List<GeoCoordinate> gcLst) {

		// Initialize the array
		List<PointF> pixLst = new ArrayList<PointF>();

		// Loop over the coordinates. Convert to PointFs.
		for (int index = 0; index < gcLst.size(); index++)
			pixLst.add(b(gcLst.get(index)));

		// Each coordinate goes through b(GeoCoordinate), which needs the screen rectangle.
		return pixLst;
	}

	public GeoBoundingBox n() {

		// Same result as t().
		return this.a.c();
	}

}
