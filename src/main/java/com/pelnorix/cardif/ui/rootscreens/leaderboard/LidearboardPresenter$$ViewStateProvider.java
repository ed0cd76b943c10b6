/*
 * Gives the MVP library a new command-queuing view state for the leaderboard presenter on each
 * getViewState call.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LidearboardPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LidearboardView$$State();
    }
}
