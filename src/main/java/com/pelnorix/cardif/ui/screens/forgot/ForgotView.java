/*
 * Commands ForgotPresenter sends to its screen; by default only the newest call of each kind is
 * kept and replayed to a recreated view.
 */
package com.pelnorix.cardif.ui.screens.forgot;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ForgotView extends MvpView {
  void onClickForgot();
  void startForgot();
  void finishForgot();
  void failedForgot(String message);
  void hideFormError();
  void showFormError(Integer errorEmail);
  void hideError();

  /**
   * Skipped instead, so the success dialog reaches only views attached at that moment.
   */
  @StateStrategyType(SkipStrategy.class)
  void successfulForgot();
}
