/*
 * Gives the MVP library a fresh LidersView$$State, which is the object LidersPresenter's
 * getViewState returns.
 */
package com.pelnorix.cardif.ui.screens.liders;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LidersPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LidersView$$State();
    }
}
