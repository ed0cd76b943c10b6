/*
 * Draws a speech-bubble view that wraps a content view and points a tail at a geographic anchor on
 * the map. updateLayout measures the content, projects the anchor to a screen point, and lets
 * chooseLayoutMode pick one of four layout modes and compute the frame. It then rebuilds the
 * outline path, which also sets bubbleRect, and lays out both views from that rectangle. Layout,
 * path building and touch tests share mutable geometry fields (frame, bubbleRect, tailPoint,
 * layoutMode, the overflow flags), so the order of steps inside updateLayout matters. Map
 * callbacks trigger re-layout, and shiftCount and animationStage limit the bubble to one map pan
 * and control when mode 2 may be chosen.
 */
package com.here.android.mpa.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.MotionEvent;
import android.view.View;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapObject;

/**
 * Implements BubbleMapListener so the containing map can show, hide and re-layout the bubble;
 * containingMap, contentView and pixelOffset must be set before any call that runs updateLayout,
 * because layout reads them without null checks.
 */
public class MapBubble extends View implements BubbleMapListener {

    /**
     * Arrow length in pixels; it is added to the bubble's height budget and used as the gap
     * between the tail tip and the bubble body.
     */
    private static final float ARROW_SIZE = 15.0F;
    /**
     * Side of the square corner ovals and the inset of the straight edges from each corner;
     * because arcTo inscribes the arc in that square, the visible corner radius is half this
     * value, 10 px, and arcTo's connecting line covers the other 10 px of each edge.
     */
    private static final float CORNER_RADIUS = 20.0F;
    /**
     * Set by computePrimaryOffset when the body (content plus padding and stroke on both sides) is
     * wider or taller than the primary bounds and had to be centred in them; buildPathForFrame
     * then skips its simple tail choices. computeSecondaryOffset clears both flags.
     */
    private boolean horizontalOverflow;
    private boolean verticalOverflow;
    private View contentView;
    /**
     * Screen rectangle of the bubble body without the tail, used to lay out this view; only the
     * path builders assign it, so it stays null until the first path is built.
     */
    private RectF bubbleRect;
    /**
     * bubbleRect shrunk by padding plus stroke; onDraw treats a null or zero-width value as not
     * yet laid out.
     */
    private RectF contentRect;
    /**
     * Area the current layout reserves for the bubble: tight around body and arrow in modes 0 and
     * 1 and when mode 2 pans, the whole map in mode 3.
     */
    private RectF frame;
    private Path bubblePath;
    private GeoCoordinate tailAnchor;
    /**
     * Screen projection of tailAnchor, refreshed in updateLayout and rebuildPath; pixelOffset is
     * added to it to get the tail tip.
     */
    private Point tailPoint;
    /**
     * Pixel shift applied to the projected anchor; it is stored as given and setting it triggers
     * no re-layout.
     */
    private Point pixelOffset;
    private ShapeDrawable outlineShape = new ShapeDrawable();
    private int contentWidth;
    private int contentHeight;
    private int contentPadding;
    private int strokeWidth;
    /**
     * 0: no primary bounds, bubble sits on the anchor; 1: no primary bounds with anchoredAbove,
     * kept inside the map; 2: tip inside primary bounds with anchoredAbove; 3: frame is the whole
     * map and the body is placed against the bounds. rebuildPath dispatches on this value, so
     * adjustFrameForBubble switching it to 3 changes the path built in the same pass.
     */
    private int layoutMode;
    private MapContainer containingMap;
    private int strokeColor;
    private int fillColor;
    private Rect bubbleBoundsPrimary;
    private Rect bubbleBoundsSecondary;
    private RectF cornerTopRight;
    private RectF cornerBottomRight;
    private RectF cornerBottomLeft;
    private RectF cornerTopLeft;
    private boolean drawBubbleOutline;
    /**
     * Counts map pans started by this bubble; every pan site requires it to be zero and it is only
     * ever incremented, so a bubble pans the map at most once.
     */
    private int shiftCount;
    /**
     * Incremented by each showBubble, advanced from 2 to 3 when a map animation ends while
     * visible, and forced to 3 when adjustFrameForBubble falls back; mode 2 needs it below 3 and
     * the pan in buildPathForFrame needs it at 0.
     */
    private int animationStage;
    /**
     * Selects modes 1 and 2 over 0 and 3 and enables the one-time pan in buildPathForFrame.
     */
    private boolean anchoredAbove;
    private GeoCoordinate markerPoint;

    public MapBubble(Context context) {
        super(context);
    }

    /**
     * This function builds bubble when bubble is placed on top of marker.
     *
     * @param anchorX - width
     * @param anchorY - height
     */
    private void frameAboveAnchor(float anchorX, float anchorY) {
        // Centres the frame horizontally on the tail tip with its bottom edge on the tip, so the
        // arrow ends at the anchor. Example: tip (100, 200), offset (0, 0), size 80×60 gives left
        // 60, top 140 and frame (60, 140, 140, 200).
        float left = tailPoint.x + pixelOffset.x - (anchorX / 2);
        float top = tailPoint.y + pixelOffset.y - anchorY;
        frame = new RectF(left, top, left + anchorX, top + anchorY);
    }

