/*
 * Gives ForgotPresenter a new ForgotView$$State on each call, which queues its view commands and
 * replays them to views that attach later.
 */
package com.pelnorix.cardif.ui.screens.forgot;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ForgotPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ForgotView$$State();
  }
}
