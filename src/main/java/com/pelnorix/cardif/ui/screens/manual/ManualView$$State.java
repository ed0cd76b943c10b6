/*
 * Stands in for ManualView between the presenter and its views. Each showManual call is queued and
 * forwarded to the attached views. restoreState replays the queue to a view that attaches later.
 */
package com.pelnorix.cardif.ui.screens.manual;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class ManualView$$State extends MvpViewState<ManualView> implements ManualView {

    /**
     * Shared by all attached views. Because of the strategy, it holds at most one showManual.
     */
    private ViewCommands<ManualView> mViewCommands = new ViewCommands<ManualView>();

    @Override
    public void restoreState(ManualView view, Set<ViewCommand<ManualView>> currentState) {
        // Nothing has been recorded yet, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    public class ShowManualCommand extends ViewCommand<ManualView> {
        public final int textResource;

        ShowManualCommand(int textResource) {
            super("showManual", AddToEndSingleStrategy.class);
            this.textResource = textResource;
        }

        @Override
        public void apply(ManualView mvpView) {
            mvpView.showManual(textResource);
            // Marks the command as already applied to this view, so the replay does not give it
            // the command again.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showManual(int textResource) {
        ShowManualCommand showManualCommand = new ShowManualCommand(textResource);
        // The command is queued before the view check, so a call made while no view is attached is
        // still replayed later.
        mViewCommands.beforeApply(showManualCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ManualView view : mViews) {
            getCurrentState(view).add(showManualCommand);
            view.showManual(textResource);
        }

        mViewCommands.afterApply(showManualCommand);
    }
}
