/*
 * Gives Moxy a fresh StatisticsView$$State for each call; StatisticsPresenter's getViewState calls
 * go through that state object.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class StatisticsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        StatisticsView$$State viewState = new StatisticsView$$State();
        return viewState;
    }
}
