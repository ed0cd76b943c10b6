/*
 * Callbacks the presenter uses to drive the profile screen through a load. Calls default to
 * AddToEndSingleStrategy, so replay keeps the latest of each kind, while loadProfileSuccess uses
 * SingleStateStrategy and drops every call recorded before it.
 */
package com.pelnorix.cardif.ui.screens.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ProfileView extends MvpView {

    void startLoadProfile();

    void finishLoadProfile();

    @StateStrategyType(SingleStateStrategy.class)
    void loadProfileSuccess(Profile profileAll, UserStatus status);

    void loadProfileFail(String error);
}
