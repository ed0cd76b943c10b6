/*
 * Commands the agreement presenter sends to its screen, in the order start, finish, then either
 * success or failure; hideError closes a shown failure.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface AgreementObdView extends MvpView {
    void startSetUserObdAgreement();
    void finishSetUserObdAgreement();
    void failedSetUserObdAgreement(String error);
    void hideError();
    void successfulSetUserObdAgreement();
}
