/*
 * Sits between RatingPresenter and its views. Each RatingView call becomes a command that is
 * queued in mViewCommands and, if views are attached, applied to each of them and recorded in its
 * current state. Every command uses AddToEndSingleStrategy, so the queue keeps one command of each
 * kind, ordered by last call. For example, start, finish, showCommonRating, then a retry that
 * fails leaves show, start, finish, failed, which is what a new view gets replayed. restoreState
 * does that replay and skips commands the view already has.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.pelnorix.cardif.ui.models.CommonRating;
import com.pelnorix.cardif.ui.models.StockRating;

import java.util.Set;

/**
 * Records the calls made on RatingView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class RatingView$$State extends MvpViewState<RatingView> implements RatingView {

    /**
     * One queue for all views, replayed to each view as it attaches.
     */
    private ViewCommands<RatingView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(RatingView view, Set<ViewCommand<RatingView>> currentState) {
        // The queue is empty, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoading() {
        StartLoadingCommand startLoadingCommand = new StartLoadingCommand();
        // Queued before the view check, so the command is kept even when no view is attached.
        mViewCommands.beforeApply(startLoadingCommand);

        // With no views the method stops here; afterApply is reached only after at least one view
        // has been called.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingView view : mViews) {
            // Recorded in the view's state before the call, so restoreState will not apply it to
            // this view again.
            getCurrentState(view).add(startLoadingCommand);
            view.startLoading();
        }

        mViewCommands.afterApply(startLoadingCommand);
    }

    /**
     * Replay form of startLoading; it carries no data.
     */
    public class StartLoadingCommand extends ViewCommand<RatingView> {
        StartLoadingCommand() {
            super("startLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RatingView mvpView) {
            mvpView.startLoading();
            // Records itself so the view is not given the same command twice.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoading() {
        FinishLoadingCommand finishLoadingCommand = new FinishLoadingCommand();
        // Queuing removes any earlier finishLoading and leaves only the newest at the end.
        mViewCommands.beforeApply(finishLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the command in turn.
        for (RatingView view : mViews) {
            getCurrentState(view).add(finishLoadingCommand);
            view.finishLoading();
        }

        mViewCommands.afterApply(finishLoadingCommand);
    }

    public class FinishLoadingCommand extends ViewCommand<RatingView> {
        FinishLoadingCommand() {
            super("finishLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RatingView mvpView) {
            mvpView.finishLoading();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showCommonRating(CommonRating rating) {
        // The command keeps a reference to rating for later replay.
        ShowCommonRatingCommand showCommonRatingCommand = new ShowCommonRatingCommand(rating);
        mViewCommands.beforeApply(showCommonRatingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingView view : mViews) {
            getCurrentState(view).add(showCommonRatingCommand);
            view.showCommonRating(rating);
        }

        mViewCommands.afterApply(showCommonRatingCommand);
    }

    public class ShowCommonRatingCommand extends ViewCommand<RatingView> {
        /**
         * Kept so views that attach later can be given it.
         */
        public final CommonRating rating;

        ShowCommonRatingCommand(CommonRating rating) {
            super("showCommonRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(RatingView mvpView) {
            mvpView.showCommonRating(rating);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showStockRating(StockRating rating, boolean showRating) {
        // Both arguments are stored, so a replay repeats the same membership choice.
        ShowStockRatingCommand showStockRatingCommand = new ShowStockRatingCommand(rating, showRating);
        mViewCommands.beforeApply(showStockRatingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingView view : mViews) {
            getCurrentState(view).add(showStockRatingCommand);
            view.showStockRating(rating, showRating);
        }

        mViewCommands.afterApply(showStockRatingCommand);
    }

    public class ShowStockRatingCommand extends ViewCommand<RatingView> {
        public final StockRating rating;
        /**
         * The membership flag that RatingFragment passes to its header.
         */
        public final boolean showRating;

        ShowStockRatingCommand(StockRating rating, boolean showRating) {
            super("showStockRating", AddToEndSingleStrategy.class);
            this.rating = rating;
            this.showRating = showRating;
        }

        @Override
        public void apply(RatingView mvpView) {
            mvpView.showStockRating(rating, showRating);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLoading(String message) {
        // The message is stored exactly as given, for replay.
        FailedLoadingCommand failedLoadingCommand = new FailedLoadingCommand(message);
        mViewCommands.beforeApply(failedLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (RatingView view : mViews) {
            // A view that attaches long after an error still sees failedLoading, because the
            // command stays queued.
            getCurrentState(view).add(failedLoadingCommand);
            view.failedLoading(message);
        }

        mViewCommands.afterApply(failedLoadingCommand);
    }

    public class FailedLoadingCommand extends ViewCommand<RatingView> {
        public final String message;

        FailedLoadingCommand(String message) {
            super("failedLoading", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RatingView mvpView) {
            mvpView.failedLoading(message);
            getCurrentState(mvpView).add(this);
        }
    }
}
