/*
 * Gives Moxy a new LoginView$$State on each call, so every LoginPresenter records its commands in
 * its own state.
 */
package com.pelnorix.cardif.ui.screens.login;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for LoginPresenter.
 */
public class LoginPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new LoginView$$State();
  }
}
