/*
 * View state for LidersView that wraps each LidersView call in a command object, passes it to
 * every attached view, and keeps it in a command list. Views that attach later can be replayed
 * from that list. Every command uses AddToEndStrategy, and each apply both calls the view and adds
 * the command to that view's current-state set. restoreState replays the stored list onto a view
 * and returns early when nothing has been recorded.
 */
package com.pelnorix.cardif.ui.screens.liders;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import java.util.Set;

public class LidersView$$State extends MvpViewState<LidersView> implements LidersView {

    /**
     * Ordered command history shared by all attached views, which beforeApply and afterApply let
     * each command's strategy update.
     */
    private ViewCommands<LidersView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(LidersView view, Set<ViewCommand<LidersView>> currentState) {
        // With no recorded commands, a newly attached view has nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void showPager() {
        ShowPagerCommand command = new ShowPagerCommand();
        // beforeApply runs whether or not any view is attached, while afterApply below runs only
        // when at least one view received the command.
        mViewCommands.beforeApply(command);

        // When mViews is null or empty, the command is only stored and waits for restoreState on
        // the next attach.
        if (!(mViews == null || mViews.isEmpty()) ) {
            for (LidersView view : mViews) {
                // Adding the command to this view's current-state set, the set restoreState hands
                // to reapply, records that this view has already received it.
                getCurrentState(view).add(command);
                view.showPager();
            }

            mViewCommands.afterApply(command);
        }
    }

    /**
     * Replay form of showPager, run through reapply for views that attach after the original call.
     */
    public class ShowPagerCommand extends ViewCommand<LidersView> {
        ShowPagerCommand() {
            super("showPager", AddToEndStrategy.class);
        }

        @Override
        public void apply(LidersView mvpView) {
            mvpView.showPager();
            // Mirrors the direct path by calling the view first and then noting the command in its
            // state set.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showCommonRating() {
        ShowCommonRatingCommand command = new ShowCommonRatingCommand();
        mViewCommands.beforeApply(command);

        if (!(mViews == null || mViews.isEmpty()) ) {
            for (LidersView view : mViews) {
                getCurrentState(view).add(command);
                view.showCommonRating();
            }

            mViewCommands.afterApply(command);
        }
    }

    public class ShowCommonRatingCommand extends ViewCommand<LidersView> {
        ShowCommonRatingCommand() {
            super("showCommonRating", AddToEndStrategy.class);
        }

        @Override
        public void apply(LidersView mvpView) {
            mvpView.showCommonRating();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showInfo(int info, int title) {
        // The string resource ids are captured in the command so that a replay shows the same
        // message and title.
        ShowInfoCommand command = new ShowInfoCommand(info, title);
        mViewCommands.beforeApply(command);

        if (!(mViews == null || mViews.isEmpty()) ) {
            for (LidersView view : mViews) {
                getCurrentState(view).add(command);
                view.showInfo(info, title);
            }

            mViewCommands.afterApply(command);
        }
    }

    public class ShowInfoCommand extends ViewCommand<LidersView> {
        public final int info;
        public final int title;

        ShowInfoCommand(int info, int title) {
            super("showInfo", AddToEndStrategy.class);
            this.info = info;
            this.title = title;
        }

        @Override
        public void apply(LidersView mvpView) {
            mvpView.showInfo(info, title);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideInfo() {
        // Closing the dialog is stored as its own command after any earlier showInfo, so a replay
        // runs both in their original order.
        HideInfoCommand command = new HideInfoCommand();
        mViewCommands.beforeApply(command);

        if (!(mViews == null || mViews.isEmpty()) ) {
            for (LidersView view : mViews) {
                getCurrentState(view).add(command);
                view.hideInfo();
            }

            mViewCommands.afterApply(command);
        }
    }

    public class HideInfoCommand extends ViewCommand<LidersView> {
        HideInfoCommand() {
            super("hideInfo", AddToEndStrategy.class);
        }

        @Override
        public void apply(LidersView mvpView) {
            mvpView.hideInfo();
            getCurrentState(mvpView).add(this);
        }
    }
}
