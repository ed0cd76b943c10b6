/*
 * Supplies Moxy with a new TrackingView$$State each time a view state is needed for
 * TrackingPresenter.
 */
package com.pelnorix.cardif.ui.rootscreens.main.tracking;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TrackingPresenter$$ViewStateProvider extends ViewStateProvider {
  
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new TrackingView$$State();
  }
}
