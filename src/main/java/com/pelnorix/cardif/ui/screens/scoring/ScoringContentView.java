/*
 * Shows one driving-score statistic: captions, four value cells, a rating, a date range and a line
 * chart of up to three series with a legend that follows the tapped point. After inflation,
 * ButterKnife binds the child views and setChart sets up the chart's axes, marker and tap
 * listener. Each later bind(model, period) stores the model, then fills the period text, the
 * captions for the statistic type, the values and the chart data, in that order. The stored model
 * and the caption strings are shared state: the axis formatter, the axis label and the tap
 * listener read them after bind returns.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Strings;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.enums.PeriodType;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScoringContentView extends LinearLayout {

    /**
     * Child views are injected by ButterKnife in onFinishInflate, so they are null inside the
     * constructor and usable only after inflation finishes.
     */
    @BindView(R.id.dashboard_view_chart)
    LineChart lineChart;
    @BindView(R.id.dashboard_view_top_left_text)
    TextView topLeftText;
    @BindView(R.id.dashboard_view_top_left_value)
    TextView topLeftValue;
    @BindView(R.id.dashboard_view_top_right_text)
    TextView topRightText;
    @BindView(R.id.dashboard_view_top_right_value)
    TextView topRightValue;
    @BindView(R.id.dashboard_view_bottom_left_text)
    TextView bottomLeftText;
    @BindView(R.id.dashboard_view_bottom_left_value)
    TextView bottomLeftValue;
    @BindView(R.id.dashboard_view_bottom_right_text)
    TextView bottomRightText;
    @BindView(R.id.dashboard_view_bottom_right_value)
    TextView bottomRightValue;
    @BindView(R.id.dashboard_view_date)
    TextView date;
    @BindView(R.id.dashboard_view_rating_text)
    TextView ratingText;
    @BindView(R.id.dashboard_view_rating_value)
    TextView ratingVal;
    @BindView(R.id.scoring_content_view_label)
    TextView labelAx;
    @BindView(R.id.dashboard_view_bottom_container)
    LinearLayout bottonContainer;
    @BindView(R.id.dashboard_view_bottom_labels_container)
    FrameLayout labelsContainer;

    /**
     * Legend row above the chart. Each entry shows its "empty" text until the user taps a point,
     * after which the tap listener writes the values and the point's date and time.
     */
    @BindView(R.id.dashboard_view_legend_container)
    View legendContainer;
    @BindView(R.id.dashboard_view_legend_first)
    View legendFirst;
    @BindView(R.id.dashboard_view_legend_first_text)
    TextView legendFirstText;
    @BindView(R.id.dashboard_view_legend_second)
    View legendSecond;
    @BindView(R.id.dashboard_view_legend_second_text)
    TextView legendSecondText;
    @BindView(R.id.dashboard_view_legend_third)
    View legendThird;
    @BindView(R.id.dashboard_view_legend_third_text)
    TextView legendThirdText;
    @BindView(R.id.dashboard_view_legend_date)
    TextView legendDate;
    @BindView(R.id.dashboard_view_legend_time)
    TextView legendTime;

    /**
     * Last model passed to bind. The x-axis formatter and initLabelAx read it later, so it must be
     * set before the chart asks for labels.
     */
    private StatisticInfoModel model;
    /**
     * Caption and legend strings chosen by setTexts for the current type. A field a case does not
     * assign keeps its value from the previous bind, or "" on the first bind.
     */
    private String topLeftString = "";
    private String topRightString = "";
    private String bottomLeftString = "";
    private String bottomRightString = "";
    /**
     * Legend patterns filled with an integer series value through String.format when a point is
     * tapped. The *Empty variants below are the plain texts shown before any tap.
     */
    private String legendFirstString = "";
    private String legendSecondString = "";
    private String legendThirdString = "";
    private String legendFirstStringEmpty = "";
    private String legendSecondStringEmpty = "";
    private String legendThirdStringEmpty = "";
    private String ratingString = "";

    /**
     * Locale-dependent formats: the full date for the period range, and separate day and time
     * texts for the legend of the tapped point.
     */
    private final DateFormat df = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
    private final DateFormat dfLegendDate = new SimpleDateFormat("d MMMM", Locale.getDefault());
    private final DateFormat dfLegendTime = new SimpleDateFormat("HH:mm", Locale.getDefault());


    /**
     * Constructor used for XML inflation. Binding and chart setup are deferred to onFinishInflate
     * because the children do not exist yet.
     */
    public ScoringContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The super call must run first so the children are attached before ButterKnife looks them
        // up by id.
        super.onFinishInflate();
        ButterKnife.bind(this);
        setChart();
    }

    public void bind(StatisticInfoModel model, PeriodType period) {
        // The model is stored before the other steps because setTexts reads the rating from it for
        // SOCIAL_ACTIVITY, and the chart callbacks read it later.
        this.model = model;
        setPeriod(period, model.getDate());
        setTexts(model.getType());
        setStatistics(model);
        initGraph(model);
    }

    /**
     * Builds the range text, whose end date is always the current moment. WEEK starts seven days
     * earlier, MONTH one calendar month earlier, ALL keeps the model's date as the start, and any
     * other period shows today on both sides.
     */
    private void setPeriod(PeriodType period, Date startDate) {
        Date endDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        switch (period) {
            case WEEK:
                // Subtracting one WEEK_OF_MONTH moves the date back seven days. Crossing a month
                // boundary is handled by Calendar, so a date in the first days of a month lands in
                // the previous month.
                c.add(Calendar.WEEK_OF_MONTH, -1);
                startDate = c.getTime();
                break;
            case MONTH:
                c.add(Calendar.MONTH, -1);
                startDate = c.getTime();
                break;
            case ALL:
                break;
            default:
                startDate = endDate;
                break;
        }
        date.setText(df.format(startDate) + " - " + df.format(endDate));
    }

    /**
     * Picks caption, legend and rating strings and shows or hides views for the statistic type,
     * then writes the captions in one block at the end. An unlisted type throws before any text is
     * written.
     */
    private void setTexts(StatisticInfoType type) {
        switch (type) {
            case MANEUVER:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_maneuver_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_maneuver_top_right_title);
                bottomLeftString = getResources().getString(R.string.dashboard_view_stat_maneuver_bottom_left_title);
                bottomRightString = getResources().getString(R.string.dashboard_view_stat_maneuver_bottom_right_title);
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_maneuver_first);
                legendSecondString = getResources().getString(R.string.dashboard_view_legend_maneuver_second);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_maneuver_first_empty);
                legendSecondStringEmpty = getResources().getString(R.string.dashboard_view_legend_maneuver_second_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_maneuver);
                // Maneuver charts two series, so only the first two legend entries are shown.
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(VISIBLE);
                legendThird.setVisibility(GONE);
                break;
            case DRIVING:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_driving_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_driving_top_right_title);
                bottomLeftString = getResources().getString(R.string.dashboard_view_stat_driving_bottom_left_title);
                bottomRightString = getResources().getString(R.string.dashboard_view_stat_driving_bottom_right_title);
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_driving_first);
                legendSecondString = getResources().getString(R.string.dashboard_view_legend_driving_second);
                legendThirdString = getResources().getString(R.string.dashboard_view_legend_driving_third);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_driving_first_empty);
                legendSecondStringEmpty = getResources().getString(R.string.dashboard_view_legend_driving_second_empty);
                legendThirdStringEmpty = getResources().getString(R.string.dashboard_view_legend_driving_third_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_driving);
                // Driving is the only type that charts three series, so all three legend entries
                // are shown.
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(VISIBLE);
                legendThird.setVisibility(VISIBLE);
                break;
            case SPEEDING:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_speeding_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_speeding_top_right_title);
                bottomLeftString = getResources().getString(R.string.dashboard_view_stat_speeding_bottom_left_title);
                bottomRightString = getResources().getString(R.string.dashboard_view_stat_speeding_bottom_right_title);
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_speeding_first);
                legendSecondString = getResources().getString(R.string.dashboard_view_legend_speeding_second);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_speeding_first_empty);
                legendSecondStringEmpty = getResources().getString(R.string.dashboard_view_legend_speeding_second_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_speeding);
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(VISIBLE);
                legendThird.setVisibility(GONE);
                break;
            case MILEAGE:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_mileage_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_mileage_top_right_title);
                bottomLeftString = getResources().getString(R.string.dashboard_view_stat_mileage_bottom_left_title);
                bottomRightString = getResources().getString(R.string.dashboard_view_stat_mileage_bottom_right_title);
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_mileage_first);
                legendSecondString = getResources().getString(R.string.dashboard_view_legend_mileage_second);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_mileage_first_empty);
                legendSecondStringEmpty = getResources().getString(R.string.dashboard_view_legend_mileage_second_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_mileage);
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(GONE);
                legendThird.setVisibility(GONE);
                break;
            case FUEL:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_fuel_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_fuel_top_right_title);
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_fuel_first);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_fuel_first_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_fuel);
                // Fuel uses only the top two cells. The bottom values are made INVISIBLE rather
                // than GONE, so the grid keeps its layout, and the rating views are removed
                // entirely.
                bottomLeftValue.setVisibility(View.INVISIBLE);
                bottomRightValue.setVisibility(View.INVISIBLE);
                ratingVal.setVisibility(GONE);
                ratingText.setVisibility(GONE);
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(GONE);
                legendThird.setVisibility(GONE);
                break;
            case SOCIAL_ACTIVITY:
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_activity_first);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_activity_first_empty);
                // The rating caption is a count phrase built from the model's rating and a
                // plural-forms array, so this case depends on bind having set model first. It
                // swaps the bottom value row for the labels container and leaves the top captions
                // unchanged.
                String[] balls = getResources().getStringArray(R.array.balls);
                ratingString = String.format(Locale.getDefault(), "%s %s",
                        Strings.units(model.getRating(), balls),
                        getResources().getString(R.string.dashboard_view_bals_activity));
                labelsContainer.setVisibility(VISIBLE);
                bottonContainer.setVisibility(GONE);
                legendSecond.setVisibility(GONE);
                legendThird.setVisibility(GONE);
                break;
            case PHONE:
                topLeftString = getResources().getString(R.string.dashboard_view_stat_phone_top_left_title);
                topRightString = getResources().getString(R.string.dashboard_view_stat_phone_top_right_title);
                // Phone clears the bottom captions explicitly, so text from a type bound earlier
                // does not remain.
                bottomLeftString = "";
                bottomRightString = "";
                legendFirstString = getResources().getString(R.string.dashboard_view_legend_phone_first);
                legendFirstStringEmpty = getResources().getString(R.string.dashboard_view_legend_phone_first_empty);
                ratingString = getResources().getString(R.string.dashboard_view_rating_phone_usage);
                legendFirst.setVisibility(VISIBLE);
                legendSecond.setVisibility(GONE);
                legendThird.setVisibility(GONE);
                break;
            default:
                throw new RuntimeException("Unknown StatisticInfoType!");
        }
        topLeftText.setText(topLeftString);
        topRightText.setText(topRightString);
        bottomLeftText.setText(bottomLeftString);
        bottomRightText.setText(bottomRightString);
        ratingText.setText(ratingString);
        // The legend starts with the "empty" texts. The non-empty patterns are used only once a
        // point is tapped.
        legendFirstText.setText(legendFirstStringEmpty);
        legendSecondText.setText(legendSecondStringEmpty);
        legendThirdText.setText(legendThirdStringEmpty);
    }

    /**
     * Writes the numeric values. For SOCIAL_ACTIVITY no value cell is written, because that type
     * hides the bottom row and shows only the rating.
     */
    private void setStatistics(StatisticInfoModel model) {
        ratingVal.setText(String.valueOf(model.getRating()));
        // For DRIVING, top-left values above 59 are treated as minutes and shown as hours and
        // minutes. For example, 135 gives hours 2 and minutes 15, so the text is "2" + hour + "
        // 15" + min, and 120 gives only "2" + hour. Values of 59 or less fall through to the plain
        // branch below.
        if (model.getType() == StatisticInfoType.DRIVING && model.getTopLeftValue() > 59) {
           int hours = model.getTopLeftValue() / 60;
           int minutes = model.getTopLeftValue() % 60;
           String text = minutes == 0 ?
                   hours + getResources().getString(R.string.hour) :
                   hours + getResources().getString(R.string.hour) + " " + minutes + getResources().getString(R.string.min);
           topLeftValue.setText(text);
        } else if (!model.getType().equals(StatisticInfoType.SOCIAL_ACTIVITY)) {
           topLeftValue.setText(String.valueOf(model.getTopLeftValue()));
        }
        if (!model.getType().equals(StatisticInfoType.SOCIAL_ACTIVITY)) {
            topRightValue.setText(String.valueOf(model.getTopRightValue()));
            bottomLeftValue.setText(String.valueOf(model.getBottomLeftValue()));
            bottomRightValue.setText(String.valueOf(model.getBottomRightValue()));
        }
        // Phone values are still written above, but then hidden with INVISIBLE so the cells keep
        // their space.
        if (model.getType() == StatisticInfoType.PHONE) {
            bottomRightValue.setVisibility(View.INVISIBLE);
            bottomLeftValue.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One-time chart setup run from onFinishInflate. Dragging and scaling are off, the description
     * and built-in legend are blank or hidden (the view has its own legend row), and a centered
     * marker is attached.
     */
    private void setChart() {
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        Description descr = new Description();
        descr.setText("");
        lineChart.setDescription(descr);
        lineChart.setDrawGridBackground(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        lineChart.setDrawMarkers(true);
        MyChartMarkerView mv = new MyChartMarkerView (this.getContext(), R.layout.char_hightlight);
        lineChart.setMarker(mv);
        lineChart.setBorderWidth(10);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        // Labels the x-axis by treating each axis value as an index into the first series. It
        // reads a Date from that entry's data and formats it as day plus short month, and returns
        // "" when there is no model or no points, or when the entry carries no date.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (model == null || model.getGrafhPoints1() == null || model.getGrafhPoints1().isEmpty()) {
                    return "";
                }
                Date date = (Date)model.getGrafhPoints1().get((int) value).getData();
                if (date != null) {
                    DateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());
                    return sdf.format(date);
                }
                return "";
            }
            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();

        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(true);

        // Both axes start at zero, so the areas filled under the lines begin at the chart's
        // baseline.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisMinimum(0f);

        // On tap, the entry at the same index is read from every series, so the series are
        // expected to share x positions that equal their list indexes. All matching points are
        // highlighted together, and the legend row shows their values.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
                float x = e.getX();
                ILineDataSet iLineDataSet1 = dataSets.get(0);
                // The tapped x is used as a list index, not looked up by value. An x of 3.0 reads
                // the fourth entry of the first series.
                Entry entry1 = iLineDataSet1.getEntryForIndex((int) x);
                float y1 = entry1.getY();

                // HIGHLIGHTS
                List<Highlight> highlights = new ArrayList<>();
                highlights.add(new Highlight(x, y1, 0));
                // If a later series is shorter than the first, getEntryForIndex throws. The catch
                // below stops collecting, so the missing values stay 0 and only the highlights
                // gathered so far are applied.
                float y2 = 0;
                float y3 = 0;
                try {
                    if (2 <= dataSets.size()) {
                        ILineDataSet iLineDataSet2 = dataSets.get(1);
                        Entry entry2 = iLineDataSet2.getEntryForIndex((int) x);
                        y2 = entry2.getY();
                        highlights.add(new Highlight(x, y2, 1));
                    }
                    if (3 <= dataSets.size()) {
                        ILineDataSet iLineDataSet3 = dataSets.get(2);
                        Entry entry3 = iLineDataSet3.getEntryForIndex((int) x);
                        y3 = entry3.getY();
                        highlights.add(new Highlight(x, y3, 2));
                    }
                } catch (IndexOutOfBoundsException ignore) {
                    ignore.printStackTrace();
                }
                // Passing all highlights at once replaces the single highlight the chart made for
                // the tapped series, so a vertical indicator appears on each line.
                lineChart.highlightValues(highlights.toArray(new Highlight[highlights.size()]));

                // LEGEND
                Date date = (Date) entry1.getData();
                // Date and time come from the first series' entry, even when a different line was
                // tapped.
                if (date != null) {
                    legendDate.setText(dfLegendDate.format(date));
                    legendTime.setText(dfLegendTime.format(date));
                }
                // The legend values are rewritten only for inner points. A tap on the first point
                // (x 0) or the last point (x equal to the first series' maximum x) updates the
                // highlight and the date, but leaves the previous legend values.
                if (x != 0 && x != iLineDataSet1.getXMax()) {
                    legendFirstText.setText(String.format(legendFirstString, (int)y1));
                    try {
                        legendSecondText.setText(String.format(legendSecondString, (int)y2));
                    } catch (IndexOutOfBoundsException ignore) {}
                    try {
                        legendThirdText.setText(String.format(legendThirdString, (int)y3));
                    } catch (IndexOutOfBoundsException ignore) {}
                    // Asks the chart to recompute from its current data after the legend update.
                    lineChart.notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Builds up to three series from the model. An empty or null list yields no series, and the
     * no-data text is set first, so the chart shows it when nothing is added.
     */
    private void initGraph(StatisticInfoModel model) {
        List<Entry> firstPoints = model.getGrafhPoints1();
        lineChart.setNoDataText(getResources().getString(R.string.no_data_text));
        LineDataSet firstLine = null;
        if (firstPoints != null && !firstPoints.isEmpty()) {
            firstLine = getLineDataSet(firstPoints,
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorFirstBar),
                    String.format(legendFirstString, 0));
        }
        List<Entry> secondPoints = model.getGrafhPoints2();
        LineDataSet secondLine = null;
        if (secondPoints != null && !secondPoints.isEmpty()) {
            secondLine = getLineDataSet(secondPoints,
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorSecondBar),
                    String.format(legendSecondString, 0));
        }
        List<Entry> thirdPoints = model.getGrafhPoints3();
        LineDataSet thirdLine = null;
        if (thirdPoints != null && !thirdPoints.isEmpty()) {
            thirdLine = getLineDataSet(thirdPoints,
                    ContextCompat.getColor(lineChart.getContext(), R.color.colorThirdBar),
                    String.format(legendThirdString, 0));
        }

        // Series are added in order and each depends on the one before: a third series is dropped
        // if the second is missing, and nothing is drawn at all without the first, which the axis
        // formatter also uses for dates.
        if (firstLine != null) {
            LineData lineData = new LineData();
            lineData.addDataSet(firstLine);
            if (secondLine != null) {
                lineData.addDataSet(secondLine);
                if (thirdLine != null) {
                    lineData.addDataSet(thirdLine);
                }
            }
            // Point values are not printed on the lines; numbers appear only in the legend row
            // after a tap.
            lineData.setDrawValues(false);
            lineChart.setData(lineData);
            initLabelAx();
        }
        // The redraw runs whether or not data was set, so a bind with no points still refreshes to
        // the no-data state.
        lineChart.invalidate();
    }

    /**
     * Sets the unit caption next to the axis from the stored model's type and then shows it. It is
     * called only after chart data is set, so the caption stays hidden when there is nothing
     * plotted.
     */
    private void initLabelAx() {
        if (model != null) {
            switch (model.getType()) {
                case MANEUVER:
                case SOCIAL_ACTIVITY:
                    labelAx.setText(R.string.scoring_view_count_label);
                    break;
                case DRIVING:
                    labelAx.setText(R.string.scoring_view_h_label);
                    break;
                case SPEEDING:
                    labelAx.setText(R.string.scoring_view_km_label);
                    break;
                case MILEAGE:
                    labelAx.setText(R.string.scoring_view_km_label);
                    break;
                case FUEL:
                    labelAx.setText(R.string.scoring_view_count_label);
                    break;
                case PHONE:
                    labelAx.setText(R.string.scoring_view_count_label);
                    break;
            }
            labelAx.setVisibility(VISIBLE);
        }
    }

    /**
     * Shared styling for every series: a smoothed line with a fill of the same color and no point
     * circles. Highlights are enabled, with black vertical and horizontal indicator lines for the
     * tap listener. The dataset label is left empty because the built-in legend is disabled.
     */
    private LineDataSet getLineDataSet(List<Entry> valsComp1, int color, String title) {
        LineDataSet setComp1 = new LineDataSet(valsComp1, "");
        setComp1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        setComp1.setColor(color);
        setComp1.setDrawFilled(true);
        setComp1.setFillColor(color);
        // The fill reaches toward a very low y position, far below the zero axis minimum, so the
        // color fills the whole area under the line down to the chart's bottom edge.
        setComp1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return -999990.0f;
            }
        });
        setComp1.setDrawCircles(false);
        setComp1.setDrawCircleHole(true);
        setComp1.setHighlightEnabled(true);
        setComp1.setDrawHighlightIndicators(true);
        setComp1.setHighLightColor(Color.BLACK);
        setComp1.setDrawHorizontalHighlightIndicator(true);
        setComp1.setDrawVerticalHighlightIndicator(true);
        return setComp1;
    }

    /**
     * Marker drawn at a highlighted point from the char_hightlight layout. It shows the layout as
     * is, without adding the entry's values.
     */
    private class MyChartMarkerView extends MarkerView {

        public MyChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);

        }

        @Override
        public MPPointF getOffset() {
            // The negative half-size offset centers the marker on the point. For example, a 40 by
            // 20 marker is shifted by (-20, -10), and integer division rounds an odd width of 41
            // to a shift of 20.
            return new MPPointF(-(getWidth() / 2), -(getHeight() / 2));
        }
    }

}
