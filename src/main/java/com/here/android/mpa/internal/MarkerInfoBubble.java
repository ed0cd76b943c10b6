/*
 * Shows at most one information bubble on a map at a time by drawing a view into a bitmap and
 * adding that bitmap as an extra map marker next to an anchor marker. The static show, hide,
 * update, moveTo and getMarker methods all act on one shared instance under one lock. show first
 * dismisses any current bubble. The private constructor then builds the view (supplied by an
 * adapter, or a default title and description layout), lays it out, captures it and adds the
 * resulting marker to the given container. update re-aligns the bubble to its anchor and matches
 * the anchor's transparency, and hide removes the marker from the container.
 */
package com.here.android.mpa.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal tool for displaying InfoBubble for MapMarker.
 */
public class MarkerInfoBubble {
    /**
     * Guards instance in every static entry point; Java monitors are reentrant, so dismiss and
     * hide can take the lock again while show already holds it.
     */
    private static Object lock = new Object();

    /**
     * The bubble currently shown, or null; show replaces it and hide clears it.
     */
    private static MarkerInfoBubble instance;

    private final String title;

    private final String description;

    /**
     * Generated bubble marker.
     */
    private MapMarker bubbleMarker = null;

    /**
     * Custom info bubble view or default one.
     */
    private View bubbleView = null;

    /**
     * Reference to the MapObjects collection containing MapMarker to which marker bubble was
     * assigned.
     */
    private MapObjectContainer mapObjects = null;


    /**
     * Used to specify whether map marker bubble uses custom view.
     */
    private boolean hasCustomBubble = false;

    /**
     * Used to specify whether map marker bubble uses custom contents.
     */
    private boolean hasCustomContents = false;

    /**
     * Anchor marker used to generate bubble marker.
     */
    private MapMarker anchorMarker = null;

    /**
     *
     * @param anchor MapMarker
     * @param coordinate GeoCoordinate, which specifies anchor point, used for the bubble marker.
     */
    public static int show(
            Context context,
            MapObjectContainer mapObjects,
            MapMarker anchor, GeoCoordinate coordinate,
            String title,
            String description)

    {
        synchronized(lock) {
            hideCurrentBubble();

            // Construction does all the work and leaves bubbleMarker null when there is no
            // container, or when there is neither a title nor an adapter.
            instance = new MarkerInfoBubble(context, mapObjects, anchor, coordinate, title, description);

            // The marker's hash code is returned as the bubble id; 0 means that no bubble marker
            // was created.
            return instance.bubbleMarker == null ? 0 : instance.bubbleMarker.hashCode();
        }
    }

    /**
     * Hide current info bubble.
     */
    public static void hide() {
        synchronized(lock) {
            if (instance != null) {
                // The marker is taken out of its container before the instance is dropped;
                // otherwise it would stay on the map with nothing left that could remove it.
                instance.removeMarker();
                instance = null;
            }
        }
    }

    /**
     * Returns the current bubble marker or null if no bubble is shown.
     */
    public static MapMarker getMarker() {
        synchronized(lock) {
            return (instance != null) ? instance.bubbleMarker : null;
        }
    }

    /**
     * Hide current info bubble.
     */
    private static void hideCurrentBubble() {
        synchronized(lock) {
            // Delegates to dismiss, which lets the anchor marker close its own bubble when there
            // is one.
            if (instance != null) instance.dismiss();
        }
    }

    /**
     * Trigger bubble information close.
     */
    private void dismiss() {
        synchronized(lock) {
            // With an anchor, closing goes through the anchor's hideInfoBubble; without one, the
            // bubble is removed directly.
            if (anchorMarker != null)
                anchorMarker.hideInfoBubble();
            else
                hide();
        }
    }

    /*** Update bubble info. */
    public static void update() {
        synchronized(lock) {
            // Skips an instance whose construction produced no marker, because both steps read
            // bubbleMarker.
            if (instance != null && instance.bubbleMarker != null) {
                instance.adjustAnchor();
                instance.syncTransparency();
            }
        }
    }

    /**
     * Sets the bubble's anchor point to x = anchor x + bubble width / 2 - anchor icon width / 2 +
     * 1 and y = anchor y + bubble height. Example: anchor point (12, 40), bubble icon 120 x 80 and
     * anchor icon 24 wide give x = 12 + 60 - 12 + 1 = 61 and y = 40 + 80 = 120. Does nothing when
     * there is no anchor marker.
     */
    private void adjustAnchor() {
        if(anchorMarker != null)
        {
            MapMarker marker = bubbleMarker;
            PointF orig_point = anchorMarker.getAnchorPoint();

            int x = (int)orig_point.x;

            x += Long.valueOf(marker.getIcon().getWidth()).intValue() / 2;
            x -= Long.valueOf(anchorMarker.getIcon().getWidth()).intValue() / 2;

            // shift one pixel to the right
            x++;

            int y = (int)orig_point.y;
            y += Long.valueOf(marker.getIcon().getHeight()).intValue();

            marker.setAnchorPoint(new PointF(x, y));
        }
    }

