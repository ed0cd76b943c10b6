/*
 * Holds the command queue for EntranceView. Because EntranceView declares no methods, nothing here
 * ever adds a command, and restoreState returns at its first check.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class EntranceView$$State extends MvpViewState<EntranceView> implements EntranceView {

    private ViewCommands<EntranceView> mViewCommands = new ViewCommands<EntranceView>();

    @Override
    public void restoreState(EntranceView view, Set<ViewCommand<EntranceView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        // The set of commands the view already shows is passed along with the view to the replay.
        mViewCommands.reapply(view, currentState);
    }
}
