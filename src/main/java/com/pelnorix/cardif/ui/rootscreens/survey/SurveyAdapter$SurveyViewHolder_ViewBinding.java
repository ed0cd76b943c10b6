/*
 * Fills a SurveyViewHolder's root, radio and answer fields from its item view by id and type, and
 * clears them in unbind. The constructor fails if an id is missing or its view has the wrong type.
 * A second unbind throws IllegalStateException because target is then null.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class SurveyAdapter$SurveyViewHolder_ViewBinding<T extends SurveyAdapter.SurveyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SurveyAdapter$SurveyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.survey_item_view, "field 'root'");
    target.radio = Utils.findRequiredViewAsType(source, R.id.survey_item_view_button, "field 'radio'", RadioButton.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.survey_item_view_answer, "field 'answer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.root = null;
    target.radio = null;
    target.answer = null;

    this.target = null;
  }
}
