/*
 * MapImpl holds one of these as its view and calls it for redraws, camera start and end, and for
 * adding or removing objects, routes and tile layers. The boolean add methods report whether the
 * view took the item. The hit tests return the view objects at a point or inside a rectangle.
 */
package com.here.android.mpa.internal;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;

import java.util.List;

/**
 * What the map engine asks of the view that shows it.
 */
public interface MapEngineView {

	/** A transform has ended. */
	void a();

	/** A transform starts. */
	void b();

	/** Stop any camera animation under way. */
	void c();

	/** Draw again. */
	void d();

	/** The scheme changed: refresh the layers. */
	void e();

	/** The base world size: the tile size. */
	int f();

	void a(boolean hideBubble);

	void a(Map.Animation animation, boolean cancelled);

	/**
	 * MapImpl still tracks and attaches the object when this returns false.
	 */
	boolean a(MapObject object);

	void b(MapObject object);

	void a(MapRoute route);

	void b(MapRoute route);

	boolean a(UrlTileLayer layer);

	boolean b(UrlTileLayer layer);

	boolean a(MotionEvent event);

	List<ViewObject> a(PointF point);

	List<ViewObject> a(RectF rect);
}
