/*
 * Gives Moxy a new EntranceView$$State on each call, which the presenter then uses in place of the
 * attached view.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for EntrancePresenter.
 */
public class EntrancePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new EntranceView$$State();
  }
}
