/*
 * Hands Moxy a new command-recording state for each call, so commands are queued and then
 * replayed.
 */
package com.pelnorix.cardif.ui.screens.registration;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Supplies the generated command-recording view state for RegistrationPresenter.
 */
public class RegistrationPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new RegistrationView$$State();
  }
}
