/*
 * Gives Moxy a new MainView$$State on each call, which records MainPresenter's view commands so
 * they can be replayed.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for MainPresenter.
 */
public class MainPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new MainView$$State();
  }
}
