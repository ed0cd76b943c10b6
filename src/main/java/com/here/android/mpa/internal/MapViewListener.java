/*
 * Callbacks the controller gets from a map view, plus an Adapter that maps each bubble-listener
 * event onto them. Several events share one callback: added and removed objects both reach
 * a(sender, object), hideBubble and onMapEvent both reach b, and showBubble and refreshLayout both
 * reach c.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

/**
 * Hears a map view ({@link MapViewGroupBase}): objects, transforms and animations.
 */
public interface MapViewListener {

	void a(MapViewGroupBase sender, MapObject object);

	/** A transform starts. */
	void a(MapViewGroupBase sender);

	void b(MapViewGroupBase sender);

	void a(MapViewGroupBase sender, Map.Animation animation, boolean mapSchemeUpdated);

	/** A transform has ended. */
	void c(MapViewGroupBase sender);

	/** A {@link MapViewListener} that hears a {@link MapContainer} as one of its bubble listeners. */
	abstract class Adapter implements MapViewListener, BubbleMapListener {

		@Override
		public void onObjectAdded(MapContainer mc, MapObject object) {
			a(mc, object);
		}

		@Override
		public void onObjectRemoved(MapContainer mc, MapObject object) {
			a(mc, object);
		}

		@Override
		public void onMapAttached(MapContainer mc) {
			a(mc);
		}

		@Override
		public void hideBubble(MapContainer mc, boolean disappear) {
			b(mc);
		}

		@Override
		public void onMapAnimationEnd(MapContainer mc, Map.Animation animation, boolean cancelled) {
			// The cancelled flag is passed on as mapSchemeUpdated.
			a(mc, animation, cancelled);
		}

		@Override
		public void showBubble(MapContainer mc) {
			c(mc);
		}

		@Override
		public void refreshLayout(MapContainer mc) {
			c(mc);
		}

		@Override
		public void onMapEvent(MapContainer mc, MapEventListener event) {
			b(mc);
		}
	}
}
