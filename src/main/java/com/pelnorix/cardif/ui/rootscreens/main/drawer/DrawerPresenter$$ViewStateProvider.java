/*
 * Gives Moxy a new, empty DrawerView$$State each time one is requested for DrawerPresenter.
 */
package com.pelnorix.cardif.ui.rootscreens.main.drawer;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class DrawerPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new DrawerView$$State();
    }
}
