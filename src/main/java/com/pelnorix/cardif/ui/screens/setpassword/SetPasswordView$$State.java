/*
 * Records every call made on SetPasswordView so it can be replayed to views that attach later.
 * Each interface method wraps its arguments in a ViewCommand and registers it with mViewCommands
 * through beforeApply. It then applies the command to every attached view, noting it in that
 * view's current state, and calls afterApply. With no view attached, the method returns right
 * after beforeApply, so the command is still kept. restoreState later replays the stored commands
 * to a new view through each command's apply. Every command uses AddToEndSingleStrategy, which
 * keeps only the latest command for each tag, at the end of the queue.
 */
package com.pelnorix.cardif.ui.screens.setpassword;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Set;

public class SetPasswordView$$State extends MvpViewState<SetPasswordView> implements SetPasswordView {
    /**
     * Keeps the message so a replay shows the same text.
     */
    public class FailedPasswordSetCommand extends ViewCommand<SetPasswordView> {

        public final String message;

        FailedPasswordSetCommand(String message) {
            // The tag string is what AddToEndSingleStrategy compares. Two failure calls replace
            // each other even when their messages differ.
            super("failedPasswordSet", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.failedPasswordSet(message);
            // Replay also records the command in the view's current state, as the live path does.
            getCurrentState(mvpView).add(this);
        }
    }



    /**
     * Has no arguments; a replay just repeats the call.
     */
    public class HideFormErrorCommand extends ViewCommand<SetPasswordView> {

        HideFormErrorCommand() {
            super("hideFormError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.hideFormError();
            getCurrentState(mvpView).add(this);
        }
    }



    public class ShowFormErrorCommand extends ViewCommand<SetPasswordView> {

        /**
         * A string resource id, replayed as the same id.
         */
        public final Integer error;

        ShowFormErrorCommand(Integer error) {
            super("showFormError", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.showFormError(error);
            getCurrentState(mvpView).add(this);
        }
    }



    public class HideErrorCommand extends ViewCommand<SetPasswordView> {

        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }



    public class SuccessfulSetCommand extends ViewCommand<SetPasswordView> {

        SuccessfulSetCommand() {
            super("successfulSet", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.successfulSet();
            getCurrentState(mvpView).add(this);
        }
    }



    /**
     * onClickApply is part of the view interface, so a presenter call to it is recorded and
     * replayed like the others.
     */
    public class OnClickApplyCommand extends ViewCommand<SetPasswordView> {

        OnClickApplyCommand() {
            super("onClickApply", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.onClickApply();
            getCurrentState(mvpView).add(this);
        }
    }



    public class StartPasswordSetCommand extends ViewCommand<SetPasswordView> {

        StartPasswordSetCommand() {
            super("startPasswordSet", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.startPasswordSet();
            getCurrentState(mvpView).add(this);
        }
    }



    public class FinishSetPasswordCommand extends ViewCommand<SetPasswordView> {

        FinishSetPasswordCommand() {
            super("finishSetPassword", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SetPasswordView mvpView) {
            mvpView.finishSetPassword();
            getCurrentState(mvpView).add(this);
        }
    }



    /**
     * Command queue shared by all attached views; it outlives any single view attachment.
     */
    private ViewCommands<SetPasswordView> mViewCommands = new ViewCommands<>();



    @Override
    public void restoreState(SetPasswordView view, Set<ViewCommand<SetPasswordView>> currentState) {
        // If nothing has been recorded yet, a newly attached view gets no replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Example: after startPasswordSet, finishSetPassword and successfulSet, a view that
        // attaches replays all three in that order, since each has its own tag. A second
        // failedPasswordSet would replace the first, so only one failure dialog is replayed.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void failedPasswordSet(String message) {
        FailedPasswordSetCommand command = new FailedPasswordSetCommand(message);
        // Registered before the view check, so a call made while no view is attached is still
        // kept.
        mViewCommands.beforeApply(command);

        // mViews comes from MvpViewState; null or empty means no view is attached right now.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.failedPasswordSet(message);
        }

        // afterApply runs only when at least one view received the command; the early return skips
        // it.
        mViewCommands.afterApply(command);
    }

    @Override
    public void hideFormError() {
        HideFormErrorCommand command = new HideFormErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.hideFormError();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void showFormError(Integer errorResId) {
        ShowFormErrorCommand command = new ShowFormErrorCommand(errorResId);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.showFormError(errorResId);
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void hideError() {
        HideErrorCommand command = new HideErrorCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.hideError();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void successfulSet() {
        SuccessfulSetCommand command = new SuccessfulSetCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.successfulSet();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Recorded like the presenter-driven calls, so a stored onClickApply would call the fragment's
     * apply handler again on replay.
     */
    @Override
    public void onClickApply() {
        OnClickApplyCommand command = new OnClickApplyCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.onClickApply();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void startPasswordSet() {
        StartPasswordSetCommand command = new StartPasswordSetCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.startPasswordSet();
        }

        mViewCommands.afterApply(command);
    }

    @Override
    public void finishSetPassword() {
        FinishSetPasswordCommand command = new FinishSetPasswordCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SetPasswordView mvpView : mViews) {
            getCurrentState(mvpView).add(command);
            mvpView.finishSetPassword();
        }

        mViewCommands.afterApply(command);
    }
}
