/*
 * Buffers and replays the calls a presenter makes on MainView, using the Moxy view-state
 * mechanism. Each MainView method wraps its call in a command, records it in mViewCommands, then
 * forwards it to every attached view and adds it to that view's current-state set. If no view is
 * attached, it stops after recording. restoreState later replays the recorded commands to a view
 * that attaches. All commands use AddToEndSingleStrategy, so the history keeps only the latest
 * command of each kind.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.os.Bundle;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

public class MainView$$State extends MvpViewState<MainView> implements MainView {

    /**
     * Command history shared by all views, which decides what restoreState replays. For example,
     * updateTimer("00:10") then updateTimer("00:09") while detached keeps only the second, so a
     * returning view shows 00:09.
     */
    private ViewCommands<MainView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(MainView view, Set<ViewCommand<MainView>> currentState) {
        // Nothing has been recorded yet, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // The view's current-state set is passed along so the history can be matched against what
        // that view already received.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showErrorPermissions() {
        ShowErrorPermissionsCommand showErrorPermissionsCommand = new ShowErrorPermissionsCommand();
        // Recording comes before the no-view check, so a call made while detached is not lost and
        // reaches the view at its next restoreState.
        mViewCommands.beforeApply(showErrorPermissionsCommand);

        // With no attached view it returns here, and afterApply is skipped for this command.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            // The command is added to each view's current state before the view is called, so the
            // set stays in step with what was delivered.
            getCurrentState(view).add(showErrorPermissionsCommand);
            view.showErrorPermissions();
        }

        mViewCommands.afterApply(showErrorPermissionsCommand);
    }

    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    @Override
    public void showTimer() {
        // Showing and hiding are different command kinds, so both can stay in the history. After
        // showTimer then hideTimer, a replay runs them in that order and ends with the timer
        // hidden.
        ShowTimerCommand showTimerCommand = new ShowTimerCommand();
        mViewCommands.beforeApply(showTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            getCurrentState(view).add(showTimerCommand);
            view.showTimer();
        }

        mViewCommands.afterApply(showTimerCommand);
    }

    @Override
    public void hideTimer() {
        HideTimerCommand hideTimerCommand = new HideTimerCommand();
        mViewCommands.beforeApply(hideTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            getCurrentState(view).add(hideTimerCommand);
            view.hideTimer();
        }

        mViewCommands.afterApply(hideTimerCommand);
    }

    @Override
    public void updateTimer(String time) {
        // The time text is captured in the command, so a replay shows the same text again.
        UpdateTimerCommand updateTimerCommand = new UpdateTimerCommand(time);
        mViewCommands.beforeApply(updateTimerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            getCurrentState(view).add(updateTimerCommand);
            view.updateTimer(time);
        }

        mViewCommands.afterApply(updateTimerCommand);
    }

    @Override
    public void openScreen(Bundle savedInstanceState) {
        // The command holds the bundle and hands it again to any view that later gets a replay.
        OpenScreenCommand openScreenCommand = new OpenScreenCommand(savedInstanceState);
        mViewCommands.beforeApply(openScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (MainView view : mViews) {
            getCurrentState(view).add(openScreenCommand);
            view.openScreen(savedInstanceState);
        }

        mViewCommands.afterApply(openScreenCommand);
    }

    /**
     * The super tag names the view method. apply calls that method on the given view and marks the
     * command as delivered to it.
     */
    public class ShowErrorPermissionsCommand extends ViewCommand<MainView> {
        ShowErrorPermissionsCommand() {
            super("showErrorPermissions", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showErrorPermissions();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideErrorCommand extends ViewCommand<MainView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }

    public class ShowTimerCommand extends ViewCommand<MainView> {
        ShowTimerCommand() {
            super("showTimer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showTimer();
            getCurrentState(mvpView).add(this);
        }
    }

    public class HideTimerCommand extends ViewCommand<MainView> {
        HideTimerCommand() {
            super("hideTimer", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.hideTimer();
            getCurrentState(mvpView).add(this);
        }
    }

    public class UpdateTimerCommand extends ViewCommand<MainView> {
        public final String time;

        UpdateTimerCommand(String time) {
            super("updateTimer", AddToEndSingleStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.updateTimer(time);
            getCurrentState(mvpView).add(this);
        }
    }

    public class OpenScreenCommand extends ViewCommand<MainView> {
        public final Bundle savedInstanceState;

        OpenScreenCommand(Bundle savedInstanceState) {
            super("openScreen", AddToEndSingleStrategy.class);
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openScreen(savedInstanceState);
            getCurrentState(mvpView).add(this);
        }
    }
}
