// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves: only the members this project calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;
import java.util.Locale;

/**
 * Draws its line data sets as polylines (or smooth curves) with optional fill, plain axes, grid
 * lines and labels. Both y axes share one range, from the left axis minimum (or the smallest value)
 * to the largest value. A tap selects the nearest point of the first line and reports it to the
 * listener. There is no dragging, zooming, legend or animation.
 */
public class LineChart extends View implements LineDataProvider {
    private final float dp;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path fillPath = new Path();
    private final RectF content = new RectF();

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private Description description = new Description();
    private LineData data;
    private Highlight[] highlights = new Highlight[0];
    private OnChartValueSelectedListener selectionListener;
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean drawGridBackground;
    private String noDataText = "No chart data available.";
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(dp);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setDragEnabled(boolean enabled) {
        // No drag gesture in this stand-in.
    }

    public void setScaleEnabled(boolean enabled) {
        // No zoom gesture in this stand-in.
    }

    public void setBorderWidth(float width) {
        // Chart borders are never drawn (they are off by default), so the width has no effect.
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
        invalidate();
    }

    /** Drawn at each highlighted point, moved by the marker's offset. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    /** Replaces the data and clears the highlights. */
    public void setData(LineData data) {
        this.data = data;
        highlights = new Highlight[0];
        invalidate();
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Null or an empty array clears the highlights. */
    public void highlightValues(Highlight[] values) {
        highlights = values != null ? values : new Highlight[0];
        invalidate();
    }

    /** Ranges are worked out on every draw, so a redraw is all that is needed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    private boolean hasData() {
        if (data == null) return false;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() > 0) return true;
        }
        return false;
    }

    private void computeBounds() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            dataYMin = Math.min(dataYMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        // The range gets no extra space above or below, unlike MPAndroidChart's default 10%
        // spacing on each y axis, and only the left axis's minimum is read.
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : dataYMin;
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
        // Label room is a fixed 32dp per labelled side rather than measured from the label text as
        // MPAndroidChart does.
        float labelWidth = 32 * dp;
        content.set(getPaddingLeft() + (axisLeft.isDrawLabelsEnabled() ? labelWidth : 8 * dp),
                getPaddingTop() + 8 * dp,
                getWidth() - getPaddingRight() - (axisRight.isDrawLabelsEnabled() ? labelWidth : 8 * dp),
                getHeight() - getPaddingBottom() - (xAxis.isDrawLabelsEnabled() ? textPaint.getTextSize() + 8 * dp : 8 * dp));
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeBounds();
        if (content.width() <= 0 || content.height() <= 0) return;
        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }
        drawYAxes(canvas);
        drawXAxis(canvas);
        canvas.save();
        canvas.clipRect(content);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlightLines(canvas);
        canvas.restore();
        String text = description != null ? description.getText() : null;
        if (text != null && !text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, content.right, content.bottom - 4 * dp, textPaint);
        }
        drawMarkers(canvas);
    }

    private void drawYAxes(Canvas canvas) {
        boolean grid = axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled();
        float textOffset = textPaint.getTextSize() / 3;
        // Always five evenly spaced values, so 0 to 10 gives 0, 2.5, 5, 7.5 and 10; MPAndroidChart
        // picks rounded steps from the axis label count instead.
        for (int i = 0; i <= 4; i++) {
            float value = yMin + (yMax - yMin) * i / 4;
            float y = py(value);
            if (grid) canvas.drawLine(content.left, y, content.right, y, gridPaint);
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // Y labels always use format below and never a formatter set on the y axes, which
                // MPAndroidChart would apply.
                canvas.drawText(format(value), content.left - 4 * dp, y + textOffset, textPaint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(value), content.right + 4 * dp, y + textOffset, textPaint);
            }
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
        }
    }

    /** Labels and grid lines sit at the points of the first line, at most about six of them. */
    private void drawXAxis(Canvas canvas) {
        ILineDataSet first = data.getDataSets().get(0);
        int count = first.getEntryCount();
        // 13 points give step (13 + 5) / 6 = 3, with labels at indices 0, 3, 6, 9 and 12;
        // MPAndroidChart spaces x labels by axis range and granularity, not by entries.
        int step = Math.max(1, (count + 5) / 6);
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i += step) {
            float value = first.getEntryForIndex(i).getX();
            float x = px(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = formatter != null ? formatter.getFormattedValue(value, xAxis) : format(value);
                // Labels always go below the plot whatever the x axis position; MPAndroidChart's x
                // axis defaults to the top.
                canvas.drawText(label, x, content.bottom + textPaint.getTextSize() + 4 * dp, textPaint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) return;
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            IFillFormatter formatter = set.getFillFormatter();
            float fillY = py(formatter != null ? formatter.getFillLinePosition(set, this) : yMin);
            fillY = Math.max(content.top, Math.min(content.bottom, fillY));
            fillPath.set(path);
            fillPath.lineTo(prevX, fillY);
            fillPath.lineTo(px(set.getEntryForIndex(0).getX()), fillY);
            fillPath.close();
            fillPaint.setColor(set.getFillColor());
            // Alpha is fixed at 85, MPAndroidChart's default; a set's own fill alpha is never
            // read.
            fillPaint.setAlpha(85);
            canvas.drawPath(fillPath, fillPaint);
        }
        linePaint.setColor(set.getColor());
        // Line width is fixed at 2dp; the set's own line width, which MPAndroidChart applies, is
        // not read.
        linePaint.setStrokeWidth(2 * dp);
        canvas.drawPath(path, linePaint);
        boolean values = data.isDrawValuesEnabled();
        if (values) textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count && (values || set.isDrawCirclesEnabled()); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                fillPaint.setColor(set.getColor());
                // Circle radius, hole radius and hole colour are fixed here instead of taken from
                // the set.
                canvas.drawCircle(x, y, 4 * dp, fillPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    fillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 2 * dp, fillPaint);
                }
            }
            if (values) canvas.drawText(format(e.getY()), x, y - 6 * dp, textPaint);
        }
    }

    private void drawHighlightLines(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        // Highlight lines are always 1dp; the set's highlight line width is not read.
        linePaint.setStrokeWidth(dp);
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) continue;
            ILineDataSet set = sets.get(h.getDataSetIndex());
            if (!set.isHighlightEnabled()) continue;
            linePaint.setColor(set.getHighLightColor());
            float x = px(h.getX());
            float y = py(h.getY());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(x, content.top, x, content.bottom, linePaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, linePaint);
            }
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (!drawMarkers || marker == null) return;
        List<ILineDataSet> sets = data.getDataSets();
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) continue;
            Entry e = nearestEntry(sets.get(h.getDataSetIndex()), h.getX());
            if (e == null) continue;
            marker.refreshContent(e, h);
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(px(h.getX()) + offset.x, py(h.getY()) + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private static Entry nearestEntry(ILineDataSet set, float x) {
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
        }
        return nearest;
    }

    private static String format(float value) {
        return value == Math.rint(value)
                ? String.valueOf((long) value)
                : String.format(Locale.getDefault(), "%.1f", value);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            select(event.getX(), event.getY());
        }
        return true;
    }

    /** Highlights the point of the first line nearest to the tap, or clears the highlight. */
    private void select(float touchX, float touchY) {
        computeBounds();
        Entry nearest = null;
        if (content.width() > 0 && content.contains(touchX, touchY)) {
            float x = xMin + (touchX - content.left) / content.width() * (xMax - xMin);
            nearest = nearestEntry(data.getDataSets().get(0), x);
        }
        if (nearest == null) {
            highlightValues(null);
            if (selectionListener != null) selectionListener.onNothingSelected();
            return;
        }
        // Tapping the point that is already highlighted highlights it again, whereas in
        // MPAndroidChart a second tap on the same value clears the highlight; the point is also
        // chosen by x alone.
        Highlight h = new Highlight(nearest.getX(), nearest.getY(), 0);
        highlightValues(new Highlight[]{h});
        if (selectionListener != null) selectionListener.onValueSelected(nearest, h);
    }
}
