/*
 * View state that the presenter calls instead of the fragment. Each ProfileView call becomes a
 * command object, which is recorded in mViewCommands and passed to every attached view. A view
 * that attaches later, such as after a configuration change, gets the commands it missed through
 * restoreState. The start, finish and fail commands use AddToEndSingleStrategy, which keeps only
 * the latest command of that name at the end of the queue. loadProfileSuccess uses
 * SingleStateStrategy, which clears the queue first.
 */
package com.pelnorix.cardif.ui.screens.profile;

import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.models.enums.UserStatus;

@SuppressWarnings("ALL")
public class ProfileView$$State extends com.arellomobile.mvp.viewstate.MvpViewState<ProfileView> implements ProfileView {

    /**
     * Recorded command queue, shaped by each command's strategy and replayed to newly attached
     * views.
     */
    private com.arellomobile.mvp.viewstate.ViewCommands<ProfileView> mViewCommands = new com.arellomobile.mvp.viewstate.ViewCommands<>();

    @Override
    public void restoreState(ProfileView view, java.util.Set<com.arellomobile.mvp.viewstate.ViewCommand<ProfileView>> currentState) {
        // With nothing recorded there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    public class StartLoadProfileCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileView> {
        StartLoadProfileCommand() {
            super("startLoadProfile", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.startLoadProfile();
            // Used during replay; marking the command as applied to this view stops it from being
            // reapplied to the same view.
            ProfileView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startLoadProfile() {
        StartLoadProfileCommand command = new StartLoadProfileCommand();
        // The command is recorded even with no view attached, so a later view still receives it.
        mViewCommands.beforeApply(command);

        // With no views attached, afterApply is skipped and the command stays only in the queue.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            // Marked as current for the view before the call, matching what replay via apply
            // records.
            getCurrentState(view).add(command);
            view.startLoadProfile();
        }

        mViewCommands.afterApply(command);
    }

    public class FinishLoadProfileCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileView> {
        FinishLoadProfileCommand() {
            super("finishLoadProfile", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.finishLoadProfile();
            ProfileView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoadProfile() {
        FinishLoadProfileCommand command = new FinishLoadProfileCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(command);
            view.finishLoadProfile();
        }

        mViewCommands.afterApply(command);
    }

    public class LoadProfileSuccessCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileView> {
        /**
         * Profile and status are held so a replay can show the same data.
         */
        public final Profile profile;
        public final UserStatus status;

        LoadProfileSuccessCommand(Profile profile, UserStatus status) {
            // Example: start, finish, then success leaves only success in the queue. A later load
            // that fails adds start, finish and fail after it, so a new view replays content
            // shown, then hidden, then overlay removed, then the message.
            super("loadProfileSuccess", com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy.class);
            this.profile = profile;
            this.status = status;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.loadProfileSuccess(profile, status);
            ProfileView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void loadProfileSuccess(Profile profileAll, UserStatus status) {
        LoadProfileSuccessCommand command = new LoadProfileSuccessCommand(profileAll, status);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(command);
            view.loadProfileSuccess(profileAll, status);
        }

        mViewCommands.afterApply(command);
    }

    public class LoadProfileFailCommand extends com.arellomobile.mvp.viewstate.ViewCommand<ProfileView> {
        public final String message;

        LoadProfileFailCommand(String message) {
            // Replacing earlier fail commands keeps one error message to replay, after any success
            // still in the queue.
            super("loadProfileFail", com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ProfileView mvpView) {
            mvpView.loadProfileFail(message);
            ProfileView$$State.this.getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void loadProfileFail(String error) {
        LoadProfileFailCommand command = new LoadProfileFailCommand(error);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ProfileView view : mViews) {
            getCurrentState(view).add(command);
            view.loadProfileFail(error);
        }

        mViewCommands.afterApply(command);
    }
}
