/*
 * Looks up SurveyActivity's views in a source view, stores them in its fields and wires the
 * floating action button to clickDone. The constructor does every lookup and fails when an id is
 * missing or its view has the wrong type. unbind clears the fields and removes the click listener,
 * and may run only once.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;

public class SurveyActivity_ViewBinding<T extends SurveyActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button view so unbind can remove its listener.
   */
  private View view2131296823;

  @UiThread
  public SurveyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.survey_view_toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.survey_view_content, "field 'content'");
    target.question = Utils.findRequiredViewAsType(source, R.id.survey_view_question, "field 'question'", TextView.class);
    target.answers = Utils.findRequiredViewAsType(source, R.id.survey_view_responses, "field 'answers'", RecyclerView.class);
    // The done button is found once as a plain View, then cast for the field and reused for the
    // listener, because it serves both the done field and clickDone.
    view = Utils.findRequiredView(source, R.id.survey_view_fab, "field 'done' and method 'clickDone'");
    target.done = Utils.castView(view, R.id.survey_view_fab, "field 'done'", FloatingActionButton.class);
    view2131296823 = view;
    // The debouncing listener ignores taps that come in rapid succession, so clickDone is not
    // fired twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.survey_view, "field 'root'", CoordinatorLayout.class);
    target.smoke = Utils.findRequiredView(source, R.id.smoke_view, "field 'smoke'");
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.content = null;
    target.question = null;
    target.answers = null;
    target.done = null;
    target.root = null;
    target.smoke = null;
    target.messageView = null;

    // Removing the listener drops the listener's reference to the activity, so the view no longer
    // keeps it alive.
    view2131296823.setOnClickListener(null);
    view2131296823 = null;

    // A null target marks the bindings as cleared, which the check at the start of unbind relies
    // on.
    this.target = null;
  }
}
