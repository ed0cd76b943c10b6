/*
 * Supplies ServicePresenter's view state by returning a new ServiceView$$State on every
 * getViewState call.
 */
package com.pelnorix.cardif.ui.screens.service;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ServicePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ServiceView$$State();
    }
}
