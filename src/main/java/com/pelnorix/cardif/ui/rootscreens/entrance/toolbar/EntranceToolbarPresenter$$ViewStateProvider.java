/*
 * Gives Moxy a new EntranceToolbarView$$State on each call; the presenter's getViewState calls go
 * through it.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance.toolbar;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for EntranceToolbarPresenter.
 */
public class EntranceToolbarPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new EntranceToolbarView$$State();
  }
}
