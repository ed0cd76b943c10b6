/*
 * Supplies Moxy with a new AgreementObdView$$State, the recorder that queues view commands for
 * AgreementObdPresenter while views come and go.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

// Generated code from Moxy. Do not modify!
public class AgreementObdPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new AgreementObdView$$State();
  }
}
