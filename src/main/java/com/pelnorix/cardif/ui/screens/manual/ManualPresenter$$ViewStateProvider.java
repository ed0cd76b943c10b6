/*
 * Returns a new ManualView$$State each time Moxy asks for the presenter's view state.
 */
package com.pelnorix.cardif.ui.screens.manual;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for ManualPresenter.
 */
public class ManualPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    // Each call builds a separate state, so recorded commands are never shared between presenters.
    return new ManualView$$State();
  }
}
