/*
 * Moxy view state for OBDView. Every call becomes a command object that is recorded in
 * mViewCommands and, when views are attached, applied to each of them. restoreState replays the
 * recorded commands to a view that attaches or reattaches, so that view sees the latest load state
 * and error. Every method follows the same order: record the command, stop if no views are
 * attached, forward it to each view, then call afterApply.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.pelnorix.cardif.ui.models.Event;
import java.util.List;

import java.util.Set;

/**
 * Records the calls made on OBDView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class OBDView$$State extends MvpViewState<OBDView> implements OBDView {

    /**
     * The command queue that every method shares; it lasts longer than any attached view, so views
     * can be restored from it.
     */
    private ViewCommands<OBDView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(OBDView view, Set<ViewCommand<OBDView>> currentState) {
        // If nothing has been recorded yet, for example before the presenter's first call, there
        // is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // currentState is the set of commands this view already holds; reapply applies the
        // recorded commands that are not in it.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoadEvents() {
        StartLoadEventsCommand startLoadEventsCommand = new StartLoadEventsCommand();
        // The command is recorded before the check below, so a call made while no view is attached
        // is still replayed later.
        mViewCommands.beforeApply(startLoadEventsCommand);

        // When mViews is null or empty, the command only waits in the queue, and afterApply is not
        // reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            // The view is marked as holding the command before the call, so a later restore does
            // not apply it to the same view a second time.
            getCurrentState(view).add(startLoadEventsCommand);
            view.startLoadEvents();
        }

        mViewCommands.afterApply(startLoadEventsCommand);
    }

    public class StartLoadEventsCommand extends ViewCommand<OBDView> {
        StartLoadEventsCommand() {
            // Under AddToEndSingleStrategy, a new startLoadEvents replaces the earlier recorded
            // one, so only one waits in the queue.
            super("startLoadEvents", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.startLoadEvents();
            // A replay also marks the view as holding the command, which keeps the view's state
            // set in step with the queue.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoadEvents() {
        FinishLoadEventsCommand finishLoadEventsCommand = new FinishLoadEventsCommand();
        mViewCommands.beforeApply(finishLoadEventsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            getCurrentState(view).add(finishLoadEventsCommand);
            view.finishLoadEvents();
        }

        mViewCommands.afterApply(finishLoadEventsCommand);
    }

    public class FinishLoadEventsCommand extends ViewCommand<OBDView> {
        FinishLoadEventsCommand() {
            super("finishLoadEvents", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.finishLoadEvents();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulLoadEvents(List<Event> events) {
        // The command keeps a reference to the list itself, so a reattached view receives this
        // same list object.
        SuccessfulLoadEventsCommand successfulLoadEventsCommand = new SuccessfulLoadEventsCommand(events);
        mViewCommands.beforeApply(successfulLoadEventsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            getCurrentState(view).add(successfulLoadEventsCommand);
            view.successfulLoadEvents(events);
        }

        // Example: a failed load followed by a successful retry leaves failedLoadEvents and then
        // successfulLoadEvents in the queue, and a reattached view receives them in that order.
        mViewCommands.afterApply(successfulLoadEventsCommand);
    }

    public class SuccessfulLoadEventsCommand extends ViewCommand<OBDView> {
        public final List<Event> events;

        SuccessfulLoadEventsCommand(List<Event> events) {
            super("successfulLoadEvents", AddToEndSingleStrategy.class);
            this.events = events;
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.successfulLoadEvents(events);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLoadEvents(String message) {
        // Each message gets its own command, and only the newest failure is kept; if two loads
        // fail with "a" and then "b", a reattached view gets only "b".
        FailedLoadEventsCommand failedLoadEventsCommand = new FailedLoadEventsCommand(message);
        mViewCommands.beforeApply(failedLoadEventsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            getCurrentState(view).add(failedLoadEventsCommand);
            view.failedLoadEvents(message);
        }

        mViewCommands.afterApply(failedLoadEventsCommand);
    }

    public class FailedLoadEventsCommand extends ViewCommand<OBDView> {
        public final String message;

        FailedLoadEventsCommand(String message) {
            super("failedLoadEvents", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.failedLoadEvents(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showError(String message) {
        // showError and hideError are recorded as separate commands, and each new one moves to the
        // end of the queue, so a show followed by a hide replays in that order and leaves the
        // error hidden.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            getCurrentState(view).add(showErrorCommand);
            view.showError(message);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<OBDView> {
        public final String message;

        ShowErrorCommand(String message) {
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.showError(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (OBDView view : mViews) {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    public class HideErrorCommand extends ViewCommand<OBDView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(OBDView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }
}
