/*
 * Stands between the leaderboard presenter and its attached views. Each view method wraps the call
 * in a command and records it in the shared list. The command is then forwarded to each attached
 * view and marked in that view's current state before completion is signalled. restoreState
 * replays recorded commands onto a view that attaches. Each command uses the add-to-end-single
 * strategy, so the list keeps at most one command of each name, with the latest at the end.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

public class LidearboardView$$State extends MvpViewState<LidearboardView> implements LidearboardView {

    @Override
    public void restoreState(LidearboardView view, Set<ViewCommand<LidearboardView>> currentState) {
        // An empty list returns early; otherwise reapply is given the view's current state, so
        // commands already applied to it are skipped.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Shared by all attached views; it is initialized at construction, like any field, even though
     * it is declared below restoreState.
     */
    private ViewCommands<LidearboardView> mViewCommands = new ViewCommands<>();

    @Override
    public void showPager() {
        ShowPagerCommand showPagerCommand = new ShowPagerCommand();
        // Recording comes before the view check, so a call made while no view is attached is still
        // stored and replayed later.
        mViewCommands.beforeApply(showPagerCommand);

        // With no views the command stays recorded and afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LidearboardView view : mViews) {
            // Marked in the view's state before the call, so a restore does not apply it to this
            // view again.
            getCurrentState(view).add(showPagerCommand);
            view.showPager();
        }

        // Lets the strategy act once, after every attached view has the call.
        mViewCommands.afterApply(showPagerCommand);
    }

    public class ShowPagerCommand extends ViewCommand<LidearboardView> {
        ShowPagerCommand() {
            super("showPager", AddToEndSingleStrategy.class);
        }

        /**
         * Used during replay: it calls the view and then marks the command in the view's state, so
         * a later restore skips it.
         */
        @Override
        public void apply(LidearboardView view) {
            view.showPager();
            getCurrentState(view).add(this);
        }
    }

    @Override
    public void showCommonRating() {
        ShowCommonRatingCommand showCommonRatingCommand = new ShowCommonRatingCommand();
        mViewCommands.beforeApply(showCommonRatingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LidearboardView view : mViews) {
            getCurrentState(view).add(showCommonRatingCommand);
            view.showCommonRating();
        }

        mViewCommands.afterApply(showCommonRatingCommand);
    }

    public class ShowCommonRatingCommand extends ViewCommand<LidearboardView> {
        ShowCommonRatingCommand() {
            super("showCommonRating", AddToEndSingleStrategy.class);
        }

        /**
         * Same replay path as the other commands: call the view, then mark the command as applied.
         */
        @Override
        public void apply(LidearboardView view) {
            view.showCommonRating();
            getCurrentState(view).add(this);
        }
    }

    @Override
    public void showInfo(int info, int title) {
        // The ids are kept on the command so a replay shows the same text. For example, a
        // common-info click followed by a stock-info click leaves only the stock command recorded,
        // because both share the name showInfo.
        ShowInfoCommand showInfoCommand = new ShowInfoCommand(info, title);
        mViewCommands.beforeApply(showInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LidearboardView view : mViews) {
            getCurrentState(view).add(showInfoCommand);
            view.showInfo(info, title);
        }

        mViewCommands.afterApply(showInfoCommand);
    }

    public class ShowInfoCommand extends ViewCommand<LidearboardView> {
        public final int info;
        public final int title;

        ShowInfoCommand(int info, int title) {
            super("showInfo", AddToEndSingleStrategy.class);
            this.info = info;
            this.title = title;
        }

        @Override
        public void apply(LidearboardView view) {
            view.showInfo(info, title);
            getCurrentState(view).add(this);
        }
    }

    @Override
    public void hideInfo() {
        // Recorded under its own name, so after showInfo and then hideInfo both stay in the list,
        // with hideInfo last.
        HideInfoCommand hideInfoCommand = new HideInfoCommand();
        mViewCommands.beforeApply(hideInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LidearboardView view : mViews) {
            getCurrentState(view).add(hideInfoCommand);
            view.hideInfo();
        }

        mViewCommands.afterApply(hideInfoCommand);
    }

    public class HideInfoCommand extends ViewCommand<LidearboardView> {
        HideInfoCommand() {
            super("hideInfo", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LidearboardView view) {
            view.hideInfo();
            getCurrentState(view).add(this);
        }
    }
}
