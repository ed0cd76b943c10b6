/*
 * Supplies the view state for MyCarPresenter: each call to getViewState builds a fresh
 * MyCarView$$State that records and replays view commands.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MyCarPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MyCarView$$State();
    }
}
