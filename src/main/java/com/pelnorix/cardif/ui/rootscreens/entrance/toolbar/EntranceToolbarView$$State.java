/*
 * Stands between EntranceToolbarPresenter and its views. Each show method wraps the call in a
 * command, lets the queue record it, calls it on every attached view while marking it in that
 * view's current state, then tells the queue it was applied. With no view attached, the command is
 * only recorded. When a view attaches, restoreState replays the recorded commands that view does
 * not already have.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance.toolbar;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class EntranceToolbarView$$State extends MvpViewState<EntranceToolbarView> implements EntranceToolbarView {

    /**
     * One queue for all attached views; it holds what a newly attached view is given on restore.
     */
    private ViewCommands<EntranceToolbarView> mViewCommands = new ViewCommands<EntranceToolbarView>();

    @Override
    public void restoreState(EntranceToolbarView view, Set<ViewCommand<EntranceToolbarView>> currentState) {
        // An empty queue means a new view gets nothing replayed.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    public class ShowStateRegistrationCommand extends ViewCommand<EntranceToolbarView> {
        ShowStateRegistrationCommand() {
            // The tag and the add-to-end-single strategy let the queue find and drop an earlier
            // command of the same kind before adding this one.
            super("showStateRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EntranceToolbarView mvpView) {
            mvpView.showStateRegistration();
            // apply is the replay path, so marking the command as current for the view keeps a
            // later restore from repeating it.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showStateRegistration() {
        ShowStateRegistrationCommand showStateRegistrationCommand = new ShowStateRegistrationCommand();
        // Recorded before the view check, so the command is kept even when no view is attached.
        mViewCommands.beforeApply(showStateRegistrationCommand);
        // Returning here skips afterApply; the views get the title only when they attach and the
        // queue replays it.
        if (mViews == null || mViews.isEmpty()) return;

        for(EntranceToolbarView view : mViews) {
            // The command is marked as current for each view before that view is called.
            getCurrentState(view).add(showStateRegistrationCommand);
            view.showStateRegistration();
        }

        // Runs once, after every attached view got the call.
        mViewCommands.afterApply(showStateRegistrationCommand);
    }

    public class ShowStateLoginCommand extends ViewCommand<EntranceToolbarView> {
        ShowStateLoginCommand() {
            super("showStateLogin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EntranceToolbarView mvpView) {
            mvpView.showStateLogin();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showStateLogin() {
        ShowStateLoginCommand showStateLoginCommand = new ShowStateLoginCommand();
        // Example: with no view attached, showStateLogin and then showStateForgot leave two
        // commands of different tags in the queue, and a view that attaches later gets both in
        // that order, ending on the forgot title.
        mViewCommands.beforeApply(showStateLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(EntranceToolbarView view : mViews) {
            getCurrentState(view).add(showStateLoginCommand);
            view.showStateLogin();
        }

        mViewCommands.afterApply(showStateLoginCommand);
    }

    public class ShowStateForgotCommand extends ViewCommand<EntranceToolbarView> {
        ShowStateForgotCommand() {
            super("showStateForgot", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(EntranceToolbarView mvpView) {
            mvpView.showStateForgot();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showStateForgot() {
        ShowStateForgotCommand showStateForgotCommand = new ShowStateForgotCommand();
        // A second showStateForgot removes the earlier forgot command from the queue and appends
        // the new one, so only one is replayed.
        mViewCommands.beforeApply(showStateForgotCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(EntranceToolbarView view : mViews) {
            getCurrentState(view).add(showStateForgotCommand);
            view.showStateForgot();
        }

        mViewCommands.afterApply(showStateForgotCommand);
    }
}