    private void syncTransparency()
    {
        if(anchorMarker != null)
        {
            MapMarker marker = bubbleMarker;
            // Copies the anchor's current transparency so that the bubble fades along with the
            // anchor.
            marker.setTransparency(anchorMarker.getTransparency());
        }
    }

    /**
     * Updates location of bubble info.
     * @param coordinate GeoCoordinate, which specifies new anchor point.
     */
    public static void moveTo(GeoCoordinate coordinate) {
        synchronized(lock) {
            // Only the coordinate changes; the anchor point offset stays as last computed by
            // adjustAnchor.
            if (instance != null && instance.bubbleMarker != null) instance.bubbleMarker.setCoordinate(coordinate);
        }
    }

    @SuppressLint ("NewApi")
    private View createBubbleView(Context context, MapMarker marker) {

        View bubbleView;

        // Order of precedence: a whole view from getInfoBubble comes first; failing that,
        // getInfoBubbleContents goes inside the default frame; failing that, the default title and
        // description text views are built.
        Map.InfoBubbleAdapter bubbleAdapter = mapObjects.getInfoBubbleAdapter();

        View customView = (bubbleAdapter == null) ? null : bubbleAdapter.getInfoBubble(marker);

        if ((customView != null)) {
            bubbleView = customView;

            hasCustomBubble = true;
        }
        else {
            LinearLayout layout = new LinearLayout(context);

            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setPadding(4, 4, 4, 4);

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                layout.setBackground(createBackground());
            else
                layout.setBackgroundDrawable(createBackground());

            layout.setOrientation(LinearLayout.VERTICAL);

            View contentsView = (bubbleAdapter == null) ? null : bubbleAdapter.getInfoBubbleContents(marker);

            if (contentsView != null) {
                hasCustomContents = true;

                ViewGroup parent = (ViewGroup)contentsView.getParent();

                // A view can have only one parent, so adapter contents still attached elsewhere
                // are detached first; otherwise addView would throw.
                if (parent != null) parent.removeView(contentsView);

                layout.addView(contentsView);
            }
            else {
                TextView view;

                view = new TextView(context);
                view.setPadding(4, 4, 4, 4);
                view.setTextColor(Color.BLACK);
                view.setTextSize(16);
                view.setTypeface(null, Typeface.BOLD);
                // Ids 1 and 2 are how attachBubble later finds the title and description views to
                // fill them.
                view.setId(1);

                layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // The description view is added only when the description is non-empty, so in that
                // case findViewById(2) later returns null.
                if (!TextUtils.isEmpty(description)) {
                    view = new TextView(context);

                    view.setPadding(4, 4, 4, 4);
                    view.setTextColor(Color.BLACK);
                    view.setTextSize(14);
                    view.setId(2);

                    layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }

            FrameLayout frame = new FrameLayout(context);

            frame.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            bubbleView = frame;
        }

        return bubbleView;
    }

    private ShapeDrawable createBackground() {
        ShapeDrawable drawable;

        // RoundRectShape takes an x and a y radius for each of the four corners, which is why
        // there are eight values.
        float [] rounc_rad = new float[] { 6, 6, 6, 6, 6, 6, 6, 6 };
        drawable = new BubbleDrawable(new RoundRectShape(rounc_rad, null, null));
        drawable.setPadding(5, 5, 5, 5);

        return drawable;
    }

    private void attachBubble(Context context, MapMarker marker) {
        if (bubbleView == null) {
            bubbleView = createBubbleView(context, marker);

            // Text is filled in only for the default layout, because adapter-supplied views keep
            // their own content; the view stays invisible until it has been laid out below.
            if ((bubbleView != null) && !hasCustomBubble && !hasCustomContents && (title != null)) {
                bubbleView.setVisibility(View.INVISIBLE);

                // Title view
                TextView view = (TextView)bubbleView.findViewById(1);

                if (view != null) {
                    view.setText(title);
                }

                view = (TextView) bubbleView.findViewById(2);

                if (view != null) {
                    if (!TextUtils.isEmpty(description)) {
                        view.setText(description);

                        // Just show the description view if it will be used
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Layout must run before captureBubble reads getWidth and getHeight.
        layoutBubble(context);

        bubbleView.setVisibility(View.VISIBLE);
    }

    // measures and lays out the bubble, limiting its width to 5/6 of the screen width
    private void layoutBubble(Context context) {
        if (bubbleView == null)
            return;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Example: a display 1080 pixels wide gives maxWidth 900, each TextView is capped at 890,
        // and a view that measures 950 is laid out 900 wide.
        int maxWidth = (context.getResources().getDisplayMetrics().widthPixels * 5) / 6;

        for (View child : findChildrenOfType(bubbleView, TextView.class))
            ((TextView) child).setMaxWidth(maxWidth - 10);

        // The same unspecified spec is used for width and height, so the view measures to the size
        // of its content.
        bubbleView.measure(widthMeasureSpec, widthMeasureSpec);

        int layout_width = (bubbleView.getMeasuredWidth() < maxWidth)
            ? bubbleView.getMeasuredWidth()
            : maxWidth;

        bubbleView.layout(0, 0, layout_width, bubbleView.getMeasuredHeight());
    }

    /**
     * Recursive depth-first search that lists matching descendants before the parent itself; a
     * view that is not a ViewGroup contributes at most itself.
     */
    private List<View> findChildrenOfType(View parent, Class<?> classType) {
        List<View> list = new ArrayList<View>();

        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            int childCount = viewGroup.getChildCount();

            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    list.addAll(findChildrenOfType(viewGroup.getChildAt(i), classType));
                }
            }
        }

        if (classType.isInstance(parent))
            list.add(parent);

        return list;
    }


    private void captureBubble(GeoCoordinate coordinate) {
        int bubble_height;

        // The default bubble gets 20 extra pixels at the bottom for the pointer triangle drawn
        // below; a custom view is captured at its own height.
        if (hasCustomBubble)
            bubble_height = bubbleView.getHeight();
        else
            bubble_height = bubbleView.getHeight() + 20;

        // Needs a laid-out view, because a zero width or height makes Bitmap.createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(bubbleView.getWidth(), bubble_height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Offsetting by the scroll position draws the view's visible area at the bitmap origin.
        int dx = - bubbleView.getScrollX();
        int dy = - bubbleView.getScrollY();

        canvas.translate(dx, dy);

        bubbleView.draw(canvas);

        if (!hasCustomBubble) {
            Path triangle = new Path();
            // The triangle is 20 wide and 20 tall, centred, with its apex on the bottom edge; for
            // a 200 x 120 bitmap its points are (90, 100), (100, 120) and (110, 100).
            triangle.moveTo((bitmap.getWidth() - 20) / 2.0f, bitmap.getHeight() - 20);
            triangle.lineTo(bitmap.getWidth() / 2.0f, bitmap.getHeight());
            triangle.lineTo((bitmap.getWidth() + 20) / 2.0f, bitmap.getHeight() - 20);

            Paint white_paint = new Paint();
            white_paint.setColor(Color.WHITE);

            canvas.drawPath(triangle, white_paint);

            Paint line_paint = new Paint(white_paint);
            line_paint.setStyle(Paint.Style.STROKE);
            line_paint.setStrokeWidth(1);
            line_paint.setColor(Color.BLACK);

            canvas.drawPath(triangle, line_paint);

            Path line = new Path();

            // A white stroke one pixel above the triangle's base and spanning its width is painted
            // over the body's bottom border, where the body and the triangle meet.
            line.moveTo((bitmap.getWidth() - 20) / 2.0f, bitmap.getHeight() - 20 - 1);
            line.lineTo((bitmap.getWidth() + 20) / 2.0f, bitmap.getHeight() - 20 - 1);

            Paint line_paint1 = new Paint(line_paint);
            line_paint1.setColor(Color.WHITE);

            canvas.drawPath(line, line_paint1);
        }

        Image icon = new Image();

        icon.setBitmap(bitmap);

        bubbleMarker = new MapMarker(coordinate, icon);

        if(anchorMarker != null) {
            bubbleMarker.setTransparency(anchorMarker.getTransparency());
        }

        adjustAnchor();
        // Gives the bubble marker the highest possible z-index.
        bubbleMarker.setZIndex(Integer.MAX_VALUE);

        // The marker is added only after its anchor point and transparency have been set.
        mapObjects.addMapObject(bubbleMarker);
    }

    /**
     * Remove bubble marker from corresponding MapObjects collection.
     */
    private void removeMarker() {
        // Clearing the fields means that a second call removes nothing further.
        if (bubbleMarker != null) {
            if (mapObjects != null)
                mapObjects.removeMapObject(bubbleMarker);

            bubbleMarker = null;
        }

        mapObjects = null;
    }


    private MarkerInfoBubble(
            Context context,
            MapObjectContainer mapObjects,
            MapMarker anchor, GeoCoordinate coordinate,
            String title,
            String description)
    {
        this.title = title;

        this.description = description;

        this.mapObjects = mapObjects;

        anchorMarker = anchor;

        // No bubble is built without a container, or when there is neither a title nor an info
        // bubble adapter; bubbleMarker then stays null.
        if ((this.mapObjects != null) && ((this.title != null) || (this.mapObjects.getInfoBubbleAdapter() != null))) {
            attachBubble(context, anchor);

            if (bubbleView != null)
                captureBubble(coordinate);
        }
    }

    /**
     * Draws the bubble body as a white fill with a one-pixel black outline and ignores the paint
     * passed to onDraw.
     */
    private static class BubbleDrawable extends ShapeDrawable {
        private final Paint fillPaint;
        private final Paint strokePaint;

        public BubbleDrawable(RectShape shape) {
            super(shape);

            fillPaint = new Paint(this.getPaint());
            fillPaint.setColor(Color.WHITE);

            strokePaint = new Paint(this.getPaint());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1);
            strokePaint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // Resizes the shape to the right and bottom of the current clip bounds before drawing,
            // so the outline follows the area being drawn.
            shape.resize(canvas.getClipBounds().right, canvas.getClipBounds().bottom);
            shape.draw(canvas, fillPaint);
            shape.draw(canvas, strokePaint);
        }
    }
}
