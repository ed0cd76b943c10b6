/*
 * Stands in for every attached StatisticsView. Each call is wrapped in a command and stored in
 * mViewCommands. If any views are attached, the call is recorded in each view's current state and
 * then passed on to it. A view that attaches later gets the stored commands through restoreState,
 * and its current-state set keeps commands it has already run from running again. Each command
 * class carries the arguments it needs to replay the call.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.pelnorix.cardif.ui.models.Statistics;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

import java.util.Set;

/**
 * Records the calls made on StatisticsView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class StatisticsView$$State extends MvpViewState<StatisticsView> implements StatisticsView {

    /**
     * The command queue shared by all views; strategies edit it in beforeApply and afterApply.
     */
    private ViewCommands<StatisticsView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(StatisticsView view, Set<ViewCommand<StatisticsView>> currentState) {
        // With nothing stored, a newly attached view receives no calls.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Runs only those stored commands that are not already in this view's current state.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoadStatistics() {
        StartLoadStatisticsCommand startLoadStatisticsCommand = new StartLoadStatisticsCommand();
        // The command is queued before any view is checked, so a call made with no view attached
        // is still kept for replay.
        mViewCommands.beforeApply(startLoadStatisticsCommand);

        // This early return also skips afterApply, so a command whose strategy removes itself
        // there stays queued until a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            // The command is added to the view's current state before the view runs it, so a
            // restore during the call does not apply it a second time.
            getCurrentState(view).add(startLoadStatisticsCommand);
            view.startLoadStatistics();
        }

        // For the add-to-end-single commands this leaves the queue as it is; ShareScreenCommand's
        // strategy uses it to drop the command once it has been delivered.
        mViewCommands.afterApply(startLoadStatisticsCommand);
    }

    public class StartLoadStatisticsCommand extends ViewCommand<StatisticsView> {
        StartLoadStatisticsCommand() {
            super("startLoadStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.startLoadStatistics();
            // Marks the replayed command as run for this view, just as the live path does.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoadStatistics() {
        FinishLoadStatisticsCommand finishLoadStatisticsCommand = new FinishLoadStatisticsCommand();
        mViewCommands.beforeApply(finishLoadStatisticsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            getCurrentState(view).add(finishLoadStatisticsCommand);
            view.finishLoadStatistics();
        }

        mViewCommands.afterApply(finishLoadStatisticsCommand);
    }

    public class FinishLoadStatisticsCommand extends ViewCommand<StatisticsView> {
        FinishLoadStatisticsCommand() {
            super("finishLoadStatistics", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.finishLoadStatistics();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void loadStatisticsSuccessful(Statistics statistics, UserStatus userStatus) {
        // The statistics and status are held in the command, so a replay shows the same pair the
        // presenter last sent.
        LoadStatisticsSuccessfulCommand loadStatisticsSuccessfulCommand = new LoadStatisticsSuccessfulCommand(statistics, userStatus);
        mViewCommands.beforeApply(loadStatisticsSuccessfulCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            getCurrentState(view).add(loadStatisticsSuccessfulCommand);
            view.loadStatisticsSuccessful(statistics, userStatus);
        }

        mViewCommands.afterApply(loadStatisticsSuccessfulCommand);
    }

    public class LoadStatisticsSuccessfulCommand extends ViewCommand<StatisticsView> {
        public final Statistics statistics;
        public final UserStatus userStatus;

        LoadStatisticsSuccessfulCommand(Statistics statistics, UserStatus userStatus) {
            super("loadStatisticsSuccessful", AddToEndSingleStrategy.class);
            this.statistics = statistics;
            this.userStatus = userStatus;
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.loadStatisticsSuccessful(statistics, userStatus);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void loadStatisticsFail(String error) {
        // The message is held as it was given; a null error is stored and replayed as null.
        LoadStatisticsFailCommand loadStatisticsFailCommand = new LoadStatisticsFailCommand(error);
        mViewCommands.beforeApply(loadStatisticsFailCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            getCurrentState(view).add(loadStatisticsFailCommand);
            view.loadStatisticsFail(error);
        }

        mViewCommands.afterApply(loadStatisticsFailCommand);
    }

    public class LoadStatisticsFailCommand extends ViewCommand<StatisticsView> {
        public final String error;

        LoadStatisticsFailCommand(String error) {
            super("loadStatisticsFail", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.loadStatisticsFail(error);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void shareScreen() {
        // Because of the early return when no view is attached, a share requested with no view
        // attached waits in the queue until one attaches, and it runs once that view receives it.
        ShareScreenCommand shareScreenCommand = new ShareScreenCommand();
        mViewCommands.beforeApply(shareScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (StatisticsView view : mViews) {
            getCurrentState(view).add(shareScreenCommand);
            view.shareScreen();
        }

        mViewCommands.afterApply(shareScreenCommand);
    }

    public class ShareScreenCommand extends ViewCommand<StatisticsView> {
        ShareScreenCommand() {
            // The strategy is the one the interface declares for shareScreen and overrides the
            // interface-wide default.
            super("shareScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(StatisticsView mvpView) {
            mvpView.shareScreen();
            getCurrentState(mvpView).add(this);
        }
    }
}
