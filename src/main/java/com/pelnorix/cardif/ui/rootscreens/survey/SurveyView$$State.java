/*
 * Implements SurveyView on the presenter side. Every call becomes a command that is stored in
 * mViewCommands under its strategy, then run on each attached view and marked in that view's
 * current state. Loading, bind, showError and showSurveyHasCompleted use AddToEndSingleStrategy,
 * so the store keeps only the latest of each for a view that attaches later. notSelected and
 * updateItems use OneExecutionStateStrategy and leave the store once they have run.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.pelnorix.cardif.ui.models.NextQuestion;

import java.util.Set;

/**
 * Records the calls made on SurveyView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class SurveyView$$State extends MvpViewState<SurveyView> implements SurveyView {

    /**
     * Commands kept for replay, one store for all views attached to this state.
     */
    private ViewCommands<SurveyView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(SurveyView view, Set<ViewCommand<SurveyView>> currentState) {
        // An empty store means there is nothing to replay to the view.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoading() {
        StartLoadingCommand startLoadingCommand = new StartLoadingCommand();
        // Stored before any view runs it, so the latest startLoading survives even with no view
        // attached.
        mViewCommands.beforeApply(startLoadingCommand);

        // Returning here skips afterApply, so the stored command waits for restoreState on the
        // next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            // Adding the command to the view's current state first keeps a later restoreState from
            // applying it to the same view twice.
            getCurrentState(view).add(startLoadingCommand);
            view.startLoading();
        }

        // afterApply is where a strategy may drop the command once views have run it;
        // AddToEndSingle commands stay stored.
        mViewCommands.afterApply(startLoadingCommand);
    }

    /**
     * Replay form of startLoading run by restoreState. It calls the view, then records the command
     * as seen.
     */
    public class StartLoadingCommand extends ViewCommand<SurveyView> {
        StartLoadingCommand() {
            super("startLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.startLoading();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoding() {
        FinishLodingCommand finishLodingCommand = new FinishLodingCommand();
        // finishLoding follows the same path, and a later call replaces the stored one, so the
        // store never holds more than one.
        mViewCommands.beforeApply(finishLodingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(finishLodingCommand);
            view.finishLoding();
        }

        mViewCommands.afterApply(finishLodingCommand);
    }

    public class FinishLodingCommand extends ViewCommand<SurveyView> {
        FinishLodingCommand() {
            super("finishLoding", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.finishLoding();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void bind(NextQuestion question) {
        // The question object itself travels in the command. A replay therefore binds the same
        // instance, including any isSelected flags the presenter changed since.
        BindCommand bindCommand = new BindCommand(question);
        mViewCommands.beforeApply(bindCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(bindCommand);
            view.bind(question);
        }

        mViewCommands.afterApply(bindCommand);
    }

    public class BindCommand extends ViewCommand<SurveyView> {
        public final NextQuestion question;

        BindCommand(NextQuestion question) {
            super("bind", AddToEndSingleStrategy.class);
            this.question = question;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.bind(question);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showError(String error) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
        // The error text may be null and is passed on unchanged; only the latest showError is
        // kept.
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(showErrorCommand);
            view.showError(error);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<SurveyView> {
        public final String error;

        ShowErrorCommand(String error) {
            super("showError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.showError(error);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showSurveyHasCompleted(String message) {
        ShowSurveyHasCompletedCommand showSurveyHasCompletedCommand = new ShowSurveyHasCompletedCommand(message);
        // Stored like showError, so a view that attaches later is told again that the survey was
        // already completed.
        mViewCommands.beforeApply(showSurveyHasCompletedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(showSurveyHasCompletedCommand);
            view.showSurveyHasCompleted(message);
        }

        mViewCommands.afterApply(showSurveyHasCompletedCommand);
    }

    public class ShowSurveyHasCompletedCommand extends ViewCommand<SurveyView> {
        public final String message;

        ShowSurveyHasCompletedCommand(String message) {
            super("showSurveyHasCompleted", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.showSurveyHasCompleted(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void notSelected() {
        // notSelected carries no data. With no view attached it stays stored until the next view
        // attaches and runs it.
        NotSelectedCommand notSelectedCommand = new NotSelectedCommand();
        mViewCommands.beforeApply(notSelectedCommand);

        // The early return skips afterApply, which is why a one-time command sent with no view
        // attached is not lost.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(notSelectedCommand);
            view.notSelected();
        }

        // For OneExecutionStateStrategy this removes the command from the store, so it runs only
        // on the views attached now.
        mViewCommands.afterApply(notSelectedCommand);
    }

    public class NotSelectedCommand extends ViewCommand<SurveyView> {
        NotSelectedCommand() {
            // OneExecutionStateStrategy makes this a one-time command, unlike the replayed ones
            // above.
            super("notSelected", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.notSelected();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void updateItems() {
        UpdateItemsCommand updateItemsCommand = new UpdateItemsCommand();
        // Sent after each answer click so the list redraws its selection flags.
        mViewCommands.beforeApply(updateItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SurveyView view : mViews) {
            getCurrentState(view).add(updateItemsCommand);
            view.updateItems();
        }

        // Dropped from the store here. A reattached view gets current selections from the replayed
        // bind, which holds the same answer objects.
        mViewCommands.afterApply(updateItemsCommand);
    }

    public class UpdateItemsCommand extends ViewCommand<SurveyView> {
        UpdateItemsCommand() {
            // One-time, like notSelected.
            super("updateItems", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SurveyView mvpView) {
            mvpView.updateItems();
            getCurrentState(mvpView).add(this);
        }
    }
}
