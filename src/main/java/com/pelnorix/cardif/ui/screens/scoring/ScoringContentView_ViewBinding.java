/*
 * Looks up a ScoringContentView's child views by id in a source view, stores them in the target's
 * fields, and clears those fields again in unbind. The constructor does every lookup at once.
 * unbind may run only once per binding, and a second call throws. Between the two calls the
 * target's fields hold the views; after unbind they are null.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.pelnorix.cardif.R;

/**
 * ButterKnife binding for ScoringContentView. Every listed view is required, so a layout missing any id
 * throws in the constructor.
 */
public class ScoringContentView_ViewBinding implements Unbinder {
  private ScoringContentView target;

  /**
   * Must run on the UI thread; source is the view tree searched for each id.
   */
  @UiThread
  public ScoringContentView_ViewBinding(final ScoringContentView target, View source) {
    // Kept so that unbind can clear the fields of the same object later.
    this.target = target;

    // The quoted field name appears only in the exception thrown when the id is missing or the
    // view is not a LineChart.
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.dashboard_view_chart, "field 'lineChart'", LineChart.class);
    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_top_left_text, "field 'topLeftText'", TextView.class);
    // Lookups run in order, so one that throws leaves every field above it already set on the
    // target.
    target.topLeftValue = Utils.findRequiredViewAsType(source, R.id.dashboard_view_top_left_value, "field 'topLeftValue'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_top_right_text, "field 'topRightText'", TextView.class);
    target.topRightValue = Utils.findRequiredViewAsType(source, R.id.dashboard_view_top_right_value, "field 'topRightValue'", TextView.class);
    target.bottomLeftText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_left_text, "field 'bottomLeftText'", TextView.class);
    target.bottomLeftValue = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_left_value, "field 'bottomLeftValue'", TextView.class);
    target.bottomRightText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_right_text, "field 'bottomRightText'", TextView.class);
    target.bottomRightValue = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_right_value, "field 'bottomRightValue'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.dashboard_view_date, "field 'date'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_rating_text, "field 'ratingText'", TextView.class);
    target.ratingVal = Utils.findRequiredViewAsType(source, R.id.dashboard_view_rating_value, "field 'ratingVal'", TextView.class);
    // labelAx uses a scoring_content_view id while the rest use dashboard_view ids, so the layout
    // must hold both groups.
    target.labelAx = Utils.findRequiredViewAsType(source, R.id.scoring_content_view_label, "field 'labelAx'", TextView.class);
    target.bottonContainer = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_container, "field 'bottonContainer'", LinearLayout.class);
    target.labelsContainer = Utils.findRequiredViewAsType(source, R.id.dashboard_view_bottom_labels_container, "field 'labelsContainer'", FrameLayout.class);
    // The legend container and the three legend markers are bound as plain View, so any view type
    // is accepted for these ids.
    target.legendContainer = Utils.findRequiredView(source, R.id.dashboard_view_legend_container, "field 'legendContainer'");
    target.legendFirst = Utils.findRequiredView(source, R.id.dashboard_view_legend_first, "field 'legendFirst'");
    target.legendFirstText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_legend_first_text, "field 'legendFirstText'", TextView.class);
    target.legendSecond = Utils.findRequiredView(source, R.id.dashboard_view_legend_second, "field 'legendSecond'");
    target.legendSecondText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_legend_second_text, "field 'legendSecondText'", TextView.class);
    target.legendThird = Utils.findRequiredView(source, R.id.dashboard_view_legend_third, "field 'legendThird'");
    target.legendThirdText = Utils.findRequiredViewAsType(source, R.id.dashboard_view_legend_third_text, "field 'legendThirdText'", TextView.class);
    target.legendDate = Utils.findRequiredViewAsType(source, R.id.dashboard_view_legend_date, "field 'legendDate'", TextView.class);
    target.legendTime = Utils.findRequiredViewAsType(source, R.id.dashboard_view_legend_time, "field 'legendTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoringContentView target = this.target;
    // A second unbind finds target null and fails, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer refers to the target.
    this.target = null;

    // Nulling every field drops the target's references to its child views; code in
    // ScoringContentView that reads them after unbind gets null.
    target.lineChart = null;
    target.topLeftText = null;
    target.topLeftValue = null;
    target.topRightText = null;
    target.topRightValue = null;
    target.bottomLeftText = null;
    target.bottomLeftValue = null;
    target.bottomRightText = null;
    target.bottomRightValue = null;
    target.date = null;
    target.ratingText = null;
    target.ratingVal = null;
    target.labelAx = null;
    target.bottonContainer = null;
    target.labelsContainer = null;
    target.legendContainer = null;
    target.legendFirst = null;
    target.legendFirstText = null;
    target.legendSecond = null;
    target.legendSecondText = null;
    target.legendThird = null;
    target.legendThirdText = null;
    target.legendDate = null;
    target.legendTime = null;
  }
}
