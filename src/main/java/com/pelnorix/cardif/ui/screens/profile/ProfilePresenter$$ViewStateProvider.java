/*
 * Supplies the MVP library with the view state for ProfilePresenter, a new ProfileView$$State on
 * every call.
 */
package com.pelnorix.cardif.ui.screens.profile;

@SuppressWarnings("ALL")
public class ProfilePresenter$$ViewStateProvider extends com.arellomobile.mvp.ViewStateProvider {

    @Override
    public com.arellomobile.mvp.viewstate.MvpViewState<? extends com.arellomobile.mvp.MvpView> getViewState() {
        return new ProfileView$$State();
    }

}
