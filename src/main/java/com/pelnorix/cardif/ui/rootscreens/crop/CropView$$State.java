/*
 * Moxy view state for CropView. It keeps recorded commands in mViewCommands and replays them
 * through restoreState when a view attaches.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;

import java.util.Set;

/**
 * Records the calls made on CropView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class CropView$$State extends MvpViewState<CropView> implements CropView {

    private ViewCommands<CropView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(CropView view, Set<ViewCommand<CropView>> currentState) {
        // With nothing recorded, restoreState returns without touching the view or currentState.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }
}
