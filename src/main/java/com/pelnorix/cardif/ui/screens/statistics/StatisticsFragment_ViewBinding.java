/*
 * Connects StatisticsFragment's annotated fields and click handlers to its inflated layout. The
 * constructor runs on the UI thread with the fragment and its root view. It finds each required
 * view by id, casts it to the field's declared type and assigns it to the fragment. For the eight
 * statistics cards it also installs a debouncing click listener that calls the matching fragment
 * method, and keeps the card view in a private field. unbind undoes all of this once: it nulls the
 * fragment's fields, removes the eight listeners and drops the target.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.screens.statistics.views.CircleProgressBar;
import com.pelnorix.cardif.ui.screens.statistics.views.TargetStatisticView;

public class StatisticsFragment_ViewBinding<T extends StatisticsFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This field and the seven below each hold one card view, kept only so unbind can remove the
   * click listener installed on it.
   */
  private View view2131296807;

  private View view2131296811;

  private View view2131296808;

  private View view2131296809;

  private View view2131296812;

  private View view2131296806;

  private View view2131296800;

  private View view2131296805;

  /**
   * ButterKnife's Utils lookups fail at once when source lacks a required id or the view has
   * another type; each description string names the field and method for that error.
   */
  @UiThread
  public StatisticsFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Each card is looked up once and serves as both the field value and the click source, so the
    // field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.statistics_view_maneuvers, "field 'maneuvers' and method 'clickManuevers'");
    target.maneuvers = Utils.castView(view, R.id.statistics_view_maneuvers, "field 'maneuvers'", TargetStatisticView.class);
    view2131296807 = view;
    // The listener calls the fragment captured from the constructor parameter. ButterKnife's
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManuevers();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_speed, "field 'speed' and method 'clickSpeed'");
    target.speed = Utils.castView(view, R.id.statistics_view_speed, "field 'speed'", TargetStatisticView.class);
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_mileage, "field 'mileage' and method 'clickMileage'");
    target.mileage = Utils.castView(view, R.id.statistics_view_mileage, "field 'mileage'", TargetStatisticView.class);
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_phone, "field 'phone' and method 'clickPhone'");
    target.phone = Utils.castView(view, R.id.statistics_view_phone, "field 'phone'", TargetStatisticView.class);
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_time, "field 'time' and method 'clickTime'");
    target.time = Utils.castView(view, R.id.statistics_view_time, "field 'time'", TargetStatisticView.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_fuel_burning, "field 'fuel' and method 'clickFuelBurning'");
    target.fuel = Utils.castView(view, R.id.statistics_view_fuel_burning, "field 'fuel'", TargetStatisticView.class);
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFuelBurning();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_activity, "field 'social' and method 'clickSocialActivity'");
    target.social = Utils.castView(view, R.id.statistics_view_activity, "field 'social'", TargetStatisticView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSocialActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.statistics_view_errors, "field 'errors' and method 'clickOBDErrors'");
    target.errors = Utils.castView(view, R.id.statistics_view_errors, "field 'errors'", TargetStatisticView.class);
    view2131296805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOBDErrors();
      }
    });
    // The remaining views have no click handler, so they are only found and cast; smoke and
    // contentAll stay plain View.
    target.commonProgressBar = Utils.findRequiredViewAsType(source, R.id.statistics_view_common_progress_bar, "field 'commonProgressBar'", CircleProgressBar.class);
    target.commonProgressValue = Utils.findRequiredViewAsType(source, R.id.statistics_view_common_progress_value, "field 'commonProgressValue'", TextView.class);
    target.rating = Utils.findRequiredViewAsType(source, R.id.statistics_view_rating, "field 'rating'", TextView.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.content = Utils.findRequiredViewAsType(source, R.id.statistics_view_content, "field 'content'", ViewGroup.class);
    target.contentAll = Utils.findRequiredView(source, R.id.statistics_view_content_all, "field 'contentAll'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.maneuvers = null;
    target.speed = null;
    target.mileage = null;
    target.phone = null;
    target.time = null;
    target.fuel = null;
    target.social = null;
    target.errors = null;
    target.commonProgressBar = null;
    target.commonProgressValue = null;
    target.rating = null;
    target.smoke = null;
    target.content = null;
    target.contentAll = null;
    target.messageView = null;

    // Removing the listeners keeps a card view that outlives this binding from calling into the
    // fragment the listeners captured.
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131296805.setOnClickListener(null);
    view2131296805 = null;

    // Cleared last; this is the value the null check at the top of unbind tests.
    this.target = null;
  }
}
