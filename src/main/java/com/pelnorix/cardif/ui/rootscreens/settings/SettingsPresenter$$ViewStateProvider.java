/*
 * Supplies a fresh SettingsView$$State each time a view state is requested, and the presenter's
 * view commands pass through that state object.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SettingsView$$State();
    }
}
