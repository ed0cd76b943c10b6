/*
 * Implements OBDDescriptionView for the presenter: each call becomes a command that is first
 * stored in mViewCommands and then run on every attached view. A view that attaches later receives
 * the stored commands through restoreState, except those already in its own current-state set. All
 * four commands use AddToEndSingleStrategy, so the store holds at most one command of each kind.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.pelnorix.cardif.ui.models.EventDescription;

import java.util.Set;

/**
 * Records the calls made on OBDDescriptionView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class OBDDescriptionView$$State extends MvpViewState<OBDDescriptionView> implements OBDDescriptionView {

    /**
     * Commands kept for replay, one store shared by all views attached to this state.
     */
    private ViewCommands<OBDDescriptionView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(OBDDescriptionView view, Set<ViewCommand<OBDDescriptionView>> currentState) {
        // With nothing recorded there is nothing to replay, so the view is left as it is.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoading() {
        StartLoadingCommand startLoadingCommand = new StartLoadingCommand();
        // The strategy updates the store before any view runs the command, so the command is kept
        // even when no view is attached.
        mViewCommands.beforeApply(startLoadingCommand);

        // With no attached view the method stops here and skips afterApply. The stored command
        // then reaches the next view through restoreState.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDDescriptionView view : mViews) {
            // Marking the command in the view's current state before calling it keeps restoreState
            // from running it on that view a second time.
            getCurrentState(view).add(startLoadingCommand);
            view.startLoading();
        }

        // afterApply lets the strategy adjust the store once every attached view has run the
        // command.
        mViewCommands.afterApply(startLoadingCommand);
    }

    /**
     * Replay form of startLoading used by restoreState. apply calls the view and then records the
     * command as seen, the same two steps as the live path in reverse order.
     */
    public class StartLoadingCommand extends ViewCommand<OBDDescriptionView> {
        StartLoadingCommand() {
            super("startLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OBDDescriptionView mvpView) {
            mvpView.startLoading();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoading() {
        FinishLoadingCommand finishLoadingCommand = new FinishLoadingCommand();
        // Same flow as startLoading. A new finishLoading replaces the stored one, so repeated
        // loads still keep a single copy.
        mViewCommands.beforeApply(finishLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDDescriptionView view : mViews) {
            getCurrentState(view).add(finishLoadingCommand);
            view.finishLoading();
        }

        mViewCommands.afterApply(finishLoadingCommand);
    }

    public class FinishLoadingCommand extends ViewCommand<OBDDescriptionView> {
        FinishLoadingCommand() {
            super("finishLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OBDDescriptionView mvpView) {
            mvpView.finishLoading();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulLoad(EventDescription description) {
        SuccessfulLoadCommand successfulLoadCommand = new SuccessfulLoadCommand(description);
        // The description object itself is kept in the command, so a replay hands a later view the
        // same instance that was loaded.
        mViewCommands.beforeApply(successfulLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDDescriptionView view : mViews) {
            getCurrentState(view).add(successfulLoadCommand);
            view.successfulLoad(description);
        }

        mViewCommands.afterApply(successfulLoadCommand);
    }

    public class SuccessfulLoadCommand extends ViewCommand<OBDDescriptionView> {
        public final EventDescription description;

        SuccessfulLoadCommand(EventDescription description) {
            super("successfulLoad", AddToEndSingleStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(OBDDescriptionView mvpView) {
            mvpView.successfulLoad(description);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLoad(String message) {
        FailedLoadCommand failedLoadCommand = new FailedLoadCommand(message);
        // The message may be null when the failure carried none; it is stored and replayed
        // unchanged.
        mViewCommands.beforeApply(failedLoadCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDDescriptionView view : mViews) {
            getCurrentState(view).add(failedLoadCommand);
            view.failedLoad(message);
        }

        mViewCommands.afterApply(failedLoadCommand);
    }

    public class FailedLoadCommand extends ViewCommand<OBDDescriptionView> {
        public final String message;

        FailedLoadCommand(String message) {
            super("failedLoad", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OBDDescriptionView mvpView) {
            mvpView.failedLoad(message);
            getCurrentState(mvpView).add(this);
        }
    }
}
