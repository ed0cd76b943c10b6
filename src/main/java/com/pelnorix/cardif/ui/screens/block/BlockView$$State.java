package com.pelnorix.cardif.ui.screens.block;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class BlockView$$State extends MvpViewState<BlockView> implements BlockView {

    private ViewCommands<BlockView> mViewCommands = new ViewCommands<BlockView>();

    @Override
    public void restoreState(BlockView view, Set<ViewCommand<BlockView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }
}
