/*
 * Supplies a new SetPasswordView$$State whenever the library needs a view state for
 * SetPasswordPresenter, so the presenter's view calls are recorded and replayed.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SetPasswordPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SetPasswordView$$State();
    }
}
