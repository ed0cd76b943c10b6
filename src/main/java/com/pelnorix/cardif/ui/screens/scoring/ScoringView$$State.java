/*
 * Mirrors every ScoringView call to the views attached to this MvpViewState and records each call
 * as a command in mViewCommands, so that a view attached later can be brought up to date through
 * restoreState. Every interface method follows the same path: it wraps its arguments in a command,
 * lets the command's strategy update the queue in beforeApply, calls each attached view while
 * marking the command in that view's current state, and then runs afterApply. The strategy class
 * given to each command decides whether it stays in the queue for replay. Loading-start and
 * screenshot commands are one-shot, while loading results keep only their latest call.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.enums.PeriodType;

import java.util.Set;

public class ScoringView$$State extends MvpViewState<ScoringView> implements ScoringView {

    /**
     * Replays the queued commands to a view being restored; currentState holds the commands that
     * view has already received, so reapply can skip them.
     */
    @Override
    public void restoreState(ScoringView mvpView, Set<ViewCommand<ScoringView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(mvpView, currentState);
    }

    /**
     * Queue of recorded commands shared by all methods below; its contents, as shaped by each
     * command's strategy, are what restoreState replays.
     */
    private ViewCommands<ScoringView> mViewCommands = new ViewCommands<ScoringView>();

    @Override
    public void startLoadingInfo() {
        StartLoadingInfoCommand startLoadingInfoCommand = new StartLoadingInfoCommand();
        mViewCommands.beforeApply(startLoadingInfoCommand);

        // With no attached view the method returns before afterApply, so the strategy's post-apply
        // step is skipped and the queued command waits for the next view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ScoringView view : mViews) {
            // The command is marked in the view's current state before the view is called, so a
            // restore in progress does not hand it to this view a second time.
            getCurrentState(view).add(startLoadingInfoCommand);
            view.startLoadingInfo();
        }

        mViewCommands.afterApply(startLoadingInfoCommand);
    }

    /**
     * Command with OneExecutionStateStrategy: it is dropped from the queue in afterApply, so once
     * a view has received it, a later restore does not start loading again.
     */
    public class StartLoadingInfoCommand extends ViewCommand<ScoringView> {
        StartLoadingInfoCommand() {
            super("startLoadingInfo", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScoringView mvpView) {
            mvpView.startLoadingInfo();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoadingInfo() {
        FinishLoadingInfoCommand finishLoadingInfoCommand = new FinishLoadingInfoCommand();
        mViewCommands.beforeApply(finishLoadingInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ScoringView view : mViews) {
            getCurrentState(view).add(finishLoadingInfoCommand);
            view.finishLoadingInfo();
        }

        mViewCommands.afterApply(finishLoadingInfoCommand);
    }

    /**
     * With AddToEndSingleStrategy a new call of this kind replaces the older one in the queue, so
     * replay delivers only the most recent.
     */
    public class FinishLoadingInfoCommand extends ViewCommand<ScoringView> {
        FinishLoadingInfoCommand() {
            super("finishLoadingInfo", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ScoringView mvpView) {
            mvpView.finishLoadingInfo();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulLoadInfo(StatisticInfoModel info, PeriodType periodType) {
        SuccessfulLoadInfoCommand successfulLoadInfoCommand = new SuccessfulLoadInfoCommand(info, periodType);
        mViewCommands.beforeApply(successfulLoadInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ScoringView view : mViews) {
            getCurrentState(view).add(successfulLoadInfoCommand);
            view.successfulLoadInfo(info, periodType);
        }

        mViewCommands.afterApply(successfulLoadInfoCommand);
    }

    public class SuccessfulLoadInfoCommand extends ViewCommand<ScoringView> {
        /**
         * The result and period are kept on the command so that a view attached later receives the
         * same arguments on replay.
         */
        public final StatisticInfoModel model;
        public final PeriodType period;

        SuccessfulLoadInfoCommand(StatisticInfoModel model, PeriodType period) {
            super("successfulLoadInfo", AddToEndSingleStrategy.class);
            this.model = model;
            this.period = period;
        }

        @Override
        public void apply(ScoringView mvpView) {
            mvpView.successfulLoadInfo(model, period);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLoadInfo(String error) {
        FailedLoadInfoCommand failedLoadInfoCommand = new FailedLoadInfoCommand(error);
        mViewCommands.beforeApply(failedLoadInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ScoringView view : mViews) {
            getCurrentState(view).add(failedLoadInfoCommand);
            view.failedLoadInfo(error);
        }

        mViewCommands.afterApply(failedLoadInfoCommand);
    }

    public class FailedLoadInfoCommand extends ViewCommand<ScoringView> {
        /**
         * The error text is kept so that replay shows the same failure to a newly attached view.
         */
        public final String message;

        FailedLoadInfoCommand(String message) {
            super("failedLoadInfo", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ScoringView mvpView) {
            mvpView.failedLoadInfo(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void takeScreenshot() {
        TakeScreenshotCommand takeScreenshotCommand = new TakeScreenshotCommand();
        mViewCommands.beforeApply(takeScreenshotCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ScoringView view : mViews) {
            getCurrentState(view).add(takeScreenshotCommand);
            view.takeScreenshot();
        }

        mViewCommands.afterApply(takeScreenshotCommand);
    }

    /**
     * One-shot like StartLoadingInfoCommand, so a screenshot is not taken again when the view is
     * restored.
     */
    public class TakeScreenshotCommand extends ViewCommand<ScoringView> {
        TakeScreenshotCommand() {
            super("takeScreenshot", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScoringView mvpView) {
            mvpView.takeScreenshot();
            getCurrentState(mvpView).add(this);
        }
    }
}
