/*
 * Adapts MapCanvas to the short names the controller calls: each short method forwards to one
 * canvas method, and Listener turns the canvas's RendererListener events into the controller's
 * abstract a to e methods.
 */
package com.here.android.mpa.internal;

import android.content.Context;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.HashMap;
import java.util.List;

/**
 * The renderer of the map view controller: the {@link MapCanvas}.
 */
public class MapViewRenderer extends MapCanvas {

	/** The controller's side of the renderer's events. */
	public static abstract class Listener implements MapCanvas.RendererListener {

		public abstract void a();

		public abstract void b();

		public abstract void a(boolean sizeChanged, long uptimeMillis);

		public abstract void a(int width, int height);

		public abstract void c();

		public abstract void d();

		public abstract void a(boolean enabled);

		public abstract void e();

		/**
		 * Every RendererListener method is final and calls one abstract method, so a subclass
		 * supplies only the short forms and cannot change this mapping.
		 */
		@Override
		public final void requestRender() {
			a();
		}

		@Override
		public final void beforeFrame() {
			b();
		}

		@Override
		public final void onFrameRendered(boolean enabled, long frameTimeMs) {
			a(enabled, frameTimeMs);
		}

		@Override
		public final void onViewportChanged(int width, int height) {
			a(width, height);
		}

		@Override
		public final void onGlPaused() {
			c();
		}

		@Override
		public final void onGlResumed() {
			d();
		}

		@Override
		public final void onDrawEnabledChanged(boolean enabled) {
			a(enabled);
		}

		@Override
		public final void onSurfaceClear() {
			e();
		}
	}

	/** Shows and hides the objects when the view asks. */
	final BubbleMapListener.MapObjectListener c = stateListener;

	private boolean d;

	public MapViewRenderer(Context context, Listener listener) {
		super(context, listener);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void a(HashMap<Long, LayerTile> tiles) {
		setTiles((HashMap) tiles);
	}

	/** Overlays are drawn as tile layers; there is nothing more to keep. */
	public void a(List<MapOverlay> overlays) {
	}

	public void a(MapImpl.State camera, int worldSize, GeoCoordinate topLeft, GeoCoordinate bottomRight,
			GeoBoundingBox bounds) {
		// The camera state is wrapped in a new CameraState on every call.
		updateViewState(new MapObjectManager.CameraState(camera), worldSize, topLeft, bottomRight, bounds);
	}

	/** A dropped tile gives up its texture. */
	public void a(LayerTile tile) {
		releaseTexture(tile);
	}

	public void a(MapObjectSource objects) {
		// The source is cast to MapObjectCollection, so any other implementation throws
		// ClassCastException here.
		setMapObjects((MapObjectCollection) objects);
	}

	public void a(int color) {
		setClearColor(color);
	}

	public void g() {
		requestRedraw();
	}

	public void h() {
		releaseGlResources();
	}

	public void setDisplayFramesPerSecond(boolean show) {
		this.d = show;
	}
}