    /**
     * This method adjust Bubble to fit inside the Map.
     */
    private void adjustFrameInsideMap(float totalBubbleWidth, float totalBubbleHeight) {
        int dx = 0;
        int dy = 0;
        float top = (tailPoint.y + pixelOffset.y) - totalBubbleHeight;
        // dy is the distance the bubble's top would reach above y 0, as a non-positive number, and
        // stays 0 when the top is below it. Example: tip y 50 and height 139 give dy -89.
        if ((tailPoint.y + pixelOffset.y) - totalBubbleHeight > 0) {
            dy = 0;
        } else {

            dy = (int) ((tailPoint.y + pixelOffset.y) - totalBubbleHeight);

        }
        top = (tailPoint.y + pixelOffset.y) - totalBubbleHeight;
        // dx is negative by the amount the bubble would cross the left edge, or positive by the
        // amount it crosses the map frame's right edge, and 0 when it fits. Example: tip x 950,
        // width 224, map width 1000 give 950 + 112 - 1000 = 62.
        if ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2) < 0) {
            dx = (int) ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2));
        } else if ((tailPoint.x + pixelOffset.x) + (totalBubbleWidth / 2) > containingMap
                .getFrame().width()) {
            dx = (int) ((tailPoint.x + pixelOffset.x) + (totalBubbleWidth / 2) - containingMap
                    .getFrame().width());
        }
        float left = (int) ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2));
        // Pans only for a positive shift and only if this bubble has not panned before; the bubble
        // is hidden while the map moves.
        if (dx > 0 || dy > 0) {
            if (shiftCount == 0) {
                this.setVisibility(View.INVISIBLE);
                containingMap.getMapImplProxy().panBy(dx, dy, Map.Animation.LINEAR);
                shiftCount++;

            }
        }
        // The frame is placed around the current tip without applying dx or dy; the pan moves the
        // map instead, and any later layout re-projects the anchor.
        frame = new RectF(left, top, left + totalBubbleWidth, top + totalBubbleHeight);

    }

    /**
     * This method adjusts Bubble to the primary bubble bounds, panning the map
     * once when it does not fit; otherwise it falls back to the Map frame.
     */
    private void adjustFrameForBubble(float totalBubbleWidth, float totalBubbleHeight) {

        int dy = 0;
        int dx = 0;
        float top;
        float left;
        // When the body is taller than non-empty primary bounds, dy is minus half the excess and
        // the frame's top takes that value. Example: content 300, padding 10, stroke 2 give body
        // 324; with bounds height 200 the integer result is -(124)/2 = -62.
        if (contentHeight + (contentPadding * 2) + (strokeWidth * 2) > bubbleBoundsPrimary
                .height()
                && !(RectUtils.isEmpty(bubbleBoundsPrimary))) {
            dy = -((contentHeight + (contentPadding * 2) + (strokeWidth * 2)) - bubbleBoundsPrimary
                    .height()) / 2;
            top = dy;
        } else if (bubbleBoundsPrimary.contains(tailPoint.x, tailPoint.y)
                && (tailPoint.y + pixelOffset.y) - totalBubbleHeight < 0) {
            // Tip inside the bounds but the bubble would cross y 0: dy is minus (arrow plus bubble
            // height minus the tip's distance from the bounds' top), and the frame starts at the
            // bounds' top.
            dy = -(int) (ARROW_SIZE + totalBubbleHeight
                    - Math.abs(bubbleBoundsPrimary.top - tailPoint.y - pixelOffset.y));
            top = bubbleBoundsPrimary.top;
        } else {
            // Otherwise the bubble sits directly above the tip with no vertical shift.
            top = tailPoint.y + pixelOffset.y - totalBubbleHeight;
        }
        // Mirrors the vertical handling: an over-wide body is centred by half its excess;
        // otherwise dx records how far the bubble, measured from the bounds' left, crosses 0 on
        // the left or the bounds' width on the right.
        if ((contentWidth + (contentPadding * 2) + (strokeWidth * 2)) > bubbleBoundsPrimary
                .width() && !(RectUtils.isEmpty(bubbleBoundsPrimary))) {
            dx = -((contentWidth + (contentPadding * 2) + (strokeWidth * 2)) - bubbleBoundsPrimary
                    .width()) / 2;
            left = dx;
        } else if (bubbleBoundsPrimary.left + tailPoint.x + pixelOffset.x - (totalBubbleWidth / 2) < 0) {
            dx = (int) (bubbleBoundsPrimary.left + tailPoint.x + pixelOffset.x - (totalBubbleWidth / 2));
            left = (float) ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2));
        } else if (bubbleBoundsPrimary.left + tailPoint.x + pixelOffset.x + (totalBubbleWidth / 2) > bubbleBoundsPrimary
                .width()) {
            dx = (int) (bubbleBoundsPrimary.left + tailPoint.x + pixelOffset.x + (totalBubbleWidth / 2)
                    - bubbleBoundsPrimary.width());
            left = (int) ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2));
        } else {
            left = (int) ((tailPoint.x + pixelOffset.x) - (totalBubbleWidth / 2));
        }

        frame = new RectF(left, top, left + totalBubbleWidth, top + totalBubbleHeight);
        // A positive shift pans the map once and keeps the tight frame; every other case,
        // including a second request after the one pan, falls back to mode 3.
        if ((dx > 0 || dy > 0) && shiftCount == 0) {
            setVisibility(View.INVISIBLE);
            containingMap.getMapImplProxy().panBy(dx, dy, Map.Animation.LINEAR);
            shiftCount++;

        } else {
            // Stage 3 stops chooseLayoutMode from picking mode 2 again, and setting layoutMode
            // here makes the rebuildPath call that follows in updateLayout build the mode-3 path
            // over the full-map frame.
            animationStage = 3;
            layoutMode = 3;
            frame = new RectF(0, 0, containingMap.getFrame().width(), containingMap.getFrame()
                    .height());
            invalidate();

        }

    }

    /**
     * This method reset Bubble frame to Map Frame
     */
    private void resetFrameToMap() {
        // Leaves the previous frame in place while the map has no frame.
        if (containingMap.getFrame() != null) {
            frame = new RectF(0, 0, containingMap.getFrame().width(), containingMap.getFrame()
                    .height());
            invalidate();
        }
    }

    /**
     * This methods calculate Bubble according to all the layout mode.
     */
    public void updateLayout() {

        // Get current projection
        ProjectionType projectionType = containingMap.getMapImpl().getProjection();

        // No need to compute layout without a projection
        if (projectionType == null || !projectionType.isReady()) {
            // Returning here keeps every geometry field from the last completed layout, so drawing
            // and touch tests keep using the old position.
            return;
        }

        // Sizes come from the content view's last layout pass, so they are 0 until it has been
        // measured and laid out.
        contentWidth = contentView.getWidth();
        contentHeight = contentView.getHeight();

        // Only the height includes the arrow. Example: content 200×100, padding 10, stroke 2 give
        // width 200 + 20 + 4 = 224 and height 15 + 100 + 20 + 4 = 139.
        float totalBubbleHeight = ARROW_SIZE + contentHeight + (contentPadding * 2);
        totalBubbleHeight += (strokeWidth * 2);

        float totalBubbleWidth = contentWidth + (contentPadding * 2);
        totalBubbleWidth += (strokeWidth * 2);

        // The anchor is re-projected on every pass so the bubble follows map moves; a null point
        // aborts the layout and keeps the old geometry.
        tailPoint = projectionType.geoToScreen(tailAnchor);

        if (tailPoint == null) {
            return;
        }

        // Choose layout mode and compute the frame
        chooseLayoutMode(totalBubbleWidth, totalBubbleHeight);

        // Must run after chooseLayoutMode: rebuildPath reads the frame and layoutMode chosen
        // there, and its builders are what set bubbleRect, which is read just below.
        updateOutlineShape();

        if (bubbleRect != null) {

            // Content sits inside the body, inset by padding plus the full stroke width from
            // bubbleRect's top-left and keeping its measured size.
            contentRect = new RectF(bubbleRect.left + contentPadding + strokeWidth,
                    bubbleRect.top + contentPadding + strokeWidth,
                    bubbleRect.left + contentPadding + strokeWidth + contentWidth,
                    bubbleRect.top + contentPadding + strokeWidth + contentHeight);

            // Both views get truncated integer edges; onDraw repeats these calls from the stored
            // rectangles.
            layout((int) bubbleRect.left, (int) bubbleRect.top, (int) bubbleRect.right,
                    (int) bubbleRect.bottom);
            contentView.layout((int) contentRect.left, (int) contentRect.top,
                    (int) contentRect.right, (int) contentRect.bottom);

            contentView.bringToFront();

        }
    }

    /**
     * Chooses the mode, then lets the matching method compute frame: 0 when the primary bounds are
     * empty and anchoredAbove is false, 1 when they are empty and it is true, 2 when they contain
     * the offset tip with anchoredAbove set and the stage below 3, and 3 otherwise, including
     * non-empty bounds that miss the tip.
     */
    private void chooseLayoutMode(float totalWidth, float totalHeight) {

        // Bounds set through the setters win; the container's bounds are fetched only while the
        // field is still null.
        if (bubbleBoundsPrimary == null) {
            bubbleBoundsPrimary = containingMap.getBubbleBoundsPrimary();
        }
        if (bubbleBoundsSecondary == null) {
            bubbleBoundsSecondary = containingMap.getBubbleBoundsSecondary();
        }
        if (RectUtils.isEmpty(bubbleBoundsPrimary) && !(anchoredAbove)) {
            layoutMode = 0;

        } else {
            if (RectUtils.isEmpty(bubbleBoundsPrimary) && anchoredAbove) {
                layoutMode = 1;
            } else {
                if (bubbleBoundsPrimary.contains(tailPoint.x + pixelOffset.x, tailPoint.y
                        + pixelOffset.y) && anchoredAbove && animationStage < 3) {
                    layoutMode = 2;
                } else {
                    layoutMode = 3;
                }
            }
        }
        if (layoutMode == 0) {
            frameAboveAnchor(totalWidth, totalHeight);
        } else if (layoutMode == 1) {
            adjustFrameInsideMap(totalWidth, totalHeight);

        } else if (layoutMode == 2) {

            adjustFrameForBubble(totalWidth, totalHeight);

        } else if (layoutMode == 3) {

            resetFrameToMap();
        }

    }

    /**
     * Padding and stroke changes re-layout at once when content exists; before that the value is
     * only stored.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (contentView != null) {
            updateLayout();
        }
    }

    public void setContentPadding(int contentPadding) {
        this.contentPadding = contentPadding;
        if (contentView != null) {
            updateLayout();
        }
    }

    /**
     * A null view is ignored and the current content is kept.
     */
    public void setContentView(View view) {
        if (view == null) {
            return;
        }
        contentView = view;
        updateLayout();
    }

    /**
     * Layout runs at once with the new anchor, which is projected to a screen point.
     */
    public void setTailAnchor(GeoCoordinate latLong) {
        tailAnchor = latLong;
        updateLayout();
    }

    /**
     * Replacing the bounds also replaces any value fetched from the container, and the re-layout
     * applies them.
     */
    public void setBubbleBoundsPrimary(Rect rectF) {
        bubbleBoundsPrimary = rectF;
        updateLayout();
    }

    public void setBubbleBoundsSecondary(Rect rectF) {
        bubbleBoundsSecondary = rectF;
        updateLayout();
    }

    /**
     * Stores the flag only; the outline shape is attached during updateOutlineShape, so turning it
     * on shows an outline only after the next layout.
     */
    public void setDrawBubbleOutline(boolean drawBubble) {
        this.drawBubbleOutline = drawBubble;
    }

    private void updateOutlineShape() {

        // The path is rebuilt even when no outline is drawn, because the builders are what assign
        // bubbleRect.
        rebuildPath();

        if (drawBubbleOutline) {
            // The shape reads bubblePath, the colors and strokeWidth when it draws, so later
            // changes to them show on the next draw without replacing the shape.
            outlineShape.setShape(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    // Draw Bubble outline
                    paint.setColor(strokeColor);
                    // The outline is stroked first, centred on the path.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth);
                    canvas.drawPath(bubblePath, paint);

                    // Fill the Bubble
                    paint.setColor(fillColor);
                    // The fill is drawn second over the same path and covers the inner half of the
                    // stroke, leaving only the outer half visible.
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(bubblePath, paint);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        // A non-empty content rectangle means an earlier updateLayout finished; otherwise layout
        // is attempted now and nothing is drawn in this pass.
        if ((contentRect != null)
                && contentRect.right > contentRect.left) {

            // Layout is re-applied on each draw from the stored rectangles.
            layout((int) bubbleRect.left, (int) bubbleRect.top, (int) bubbleRect.right,
                    (int) bubbleRect.bottom);
            contentView.layout((int) contentRect.left, (int) contentRect.top,
                    (int) contentRect.right, (int) contentRect.bottom);

            contentView.bringToFront();

            if (drawBubbleOutline) {

                outlineShape.draw(canvas);
            }
        } else {
            updateLayout();
        }
        canvas.restore();
    }

    /**
     * Builds the four CORNER_RADIUS squares at the corners of bubbleRect used as arcTo ovals; each
     * trace method rebuilds them first so they follow the latest bubbleRect.
     */
    private void updateCornerRects() {
        cornerBottomLeft = new RectF(bubbleRect.left, bubbleRect.bottom - CORNER_RADIUS,
                bubbleRect.left + CORNER_RADIUS, bubbleRect.bottom);
        cornerTopLeft = new RectF(bubbleRect.left, bubbleRect.top, bubbleRect.left + CORNER_RADIUS,
                bubbleRect.top + CORNER_RADIUS);
        cornerTopRight = new RectF(bubbleRect.right - CORNER_RADIUS, bubbleRect.top,
                bubbleRect.right, bubbleRect.top + CORNER_RADIUS);
        cornerBottomRight = new RectF(bubbleRect.right - CORNER_RADIUS, bubbleRect.bottom
                - CORNER_RADIUS, bubbleRect.right, bubbleRect.bottom);
    }

    // Build path of the bubble with a tail on the bottom
    private void buildBottomTail() {
        float halfStroke = strokeWidth / 2f;
        float idealEdge = tailPoint.x + pixelOffset.x + 10.0F;
        float rightBound = bubbleRect.right;
        float leftBound = bubbleRect.left + contentPadding + CORNER_RADIUS;
        // The base spans tailX-20 to tailX, so tailX is ideally the tip x plus 10, which centres
        // the base on the tip; it is clamped to the right edge less padding and then to the left
        // edge plus padding and corner inset, so the left limit wins on conflict. Example: tip x
        // 150, body 100..300, padding 10: min(160, 290) = 160, max(160, 130) = 160, base 140..160.
        float tailX = Math.max(Math.min(idealEdge, rightBound - contentPadding),
                leftBound);

        bubblePath.moveTo(tailX, bubbleRect.top);
        // The contour starts at the tip, half a stroke above the offset anchor.
        bubblePath.moveTo(tailPoint.x + pixelOffset.x, tailPoint.y + pixelOffset.y - halfStroke);
        // Tail side from the tip to the base's left end on the body's bottom edge.
        bubblePath.lineTo(tailX - 20.0F, bubbleRect.bottom);

        // The outline continues left along the bottom and clockwise around the body, then returns
        // to the base's right end and closes back to the tip.
        traceRoundedRectFromBottom();
        bubblePath.lineTo(tailX, bubbleRect.bottom);
        bubblePath.close();
    }

    /**
     * Traces the body clockwise on screen from the current point on the bottom edge: bottom edge
     * leftwards, then the left, top and right edges, ending at (right - 10, bottom) after the last
     * arc.
     */
    private void traceRoundedRectFromBottom() {
        updateCornerRects();
        bubblePath.lineTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.bottom);
        // arcTo with start 90° and sweep 90° runs from the oval's bottom-middle to its left-middle
        // and first adds a straight line from the current point to that start.
        bubblePath.arcTo(cornerBottomLeft, 90, 90);
        bubblePath.lineTo(bubbleRect.left, bubbleRect.top + CORNER_RADIUS);
        bubblePath.arcTo(cornerTopLeft, 180, 90);
        bubblePath.lineTo(bubbleRect.right - CORNER_RADIUS, bubbleRect.top);
        bubblePath.arcTo(cornerTopRight, 270, 90);
        bubblePath.lineTo(bubbleRect.right, bubbleRect.bottom - CORNER_RADIUS);
        bubblePath.arcTo(cornerBottomRight, 0, 90);
    }

    private void buildLeftTail() {
        float halfStroke = strokeWidth / 2f;

        float idealEnd = tailPoint.y + pixelOffset.y + 10.0F;
        float top = bubbleRect.bottom - contentPadding;
        float bottom = bubbleRect.top + contentPadding + CORNER_RADIUS;
        // The base runs tail-20 to tail on the left edge; tail is ideally the tip y plus 10,
        // clamped to the bottom less padding and then to the top plus padding and corner inset,
        // which wins on conflict.
        float tail = Math.max(Math.min(idealEnd, top), bottom);
        bubblePath.moveTo(bubbleRect.left, tail);
        // Here the tip sits half a stroke below the offset anchor.
        bubblePath.moveTo(tailPoint.x + pixelOffset.x, tailPoint.y + pixelOffset.y + halfStroke);
        bubblePath.lineTo(bubbleRect.left, tail - 20.0F);

        // Tracing from the left edge goes up and clockwise around, ending at (left, bottom - 10);
        // the line back to tail closes the base.
        traceRoundedRectFromLeft();

        bubblePath.lineTo(bubbleRect.left, tail);
        bubblePath.close();
    }

    /**
     * Same clockwise trace, started on the left edge going up.
     */
    private void traceRoundedRectFromLeft() {
        updateCornerRects();

        bubblePath.lineTo(bubbleRect.left, bubbleRect.top + CORNER_RADIUS);
        bubblePath.arcTo(cornerTopLeft, 180, 90);
        bubblePath.lineTo(bubbleRect.right - CORNER_RADIUS, bubbleRect.top);
        bubblePath.arcTo(cornerTopRight, 270, 90);
        bubblePath.lineTo(bubbleRect.right, bubbleRect.bottom - CORNER_RADIUS);
        bubblePath.arcTo(cornerBottomRight, 0, 90);
        bubblePath.lineTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.bottom);
        bubblePath.arcTo(cornerBottomLeft, 90, 90);
    }

    private void buildRightTail() {
        float halfStroke = strokeWidth / 2f;

        float topClamp = bubbleRect.top + contentPadding;
        float bottomClamp = bubbleRect.bottom - contentPadding - CORNER_RADIUS;
        float profileCoord = tailPoint.y + pixelOffset.y - 10.0F;
        float maxProfile = Math.max(profileCoord, topClamp);
        // The base runs tailY to tailY+20 on the right edge, with tailY ideally the tip y minus
        // 10; the top clamp is applied first and the bottom clamp last, so the bottom limit wins
        // on conflict, the reverse of the left and bottom tails.
        float tailY = Math.min(maxProfile, bottomClamp);
        bubblePath.moveTo(tailPoint.x + pixelOffset.x, tailPoint.y + pixelOffset.y + halfStroke);
        bubblePath
                .lineTo(bubbleRect.right, tailY + 20.0F
                );

        // Tracing from the right edge goes down and clockwise around, ending at (right, top + 10).
        traceRoundedRectFromRight();

        bubblePath.lineTo(bubbleRect.right, tailY);
        bubblePath.close();

    }

    private void traceRoundedRectFromRight() {
        updateCornerRects();

        bubblePath.lineTo(bubbleRect.right, bubbleRect.bottom - CORNER_RADIUS);
        bubblePath.arcTo(cornerBottomRight, 0, 90);
        bubblePath.lineTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.bottom);
        bubblePath.arcTo(cornerBottomLeft, 90, 90);
        bubblePath.lineTo(bubbleRect.left, bubbleRect.top + CORNER_RADIUS);
        bubblePath.arcTo(cornerTopLeft, 180, 90);
        bubblePath.lineTo(bubbleRect.right - CORNER_RADIUS, bubbleRect.top);
        bubblePath.arcTo(cornerTopRight, 270, 90);
    }

    private void buildTopTail() {
        float halfStroke = strokeWidth / 2f;

        float clampLeft = bubbleRect.left + contentPadding;
        float clampRight = bubbleRect.right - contentPadding - CORNER_RADIUS;
        float proposedX = tailPoint.x + pixelOffset.x - 10.0F;
        float protestedX = Math.max(proposedX, clampLeft);
        // Top-edge base tailX to tailX+20, with tailX ideally the tip x minus 10, clamped on the
        // left first and the right last, so the right limit wins on conflict. Example: tip x 150,
        // body 100..300, padding 10: max(140, 110) = 140, min(140, 270) = 140, base 140..160.
        float tailX = Math.min(protestedX, clampRight);

        bubblePath.moveTo(tailX, bubbleRect.top);
        bubblePath.moveTo(tailPoint.x + pixelOffset.x, tailPoint.y + pixelOffset.y + halfStroke);
        // The base's right end is truncated to an integer x.
        bubblePath.lineTo((int) (tailX + 20.0), bubbleRect.top);

        traceRoundedRectFromTop();

        bubblePath.lineTo(tailX, bubbleRect.top);
        bubblePath.close();
    }

    /**
     * Clockwise trace started on the top edge going right; it ends at (left + 10, top), and the
     * caller's line back to tailX closes the base.
     */
    private void traceRoundedRectFromTop() {
        updateCornerRects();

        bubblePath.lineTo(bubbleRect.right - CORNER_RADIUS, bubbleRect.top);
        bubblePath.arcTo(cornerTopRight, 270, 90);
        bubblePath.lineTo(bubbleRect.right, bubbleRect.bottom - CORNER_RADIUS);
        bubblePath.arcTo(cornerBottomRight, 0, 90);
        bubblePath.lineTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.bottom);
        bubblePath.arcTo(cornerBottomLeft, 90, 90);
        bubblePath.lineTo(bubbleRect.left, bubbleRect.top + CORNER_RADIUS);
        bubblePath.arcTo(cornerTopLeft, 180, 90);
    }


    /**
     * Path for modes 0 and 1: the tip is the frame's bottom-centre raised by half a stroke, and
     * the base is 20 px wide, centred under the body.
     */
    private void buildFrameBottomTail() {
        float halfStroke = strokeWidth / 2f;
        PointF tailMidpoint = new PointF(frame.left + (frame.width() / 2), frame.top
                + frame.height()
                - halfStroke);
        // bubbleRect covers only the body: inset by the truncated half stroke at the top-left and
        // ending content + 2·padding + stroke past the frame's left and top, leaving the arrow
        // below. Example: frame top 140, content height 100, padding 10, stroke 4 give a body from
        // 142 to 264, while the frame bottom is 283.
        bubbleRect = new RectF(frame.left + (int) halfStroke, frame.top + (int) halfStroke,
                frame.left + contentWidth + (contentPadding * 2) + strokeWidth,
                frame.top + contentHeight + (contentPadding * 2) + strokeWidth);

        bubblePath.moveTo(tailMidpoint.x, tailMidpoint.y);

        bubblePath.lineTo(
                bubbleRect.left + (bubbleRect.width() / 2) - 10.0F, bubbleRect.bottom);

        traceRoundedRectFromBottom();

        bubblePath.lineTo(
                bubbleRect.left + (bubbleRect.width() / 2) + 10.0F, bubbleRect.bottom);
        bubblePath.close();

    }

    /**
     * Path for mode 2. The body fills the frame's top-left as in buildFrameBottomTail; when it
     * fits the primary bounds in both directions the tail is centred under the body, otherwise the
     * base is clamped near the tip's x as in buildBottomTail.
     */
    private void buildAnchoredPath() {
        float halfStroke = strokeWidth / 2f;

        PointF tailMidpoint = new PointF(frame.left + (frame.width() / 2), (int) (frame.top
                + frame.height() - halfStroke));
        bubbleRect = new RectF(frame.left + (int) halfStroke, frame.top + (int) halfStroke,
                frame.left + contentWidth + (contentPadding * 2) + strokeWidth,
                frame.top + contentHeight + (contentPadding * 2) + strokeWidth);

        // Bubble fits inside the primary bounds
        if ((contentWidth + contentPadding * 2 + (strokeWidth * 2)) <= bubbleBoundsPrimary
                .width()
                && (contentHeight + contentPadding * 2 + (strokeWidth * 2)) <= bubbleBoundsPrimary
                .height()) {

            bubblePath.moveTo(tailMidpoint.x, tailMidpoint.y);
            bubblePath.lineTo((float) (bubbleRect.left + bubbleRect.width() / 2.0 - 10.0), bubbleRect.bottom);

            traceRoundedRectFromBottom();

            bubblePath.lineTo((float) (bubbleRect.left + bubbleRect.width() / 2.0 + 10.0), bubbleRect.bottom);
            bubblePath.close();

        } else {
            // Tail base is clamped inside the bubble rect near the anchor's x

            float idealEdge = tailPoint.x + pixelOffset.x + 10.0F;
            float rightBound = bubbleRect.right;
            float leftBound = bubbleRect.left + contentPadding + CORNER_RADIUS;
            float tailX = Math.max(Math.min(idealEdge, rightBound
                    - contentPadding), leftBound);

            bubblePath.moveTo(tailX, (tailPoint.y + pixelOffset.y - halfStroke));
            // The contour starts ARROW_SIZE below the body under the tip x rather than at the
            // projected anchor.
            bubblePath.moveTo(tailPoint.x + pixelOffset.x,
                    bubbleRect.top + bubbleRect.height() + ARROW_SIZE);
            bubblePath.lineTo(tailX - 20.0F, bubbleRect.bottom);

            traceRoundedRectFromBottom();

            bubblePath.lineTo(tailX, bubbleRect.bottom);
            bubblePath.close();
        }
    }

    /**
     * Computes the body's top-left for mode 3 inside the primary bounds: centred when the body is
     * too large, otherwise above or below the tip and clamped to stay inside. It sets both
     * overflow flags, which buildPathForFrame reads right after.
     */
    private Point computePrimaryOffset() {
        int trLeft = 0;
        int trTop = 0;

        // Example of the centring: bounds top 0 and height 200, content 300, padding 10, stroke 2
        // give 0 + 100 - 150 - 10 - 2 = -62.
        if (contentHeight + (contentPadding * 2) + (strokeWidth * 2) > bubbleBoundsPrimary
                .height()) {
            // Anchor bubble to the center of primary bounds
            trTop = bubbleBoundsPrimary.top + bubbleBoundsPrimary.height() / 2
                    - contentHeight / 2 - contentPadding - strokeWidth;
            verticalOverflow = true;

        } else {
            // If tailPoint is outside of primary bounds,
            // anchor bubble toward the top or bottom of primary bounds
            if (!bubbleBoundsPrimary.contains(tailPoint.x, tailPoint.y)) {
                // Containment is tested on the raw projected point, while the above-or-below
                // choice compares the offset tip with the bounds' height.
                if (tailPoint.y + pixelOffset.y > bubbleBoundsPrimary.height()) {
                    float idealRefline = tailPoint.y - ARROW_SIZE + pixelOffset.y;
                    float minBound = bubbleBoundsPrimary.bottom;
                    float maxBound = bubbleBoundsPrimary.top;
                    // The body's bottom goes ARROW_SIZE above the tip, clamped between the bounds'
                    // top and bottom; the top edge then subtracts the content view's current
                    // height, padding and stroke.
                    float bright = Math.max(Math.min(idealRefline, minBound), maxBound);
                    trTop = (int) (bright - contentView.getHeight() - contentPadding * 2 - strokeWidth * 2);
                    verticalOverflow = false;
                } else {
                    float idlBRefline = tailPoint.y + ARROW_SIZE + pixelOffset.y;
                    float minBound = bubbleBoundsPrimary.top;
                    float maxBound = bubbleBoundsPrimary.bottom - contentHeight - contentPadding
                            * 2 - strokeWidth * 2;

                    // Below the tip: the top edge goes ARROW_SIZE under the tip, clamped so the
                    // body stays between the bounds' top and bottom.
                    float bright = Math.min(Math.max(idlBRefline, minBound), maxBound);
                    trTop = (int) bright;
                    verticalOverflow = false;
                }
            } else {
                // If tailPoint is inside of primary bound, position bubble above markers
                if (tailPoint.y + pixelOffset.y > (bubbleBoundsPrimary.top + contentHeight
                        + (contentPadding * 2) + (strokeWidth * 2) + ARROW_SIZE)) {
                    // Room above the tip: the body's bottom sits ARROW_SIZE above it, clamped
                    // between the bounds' top plus the body height and the bounds' bottom.
                    // Example: bounds 0..600, body height 140, tip y 300: 300 > 155, clamp gives
                    // 285, top 145.
                    float top = bubbleBoundsPrimary.bottom;
                    float minIdl = tailPoint.y - ARROW_SIZE + pixelOffset.y;
                    float maxB = bubbleBoundsPrimary.top + contentHeight + contentPadding * 2
                            + strokeWidth * 2;
                    float bottom = -contentHeight - contentPadding * 2 - strokeWidth * 2;
                    trTop = (int) (Math.max(Math.min(minIdl, top), maxB) + bottom);
                    verticalOverflow = false;

                } else {
                    // Too little room above, so the body goes below the tip with the same clamp as
                    // the outside case.
                    float minIdt = tailPoint.y + ARROW_SIZE + pixelOffset.y;
                    float max = bubbleBoundsPrimary.top;
                    float maxB = bubbleBoundsPrimary.bottom - contentHeight - contentPadding
                            * 2 - strokeWidth * 2;
                    float maxOfAll = Math.min(Math.max(minIdt, max), maxB);
                    trTop = (int) maxOfAll;

                    verticalOverflow = false;

                }
            }
        }
        // An over-wide bubble is centred in the bounds. Otherwise it is centred on the anchor,
        // clamped so the whole bubble stays within the bounds.
        if ((contentWidth + (contentPadding * 2) + (strokeWidth * 2)) > bubbleBoundsPrimary
                .width()) {
            // Anchor bubble to the center of primary bounds
            trLeft = (bubbleBoundsPrimary.left + bubbleBoundsPrimary.width() / 2
                    - contentWidth / 2 - contentPadding - strokeWidth);
            horizontalOverflow = true;

        } else {
            float idealLeft = tailPoint.x + pixelOffset.x - contentWidth / 2 - contentPadding - strokeWidth;
            float maxLeft = bubbleBoundsPrimary.right - contentWidth - contentPadding * 2 - strokeWidth * 2;
            // Example: tip x 500, content 200, padding 10, stroke 2, bounds 0..400: ideal 500 -
            // 100 - 12 = 388, max(388, 0) = 388, min(388, 176) = 176, so the body touches the
            // bounds' right.
            trLeft = (int) Math.min(Math.max(idealLeft, bubbleBoundsPrimary.left), maxLeft);
            horizontalOverflow = false;
        }

        return new Point(trLeft, trTop);
    }

    /**
     * Counterpart of computePrimaryOffset for the secondary bounds, used by buildPathAtPointer. It
     * has no centring case: every branch places the body above or below the tip and beside or
     * around it horizontally, and both overflow flags are cleared.
     */
    private Point computeSecondaryOffset() {
        int trLeft = 0;
        int trTop = 0;

        if (!bubbleBoundsSecondary.contains(tailPoint.x, tailPoint.y)) {
            // If tailPoint is outside of secondary bounds,
            // anchor bubble toward the top or bottom of secondary bounds
            if (tailPoint.y + pixelOffset.y > bubbleBoundsSecondary.height()) {
                float idlBRefline = tailPoint.y - ARROW_SIZE + pixelOffset.y;
                float minBound = bubbleBoundsSecondary.bottom;
                float maxBound = bubbleBoundsSecondary.top;
                float bright = Math.max(Math.min(idlBRefline, minBound), maxBound);
                trTop = (int) (bright + (-contentHeight - contentPadding * 2 - strokeWidth * 2));
                verticalOverflow = false;

            } else {
                float idlBRefline = tailPoint.y + ARROW_SIZE + pixelOffset.y;
                float minBound = bubbleBoundsSecondary.top;
                float maxBound = bubbleBoundsSecondary.bottom - contentHeight - contentPadding
                        * 2 - strokeWidth * 2;

                float bright = Math.min(Math.max(idlBRefline, minBound), maxBound);
                trTop = (int) bright;
                verticalOverflow = false;

            }
        } else {
            // Anchor secondary bubble bottom edge toward markers
            if (tailPoint.y + pixelOffset.y > bubbleBoundsSecondary.top + contentHeight
                    + (contentPadding * 2) + (strokeWidth * 2) + ARROW_SIZE) {

                float minIdl = tailPoint.y - ARROW_SIZE + pixelOffset.y;
                float maxB = bubbleBoundsSecondary.top + contentHeight + contentPadding * 2
                        + strokeWidth * 2;
                float bottom = -contentHeight - contentPadding * 2 - strokeWidth * 2;
                trTop = (int) ((float) Math.max(Math.min(minIdl, bubbleBoundsSecondary.bottom),
                        maxB) + bottom);
                verticalOverflow = false;

            } else {
                float minIdt = tailPoint.y + ARROW_SIZE + pixelOffset.y;
                float max = bubbleBoundsSecondary.top;
                float maxB = bubbleBoundsSecondary.bottom - contentHeight - contentPadding * 2
                        - strokeWidth * 2;
                float maxOfAll = Math.min(
                        Math.max(minIdt, max),
                        maxB);
                trTop = (int) maxOfAll;
                verticalOverflow = false;

            }
        }

        // Tip near the left edge: closer than half the content width plus twice padding and stroke
        // plus the arrow. A landscape map (width over 1.5 times height) puts the body to the tip's
        // right; otherwise it is centred on the raw tip x and only kept off the bounds' left.
        // Example: 1000×600 counts as landscape since 1000 > 900.
        if (tailPoint.x + pixelOffset.x < contentWidth / 2 + (contentPadding * 2) + (strokeWidth * 2)
                + (ARROW_SIZE)) {

            // Map is much wider than tall
            if (containingMap
                    .getFrame().width() > containingMap.getFrame().height() * 1.5) {
                // Left edge ARROW_SIZE right of the tip, clamped between the bounds' left and
                // their right less the body width.
                float maxB = bubbleBoundsSecondary.right - contentWidth - contentPadding
                        * 2 - strokeWidth * 2;
                float min = Math.min(
                        Math.max(tailPoint.x + ARROW_SIZE + pixelOffset.x,
                                bubbleBoundsSecondary.left), maxB);
                trLeft = (int) min;
                horizontalOverflow = false;

            } else {
                // Give preference to anchoring to tailPoint
                trLeft = (int) Math.max(bubbleBoundsSecondary.left,
                        tailPoint.x - contentWidth / 2 - contentPadding - strokeWidth);
                horizontalOverflow = false;

            }

        } else {
            // Map is much wider than tall
            if (containingMap
                    .getFrame().width() > containingMap.getFrame().height() * 1.5) {

                // Landscape, tip away from the left edge: the body's right edge goes ARROW_SIZE
                // left of the tip, clamped between the bounds' left plus the body width and the
                // bounds' right, then the body width is subtracted to get the left edge.
                float maxBound = bubbleBoundsSecondary.left + contentWidth + contentPadding
                        * 2 + strokeWidth * 2;
                float reftwoLine = tailPoint.x - ARROW_SIZE + pixelOffset.x;
                float minBound = bubbleBoundsSecondary.right;
                float bottom = -contentWidth - contentPadding * 2 - strokeWidth * 2;
                trLeft = (int) (Math.max(Math.min(reftwoLine, minBound), maxBound) + bottom);
                horizontalOverflow = false;

            } else {
                // Give preference to anchoring to tailPoint
                float maxB = bubbleBoundsSecondary.right - contentWidth - contentPadding
                        * 2 - strokeWidth * 2;
                // Otherwise centred on the raw tip x, limited only so the body does not pass the
                // bounds' right.
                float right = tailPoint.x - (contentWidth / 2) - contentPadding - strokeWidth;
                trLeft = (int) (Math.min(maxB, right));
                horizontalOverflow = false;

            }
        }

        return new Point(trLeft, trTop);
    }

    /**
     * Path for mode 3: places the body with computePrimaryOffset and picks a tail side. With no
     * overflow, the first of below, left, right and above that holds for the offset tip selects
     * the tail; the remaining cases are settled in the innermost block.
     */
    private void buildPathForFrame() {
        float halfStroke = strokeWidth / 2f;

        Point trLeftTop = computePrimaryOffset();

        bubbleRect = new RectF(frame.left + (int) halfStroke, frame.top
                + (int) (halfStroke),
                frame.left + contentWidth + (contentPadding * 2) + strokeWidth,
                frame.top + contentHeight + (contentPadding * 2) + strokeWidth);

        // The body is placed from the computed offset, shifted by the truncated half stroke.
        int left = (int) (trLeftTop.x + halfStroke);
        int top = (int) (trLeftTop.y + halfStroke);
        bubbleRect = new RectF(
                left,
                top,
                left + contentWidth + (contentPadding * 2) + strokeWidth,
                top + contentHeight + (contentPadding * 2) + strokeWidth);

        // Bubble should point to the LatLong coordinate
        // BottomMid
        if (!((tailPoint.y + pixelOffset.y) > bubbleRect.top + bubbleRect.height() + halfStroke)
                || verticalOverflow || horizontalOverflow) {
            // LeftMid
            if (!(tailPoint.x + pixelOffset.x < bubbleRect.left) || verticalOverflow
                    || horizontalOverflow) {
                // RightMid
                if (!(tailPoint.x + pixelOffset.x > bubbleRect.left + halfStroke
                        + bubbleRect.width())
                        || verticalOverflow || horizontalOverflow) {
                    // TopMid
                    if (!(tailPoint.y + pixelOffset.y < bubbleRect.top)
                            || verticalOverflow || horizontalOverflow) {
                        // Reached when an overflow flag is set or the tip lies within the body's
                        // span. With overflow and the raw tip outside the body, the tail side is
                        // chosen in the same below, left, right, above order, with no tail if none
                        // holds.
                        if (!(bubbleRect.contains(tailPoint.x, tailPoint.y))
                                && (verticalOverflow || horizontalOverflow)) {
                            if (tailPoint.y + pixelOffset.y > bubbleRect.top
                                    + bubbleRect.height() + halfStroke) {
                                buildBottomTail();
                            } else if (tailPoint.x + pixelOffset.x < bubbleRect.left) {
                                buildLeftTail();
                                // RightMid
                            } else if (tailPoint.x + pixelOffset.x > halfStroke
                                    + bubbleRect.left + bubbleRect.width()) {
                                buildRightTail();

                            } else if (tailPoint.y + pixelOffset.y < bubbleRect.top) {
                                buildTopTail();
                            } else {
                                bubblePath.moveTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.top);
                                bubblePath.moveTo(bubbleRect.left, bubbleRect.bottom);

                                traceRoundedRectFromLeft();
                                bubblePath.close();
                            }
                        } else if (bubbleRect.contains(tailPoint.x, tailPoint.y)
                                && anchoredAbove && shiftCount == 0 && animationStage == 0) {
                            // dy is minus (body height plus arrow minus the tip's distance from
                            // the body's top). Example: body height 140, top 200, tip y 260: 140 +
                            // 15 - 60 = 95, so dy is -95.
                            float halfH = (float) bubbleRect.height() + ARROW_SIZE
                                    - Math.abs(bubbleRect.top - tailPoint.y - pixelOffset.y);
                            if (shiftCount == 0) {
                                int dx = 0;
                                int dy = -(int) halfH;

                                // Hidden during the pan, as at the other pan sites; shiftCount
                                // then blocks further pans.
                                setVisibility(View.INVISIBLE);
                                containingMap.getMapImplProxy().panBy(dx, dy,
                                        Map.Animation.LINEAR);
                                shiftCount++;

                            }

                            // The tail reuses the bottom-tail clamp and starts ARROW_SIZE below
                            // the body.
                            float idealEdge = tailPoint.x + pixelOffset.x + 10.0F;
                            float rightBound = bubbleRect.right;
                            float leftBound = bubbleRect.left + contentPadding + CORNER_RADIUS;
                            float tailX = Math.max(
                                    Math.min(idealEdge, rightBound
                                            - contentPadding), leftBound);

                            bubblePath.moveTo(tailX, (tailPoint.y + pixelOffset.y - halfStroke));
                            bubblePath.moveTo(tailPoint.x + pixelOffset.x,
                                    bubbleRect.top + bubbleRect.height() + ARROW_SIZE);
                            bubblePath.lineTo(tailX - 20.0F, bubbleRect.bottom);

                            traceRoundedRectFromBottom();

                            bubblePath.lineTo(tailX, bubbleRect.bottom);
                            bubblePath.close();

                        } else if (bubbleBoundsPrimary.contains(tailPoint.x,
                                tailPoint.y) && (verticalOverflow || horizontalOverflow)) {

                            // Overflowing body with the raw tip inside the primary bounds: drawn
                            // without a tail.
                            bubblePath.moveTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.top);
                            bubblePath.moveTo(bubbleRect.left, bubbleRect.bottom);

                            traceRoundedRectFromLeft();

                            bubblePath.close();
                        } else if (RectUtils.isEmpty(bubbleBoundsSecondary)) {
                            // No secondary bounds to fall back to, so the body keeps its primary
                            // placement and gets no tail.
                            bubblePath.moveTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.top);
                            bubblePath.moveTo(bubbleRect.left, bubbleRect.bottom);

                            traceRoundedRectFromLeft();

                            bubblePath.close();
                        } else {
                            // Otherwise the body is placed again against the secondary bounds.
                            buildPathAtPointer();

                        }
                    } else {
                        // Tip above the body with no overflow.
                        buildTopTail();
                    }
                } else {
                    // Tip right of the body with no overflow.
                    buildRightTail();
                }
            } else {
                // Tip left of the body with no overflow.
                buildLeftTail();
            }
        } else {

            // Tip below the body with no overflow.
            buildBottomTail();
        }

    }


    /**
     * Places the body against the secondary bounds and chooses its tail. The raw tip is tested
     * against the body grown by ARROW_SIZE on every side; inside that band there is no room for an
     * arrow, so the body is drawn without a tail.
     */
    private void buildPathAtPointer() {

        float halfStroke = strokeWidth / 2f;

        Point trLeftTop = computeSecondaryOffset();

        bubbleRect = new RectF(trLeftTop.x + halfStroke, trLeftTop.y + halfStroke, trLeftTop.x
                + halfStroke + contentWidth + (contentPadding * 2)
                + strokeWidth, trLeftTop.y + halfStroke + contentHeight
                + (contentPadding * 2) + strokeWidth
        );

        // Bubble rect grown by the arrow size on every side
        RectF testStroke = new RectF(bubbleRect.left - ARROW_SIZE, bubbleRect.top
                - ARROW_SIZE, bubbleRect.right + ARROW_SIZE,
                bubbleRect.bottom + ARROW_SIZE);

        if (testStroke.contains(tailPoint.x, tailPoint.y)) {
            bubblePath.moveTo(bubbleRect.left + CORNER_RADIUS, bubbleRect.top);
            bubblePath.moveTo(bubbleRect.left, bubbleRect.bottom);

            traceRoundedRectFromLeft();
            bubblePath.close();
            // BottomMid
        } else if (tailPoint.y + pixelOffset.y > bubbleRect.top + bubbleRect.height()
                + halfStroke) {
            // Tail sides are tried as below, left, right, with above as the last resort.
            buildBottomTail();
            // LeftMid
        } else if (tailPoint.x + pixelOffset.x < bubbleRect.left) {
            buildLeftTail();
            // RightMid
        } else if (tailPoint.x + pixelOffset.x > halfStroke + bubbleRect.left
                + bubbleRect.width()) {
            buildRightTail();

        } else {
            buildTopTail();

        }

    }

    /**
     * Rebuilds bubblePath for the current layoutMode. A fresh empty path replaces the old one
     * first, so an early return leaves nothing to draw while bubbleRect keeps its last value.
     */
    private void rebuildPath() {
        bubblePath = new Path();

        // Get current projection
        ProjectionType projectionType = containingMap.getMapImpl().getProjection();

        // No need to compute path without a projection
        if (projectionType == null || !projectionType.isReady() || frame == null) {
            return;
        }

        tailPoint = projectionType.geoToScreen(tailAnchor);

        // Modes 0 and 1 share the centred bottom tail, mode 2 may clamp it, and mode 3 places the
        // body against the bounds.
        if (layoutMode == 1 || layoutMode == 0) {
            buildFrameBottomTail();

        } else if (layoutMode == 2) {
            buildAnchoredPath();

        } else if (layoutMode == 3) {
            buildPathForFrame();

        }

    }

    /**
     * True only for a single-pointer event whose truncated coordinates fall in bubbleRect; false
     * before any path has been built.
     */
    @SuppressLint("NewApi")
    public boolean containsTouch(MotionEvent event) {
        if (bubbleRect != null) {
            if (event.getPointerCount() == 1
                    && bubbleRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showBubble(MapContainer containingMap) {

        setVisibility(View.VISIBLE);
        // Stage 0 lasts only until the first show, the only window in which buildPathForFrame may
        // pan.
        animationStage++;
        updateLayout();
    }

    @Override
    public void refreshLayout(MapContainer containingMap) {
        updateLayout();
    }

    @Override
    public void hideBubble(MapContainer containingMap, boolean showDefaultBubble) {
        // Hides this view and the content but keeps all geometry and counters, so the next show
        // continues from the same stage.
        this.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMapAnimationEnd(MapContainer containingMap, Map.Animation animation, boolean cancelled) {
        // Every pan site sets the bubble INVISIBLE first, so animation ends arriving while it is
        // hidden return without re-layout.
        if (this.getVisibility() == View.INVISIBLE) {
            return;
        }
        // The stage only grows, so once it reaches 3 here mode 2 is never chosen again for this
        // bubble.
        if (animationStage == 2) {
            animationStage++;
        }

        updateLayout();

    }

    /**
     * Attaching, object changes and generic map events need no re-layout, so these callbacks are
     * empty.
     */
    @Override
    public void onMapAttached(MapContainer containingMap) {
    }

    @Override
    public void onObjectAdded(MapContainer containingMap, MapObject object) {
    }

    @Override
    public void onObjectRemoved(MapContainer containingMap, MapObject object) {
    }

    @Override
    public void onMapEvent(MapContainer containingMap, MapEventListener listener) {
    }

    public RectF getFrame() {
        return frame;
    }

    /**
     * Only stores the frame; chooseLayoutMode replaces it on the next layout unless mode 3 finds
     * the map without a frame.
     */
    public void setFrame(RectF frame) {
        this.frame = frame;
    }

    public int getStrokeColorARGB() {
        return strokeColor;
    }

    /**
     * Read by the outline shape at draw time; no re-layout or redraw is requested.
     */
    public void setStrokeColorARGB(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getContentPadding() {
        return contentPadding;
    }

    public int getFillColorARGB() {
        return fillColor;
    }

    public void setFillColorARGB(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public View getContentView() {
        return contentView;
    }

    public GeoCoordinate getTailAnchor() {
        return tailAnchor;
    }

    public Point getPixelOffset() {
        return pixelOffset;
    }

    /**
     * No re-layout happens here; the next updateLayout uses the new offset.
     */
    public void setPixelOffset(Point offset) {
        this.pixelOffset = offset;
    }

    public MapContainer getContainingMap() {
        return containingMap;
    }

    /**
     * Must be set before any layout, which reads the container's projection, bounds and frame.
     */
    public void setContainingMap(MapContainer containingMap) {
        this.containingMap = containingMap;
    }

    public Rect getBubbleBoundsPrimary() {
        return bubbleBoundsPrimary;
    }

    public Rect getBubbleBoundsSecondary() {
        return bubbleBoundsSecondary;
    }

    public GeoCoordinate getMarkerPoint() {
        return markerPoint;
    }

    public void setMarkerPoint(GeoCoordinate markerPoint) {
        this.markerPoint = markerPoint;
    }

}
