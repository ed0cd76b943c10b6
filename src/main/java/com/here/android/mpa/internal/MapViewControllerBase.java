/*
 * Drives a map's surface view: it owns the renderer and the surface view, keeps a list of tile
 * layers, and works out which tiles the attached map's view needs. Renderer events arrive through
 * w, so before each frame queued tasks run, tiles are recomputed and listeners hear onPreDraw, and
 * after it the layers are updated, listeners hear onPostDraw and post-draw tasks run. View events
 * arrive through x and mostly just ask the surface view for a new frame. Tile work needs a map
 * attached with a(MapViewGroupBase) first, and the merged tiles of all layers reach the renderer
 * only after a layer reports pending tiles.
 */
package com.here.android.mpa.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapViewControllerBase {

	/**
	 * The application context, taken in the constructor; every LayerTiles holder made in
	 * a(UrlTileLayer) is built with it.
	 */
	Context a;

	private int o;

	static long b = System.currentTimeMillis();
	static final Runtime f = Runtime.getRuntime();

	/**
	 * The tile layers in the order added; the first is the base that e() merges the others onto.
	 * Being copy-on-write, each loop here walks a snapshot even if a layer is added or removed
	 * meanwhile.
	 */
	private CopyOnWriteArrayList<LayerTiles> i = new CopyOnWriteArrayList< >();

	private boolean n;

	/**
	 * Written by the layer callback in v, then read and cleared by f(); while it is false, f()
	 * pushes nothing.
	 */
	private boolean tilesPending = false;

	/**
	 * Post-draw tasks, all run and then cleared by m() after each frame.
	 */
	private CopyOnWriteArrayList<Runnable> t = new CopyOnWriteArrayList< >();

	/**
	 * Pre-draw tasks queued by a(Runnable); l() runs each of them once before the next frame.
	 */
	private CopyOnWriteArrayList<Runnable> u = new CopyOnWriteArrayList< >();

	/**
	 * Layer callbacks: a dropped tile goes to the renderer to free its texture, the pending flag
	 * is kept for f(), and a change asks the surface view for a frame.
	 */
	private LayerTiles.Listener v = new LayerTiles.Listener() {

		@Override
		public void a(LayerTile tile) {
			MapViewControllerBase.this.s.a(tile);
		}

		@Override
		public void a(boolean pending) {
			MapViewControllerBase.this.tilesPending = pending;
		}

		@Override
		public void a() {
			// r can still be null here, since the first layer is added in the constructor before r
			// is created.
			if (MapViewControllerBase.this.r != null) {
				MapViewControllerBase.this.r.c();
			}
		}
	};

	/**
	 * Renderer callbacks, reached through the final methods of MapViewRenderer.Listener.
	 */
	private MapViewRenderer.Listener w = new MapViewRenderer.Listener() {

		@Override
		public void a() {
			MapViewControllerBase.this.r.c();
		}

		@Override
		public void b() {
			// Queued tasks run first, then tiles are recomputed, and listeners are called last.
			MapViewControllerBase.this.l();
			MapViewControllerBase.this.n();
			for (OnMapRenderListener listener : MapViewControllerBase.this.y) {
				listener.onPreDraw();
			}
		}

		@Override
		public void a(boolean sizeChanged, long uptimeMillis) {
			// Layers are brought up to date with this frame's zoom, size and region before
			// listeners hear of the frame.
			MapViewControllerBase.this.c();
			for (OnMapRenderListener listener : MapViewControllerBase.this.y) {
				listener.onPostDraw( sizeChanged, uptimeMillis);
			}
			// Post-draw tasks run after the layers and listeners.
			MapViewControllerBase.this.m();
		}

		@Override
		public void a(int width, int height) {
			// Listeners hear of the new size before the layers are resized.
			for (OnMapRenderListener listener : MapViewControllerBase.this.y) {
				listener.onSizeChanged( width, height);
			}
			for (LayerTiles layer : MapViewControllerBase.this.i) {
				layer.a( width, height);
			}
		}

		@Override
		public void c() {
			for (OnMapRenderListener listener : MapViewControllerBase.this.y) {
				listener.onGraphicsDetached();
			}
			// GL resources are released only after every listener has heard that graphics are
			// detached.
			MapViewControllerBase.this.o();
		}

		@Override
		public void d() {
			for (OnMapRenderListener listener : MapViewControllerBase.this.y) {
				listener.onRenderBufferCreated();
			}
		}

		@Override
		public void a(boolean enabled) {
			for (LayerTiles layer : MapViewControllerBase.this.i) {
				layer.a(enabled);
			}
		}

		@Override
		public void e() {
			for (LayerTiles layer : MapViewControllerBase.this.i) {
				layer.d();
			}
		}
	};

	/**
	 * View callbacks; each asks the surface view for a frame, except the object callback, which
	 * asks the renderer to redraw.
	 */
	private MapViewListener x = new MapViewListener.Adapter() {

		@Override
		public void a(MapViewGroupBase sender, MapObject object) {
			MapViewControllerBase.this.g();
		}

		@Override
		public void a(MapViewGroupBase sender) {
			MapViewControllerBase.this.r.c();
		}

		@Override
		public void b(MapViewGroupBase sender) {
			MapViewControllerBase.this.r.c();
		}

		@Override
		public void a(MapViewGroupBase sender, Map.Animation animation, boolean mapSchemeUpdated) {

			// m also changes in n(); it is volatile so this read and write see updates made on
			// other threads.
			int zoom = MapViewControllerBase.this.d.u();
			// The map's d flag is cleared only on the first change to a zoom level other than the
			// recorded one.
			if (zoom != MapViewControllerBase.this.m && MapViewControllerBase.this.mapView != null && MapViewControllerBase.this.mapView.d) {
				MapViewControllerBase.this.m = zoom;
				MapViewControllerBase.this.mapView.d = false;
			}
			MapViewControllerBase.this.r.c();
		}

		@Override
		public void c(MapViewGroupBase sender) {
			// When a transform ends, tiles are recomputed for the new view before a frame is
			// requested.
			MapViewControllerBase.this.n();
			MapViewControllerBase.this.r.c();
		}
	};

	/**
	 * Render listeners; being copy-on-write, one can be added or removed while a frame loop is
	 * notifying them.
	 */
	private CopyOnWriteArrayList<OnMapRenderListener> y = new CopyOnWriteArrayList< OnMapRenderListener >();

	private j h = j.a();

	private String k;
	private MapViewRenderer s;
	/**
	 * The engine of the attached view; null until a(MapViewGroupBase) attaches a map.
	 */
	MapImpl d;
	/**
	 * The value last read from e.d() in n(), passed to the renderer as its worldSize argument.
	 */
	private volatile int m;
	/**
	 * The map state taken at the start of n(); a(int) and c() read its region and zoom.
	 */
	MapImpl.State e;
	MapViewGroupBase mapView;
	/**
	 * Set by a(MapObjectSource); o() walks its objects when graphics are detached.
	 */
	MapObjectSource g;
	private MapSurfaceView r;
	private long l;
	private int p;
	private int q;

	@SuppressLint("NewApi")
	public MapViewControllerBase( Context context, int mapId, Integer key) {
		this.a = context.getApplicationContext();
		this.o = mapId;

		// The base layer is made here with the map id and key; being added first, it is named "0"
		// and e() merges every later layer onto it.
		UrlTileLayer layer = new UrlTileLayer("", null, -1);
		layer.a(mapId);
		layer.a(key);
		a(layer);

		m = 131072;

		// The renderer must exist before the surface view takes it, and it reports back through w.
		s = new MapViewRenderer(context, w);
		r = new MapSurfaceView(context);
		r.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		r.setRenderer(s);
		// Passes -1 to the canvas's setClearColor through MapViewRenderer.a(int).
		s.a(-1);

		l = 0;
		p = 0;
		q = 0;

		// Looper.prepare throws if the thread already has a looper, so it is called only when
		// there is none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// This is queued and runs before the next frame is drawn.
		a( true);
	}

	public View a() {
		return r;
	}

	public void a( Runnable task) {
		u.add(task);
	}

	private void l() {
		// Each queued task runs once and is then removed from the queue.
		synchronized (u) {
			for (Runnable task : u) {
				task.run();
				u.remove(task);
			}
		}
	}

	/**
	 * Holding t's monitor keeps two calls from running the same tasks at once.
	 */
	private void m() {
		synchronized (t) {
			for (Runnable task : t) {
				task.run();
			}
			t.clear();
		}
	}

	/**
	 * Queues a pre-draw task that reports map usage through MapUsage, with the flag telling a
	 * first start from a restart.
	 */
	private void a( final boolean isInitialStartup) {

		a( new Runnable() {

			@Override
			public void run() {
				// d is read when the task runs before a frame, not when it is queued; if no map is
				// attached by then, nothing is reported.
				if (MapViewControllerBase.this.d != null && !MapViewControllerBase.this.d.b().a()) {

					MapUsage.a().a(isInitialStartup, MapViewControllerBase.this.d.l());
				}
			}
		});
	}

	/**
	 * Layers are compared by identity, so the same UrlTileLayer instance can be held only once.
	 */
	public boolean a( UrlTileLayer layer) {
		boolean success = true;
		for (LayerTiles existing : i) {
			if (layer == existing.a()) {
				success = false;
				break;
			}
		}

		if (success) {
			// The holder reports its tile events to v.
			LayerTiles holder = new LayerTiles(a, layer, v);
			if (i.add(holder)) {
				// Each holder is named by its position when added, so the third layer gets "2".
				// Removing a layer does not renumber the others.
				holder.a(Integer.toString(i.size() - 1));
			} else {
				success = false;
			}
		}

		return success;
	}

	/**
	 * Finds this layer's holder by identity; returns false when the layer was never added.
	 */
	public boolean b( UrlTileLayer layer) {
		boolean success = false;
		LayerTiles holder = null;
		for (LayerTiles existing : i) {
			if (layer == existing.a()) {
				holder = existing;
			}
		}

		// After a layer is removed, the tile request and the merge are redone, and a new frame is
		// requested.
		if (holder != null) {
			holder.f();
			success = i.remove(holder);
			b();
			r.c();
		}

		return success;
	}

	/**
	 * Sets n, which every later c() passes to each layer, and recomputes tiles at once.
	 */
	public void b() {
		n = true;
		n();
	}

	/**
	 * This does nothing until a map has been attached through a(MapViewGroupBase), because e and
	 * d come from that map.
	 */
	private void n() {
		if (mapView == null) {
			return;
		}

		// This is the monitor c() and k() hold too, so a layer update never sees e while it is
		// being replaced.
		synchronized (this) {

			e = d.s();
			m = e.d();

			GeoBoundingBox unrotated = e.c();
			s.a(e,
			    m,
			    unrotated.getTopLeft(),
			    unrotated.getBottomRight(),
			    e.c());

			// Layers are reset before tiles are requested for the new view.
			for (LayerTiles layer : i) {
				layer.e();
			}

			// The zoom is truncated, so at 12.7 tiles of level 12 are requested, and of level 11
			// as well when the minimum zoom is below 11.
			final int zoom = (int) e.b();
			int minZoom = (int) d.i();
			// Only the level directly below the current zoom is loaded, and only above the minimum zoom.
			for (int i = zoom - 1; i > minZoom; i--) {
				if (zoom - i <= 1) {
					a(i);
				}
			}

			a(zoom);

			f();
		}
	}

	/**
	 * Requests every tile of the view at one level, the center tile first, then in rings out to
	 * the edges.
	 */
	private void a(int zoom) {

		GeoBoundingBox unrotated = e.c();
		if (unrotated == null) {
			Log.wtf("WTF", "NULL Viewable Region.");
			return;
		}

		// At zoom 3, zFactor is 8, so tile indices are clamped to the range 0..7.
		int zFactor = (int) Math.pow(2, zoom);

		double left = WorldMath.a(unrotated.getTopLeft());
		// At zoom 3, a region from world x 0.30 to 0.55 gives columns 2 to 4, since the products
		// 2.4 and 4.4 are truncated.
		int tileMinX = (int) (left * zFactor);
		double top = WorldMath.b(unrotated.getTopLeft());
		int tileMinY = (int) (top * zFactor);
		double right = WorldMath.a(unrotated.getBottomRight());
		int tileMaxX = (int) (right * zFactor);
		double bottom = WorldMath.b(unrotated.getBottomRight());
		int tileMaxY = (int) (bottom * zFactor);

		double centerX = WorldMath.a(unrotated.getCenter());
		int tileCenterX = (int) (centerX * zFactor);
		double centerY = WorldMath.b(unrotated.getCenter());
		int tileCenterY = (int) (centerY * zFactor);

		// The range is clamped to the tiles that exist at this level.
		tileMinX = Math.max(0, tileMinX);
		tileMinY = Math.max(0, tileMinY);
		tileMaxX = Math.min(zFactor - 1, tileMaxX);
		tileMaxY = Math.min(zFactor - 1, tileMaxY);

		// The center tile is requested before any ring, so it is queued first for every layer.
		a(tileCenterX, tileCenterY, zoom);

		// Visits the tiles in rings around the center tile: top row, right column, bottom row, left column.
		int n = Math.max(tileMaxX - tileCenterX + 1, tileMaxY - tileCenterY + 1);
		// n is the farthest distance from the center tile to the right or bottom edge, so the
		// rings always reach those edges. For example, with tiles 2..5 and center 3, n is 3. Rows
		// and columns lying entirely outside the range are skipped.
		for (int i = 1; i <= n; i++) {
			// Top row of ring i, left to right.
			int y = tileCenterY - i;
			if (y >= tileMinY - 1) {
				for (int x = -i; x <= i; x++) {
					int x2 = tileCenterX + x;
					if (x2 >= tileMinX && x2 <= tileMaxX) {
						a(x2, y, zoom);
					}
				}
			}

			// Right column, top to bottom, starting below the corner the top row took.
			int x = tileCenterX + i;
			if (x <= tileMaxX + 1) {
				for (y = -i + 1; y <= i; y++) {
					int y2 = tileCenterY + y;
					if (y2 >= tileMinY && y2 <= tileMaxY) {
						a(x, y2, zoom);
					}
				}
			}

			// Bottom row, right to left, starting left of the corner the right column took.
			y = tileCenterY + i;
			if (y <= tileMaxY + 1) {
				for (x = i - 1; x >= -i; x--) {
					int x2 = tileCenterX + x;
					if (x2 >= tileMinX && x2 <= tileMaxX) {
						a(x2, y, zoom);
					}
				}
			}

			// Left column, bottom to top.
			x = tileCenterX - i;
			if (x >= tileMinX - 1) {
				for (y = i - 1; y >= -i; y--) {
					int y2 = tileCenterY + y;
					if (y2 >= tileMinY && y2 <= tileMaxY) {
						a(x, y2, zoom);
					}
				}
			}
		}
	}

	/**
	 * Needs a map attached and n() run at least once, otherwise e or mapView is null.
	 */
	public synchronized void c() {
		for (LayerTiles layer : i) {
			// The zoom is truncated to an int, just as in n().
			layer.a((int) e.b(),
			        mapView.getWidth(),
			        mapView.getHeight(),
			        e.c(),
			        n);
		}
	}

	/**
	 * Asks every layer, in list order, for tile (x, y) at the given level.
	 */
	private void a( int x, int y, int zoomLevel) {
		for (LayerTiles layer : i) {
			layer.a(x, y, zoomLevel);
		}
	}

	public void a( MapViewGroupBase map) {

		// Attaching the same map again does nothing. A map whose getMapImpl() returns null is not
		// attached. A render request is made in every case.
		if (map != null && map != mapView) {

			MapImpl impl = map.getMapImpl();

			if (impl != null) {

				d = impl;
				this.mapView = map;
				// The view gets the renderer's object listener c and this controller's listener x.
				mapView.a(s.c);
				mapView.a(x);
			}
		}

		d();
	}

	public void d() {
		r.c();
	}

	public void a( String key) {
		this.k = key;
	}

	/**
	 * Runs when graphics are detached: releases the shared tile and marker buffers, calls f() on
	 * each layer, handles each map object of g, frees the renderer's GL resources and queues the
	 * usage report again.
	 */
	private void o() {

		LayerTile.b();
		MarkerBuffers.c();

		for (LayerTiles layer : i) {
			layer.f();
		}

		for (MapObject object : g.b()) {
			a(MapObjectImpl.c(object).n());
		}

		s.h();

		if (d != null) {
			d.b().b();
			// The startup task is queued again with false, because this is not the first start.
			a( false);
		}
	}

	/**
	 * Merges all layers into one map keyed by the first layer's tiles. If layer 0 holds tiles 1
	 * and 2, and layer 1 holds a ready tile 2 and a tile 3, the result has layer 0's tile 1, layer
	 * 1's tile 2 and no tile 3.
	 */
	public HashMap<Long, LayerTile> e() {

		// Requires at least one layer, because get(0) throws on an empty list. Only keys present
		// in the first layer can appear in the result.
		HashMap<Long, LayerTile> mergedTiles = new HashMap<Long, LayerTile>(i.get(0).b().size());

		for (java.util.Map.Entry<Long, LayerTile> tileRecord : i.get(0).b().entrySet()) {
			mergedTiles.put(tileRecord.getKey(), tileRecord.getValue());
		}

		// A later layer's tile replaces an existing entry only once it is ready.
		for (int index = 1; index < i.size(); index++) {
			for (java.util.Map.Entry<Long, LayerTile> tileRecord : i.get(index).b().entrySet()) {
				LayerTile previous = mergedTiles.get(tileRecord.getKey());
				if (previous != null) {
					LayerTile tile = tileRecord.getValue();
					if (tile.q()) {
						mergedTiles.put(tileRecord.getKey(), tile);
					}
				}
			}
		}

		return mergedTiles;
	}

	/**
	 * The merged tile set is pushed only after a layer has reported pending tiles. The flag is
	 * cleared before the push.
	 */
	public void f() {
		if (tilesPending) {
			tilesPending = false;
			s.a(e());
		}
	}

	/**
	 * The renderer gets the source before g is set.
	 */
	public void a( MapObjectSource source) {
		s.a(source);
		g = source;
	}

	public void a( List<MapOverlay> overlays) {
		s.a(overlays);
	}

	public void g() {
		if (s != null) {
			s.g();
		}
	}

	public MapViewRenderer h() {
		return s;
	}

	public void i() {
		r.b();
	}

	public void j() {
		r.a();
	}

	/**
	 * Updates every layer under the controller's monitor, then pushes the merged tiles if any are
	 * pending.
	 */
	public void k() {

		synchronized (this) {
			for (LayerTiles layer : i) {
				layer.c();
			}

			f();
		}
	}

	public void a( OnMapRenderListener listener) {
		// addIfAbsent keeps a listener from being registered twice.
		y.addIfAbsent(listener);
	}

	public void b( OnMapRenderListener listener) {
		y.remove(listener);
	}
}
