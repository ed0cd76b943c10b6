/*
 * Implements RegistrationView as a proxy. Each call builds a command object, lets its strategy
 * update the saved command list, then runs the command on every attached view and marks it as seen
 * by that view. Commands under AddToEndSingleStrategy are saved, one per method, and replayed when
 * a view reattaches. The three SkipStrategy commands reach only the views attached at call time.
 * Each nested command stores the call's arguments, so apply can repeat the same call later.
 */
package com.pelnorix.cardif.ui.screens.registration;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class RegistrationView$$State extends MvpViewState<RegistrationView> implements RegistrationView {

    /**
     * Saved command list shared by all attached views; the strategies decide what stays in it, and
     * restoreState replays from it.
     */
    private ViewCommands<RegistrationView> mViewCommands = new ViewCommands<RegistrationView>();

    /**
     * Runs when a view attaches. currentState holds the commands that view has already seen, so
     * reapply runs only the saved commands missing from it.
     */
    @Override
    public void restoreState(RegistrationView view, Set<ViewCommand<RegistrationView>> currentState) {
        // Nothing has been saved yet, for example when a view attaches before the presenter has
        // sent any command, so there is nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }

    /**
     * Replayable form of onClickRegistration. It has no arguments, so each new instance replaces
     * the saved one under AddToEndSingleStrategy.
     */
    public class OnClickRegistrationCommand extends ViewCommand<RegistrationView> {
        OnClickRegistrationCommand() {
            super("onClickRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.onClickRegistration();
            // Marking the command as seen by this view stops a later reapply from running it on
            // the same view twice.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onClickRegistration() {
        OnClickRegistrationCommand onClickRegistrationCommand = new OnClickRegistrationCommand();
        // The strategy updates the saved list before any view runs the command. For
        // AddToEndSingleStrategy it drops the earlier onClickRegistration and appends this one, so
        // the command is kept even when no view is attached.
        mViewCommands.beforeApply(onClickRegistrationCommand);
        // With no view attached, the call only changes the saved list, and afterApply is skipped
        // too.
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            // The command enters the view's seen set before the view method runs.
            getCurrentState(view).add(onClickRegistrationCommand);
            view.onClickRegistration();
        }

        // Lets the strategy prune the list after delivery; the strategies used here leave it as
        // beforeApply set it.
        mViewCommands.afterApply(onClickRegistrationCommand);
    }

    public class OnClickVkCommand extends ViewCommand<RegistrationView> {
        OnClickVkCommand() {
            super("onClickVk", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.onClickVk();
            getCurrentState(mvpView).add(this);
        }
    }

    /**
     * Same sequence as onClickRegistration: save according to the strategy, deliver to each
     * attached view, then let the strategy prune.
     */
    @Override
    public void onClickVk() {
        OnClickVkCommand onClickVkCommand = new OnClickVkCommand();
        mViewCommands.beforeApply(onClickVkCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(onClickVkCommand);
            view.onClickVk();
        }

        mViewCommands.afterApply(onClickVkCommand);
    }

    public class OnClickLoginCommand extends ViewCommand<RegistrationView> {
        OnClickLoginCommand() {
            super("onClickLogin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.onClickLogin();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onClickLogin() {
        OnClickLoginCommand onClickLoginCommand = new OnClickLoginCommand();
        mViewCommands.beforeApply(onClickLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(onClickLoginCommand);
            view.onClickLogin();
        }

        mViewCommands.afterApply(onClickLoginCommand);
    }

    /**
     * Saved, so a view that attaches while a sign-in request is running is put back into the
     * started state.
     */
    public class StartRegistrationCommand extends ViewCommand<RegistrationView> {
        StartRegistrationCommand() {
            super("startRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.startRegistration();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startRegistration() {
        StartRegistrationCommand startRegistrationCommand = new StartRegistrationCommand();
        // Example: start, finish, then start again for a second attempt. The second start removes
        // the first and is appended, so the list holds [finish, start] and replay ends in the
        // started state.
        mViewCommands.beforeApply(startRegistrationCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(startRegistrationCommand);
            view.startRegistration();
        }

        mViewCommands.afterApply(startRegistrationCommand);
    }

    /**
     * Saved as its own entry beside StartRegistrationCommand; whichever was called last sits later
     * in the list and is replayed last.
     */
    public class FinishRegistrationCommand extends ViewCommand<RegistrationView> {
        FinishRegistrationCommand() {
            super("finishRegistration", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.finishRegistration();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishRegistration() {
        FinishRegistrationCommand finishRegistrationCommand = new FinishRegistrationCommand();
        mViewCommands.beforeApply(finishRegistrationCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(finishRegistrationCommand);
            view.finishRegistration();
        }

        mViewCommands.afterApply(finishRegistrationCommand);
    }

    public class FailedRegistrationCommand extends ViewCommand<RegistrationView> {
        /**
         * Message of the failed request, which is null when the error carried none; it is replayed
         * unchanged to a reattached view.
         */
        public final String message;

        FailedRegistrationCommand(String message) {
            super("failedRegistration", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.failedRegistration(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedRegistration(String message) {
        FailedRegistrationCommand failedRegistrationCommand = new FailedRegistrationCommand(message);
        // A new failure replaces the earlier saved one, so only the latest message is replayed.
        mViewCommands.beforeApply(failedRegistrationCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(failedRegistrationCommand);
            view.failedRegistration(message);
        }

        mViewCommands.afterApply(failedRegistrationCommand);
    }

    public class HideFormErrorCommand extends ViewCommand<RegistrationView> {
        HideFormErrorCommand() {
            super("hideFormError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.hideFormError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideFormError() {
        // Saved as its own entry, so it does not remove a saved ShowFormErrorCommand; both replay
        // in the order of their latest calls.
        HideFormErrorCommand hideFormErrorCommand = new HideFormErrorCommand();
        mViewCommands.beforeApply(hideFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(hideFormErrorCommand);
            view.hideFormError();
        }

        mViewCommands.afterApply(hideFormErrorCommand);
    }

    public class ShowFormErrorCommand extends ViewCommand<RegistrationView> {
        /**
         * Null for a field without an error; the presenter passes its VIN check result in this
         * slot.
         */
        public final Integer nameError;
        public final Integer emailError;
        public final Integer passwordError;

        ShowFormErrorCommand(Integer nameError, Integer emailError, Integer passwordError) {
            super("showFormError", AddToEndSingleStrategy.class);
            this.nameError = nameError;
            this.emailError = emailError;
            this.passwordError = passwordError;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showFormError(nameError, emailError, passwordError);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showFormError(Integer nameError, Integer emailError, Integer passwordError) {
        // Example: registering with only the VIN empty saves nameError as
        // R.string.login_error_empty_field, with emailError and passwordError null.
        ShowFormErrorCommand showFormErrorCommand = new ShowFormErrorCommand(nameError, emailError, passwordError);
        mViewCommands.beforeApply(showFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(showFormErrorCommand);
            view.showFormError(nameError, emailError, passwordError);
        }

        mViewCommands.afterApply(showFormErrorCommand);
    }

    public class HideErrorCommand extends ViewCommand<RegistrationView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<RegistrationView> {
        /**
         * A string resource id; it is replayed as the same id, not as resolved text.
         */
        public final Integer errorStringResource;

        ShowErrorCommand(Integer errorStringResource) {
            super("showError", AddToEndSingleStrategy.class);
            this.errorStringResource = errorStringResource;
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.showError(errorStringResource);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showError(Integer errorStringResource) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorStringResource);
        mViewCommands.beforeApply(showErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(showErrorCommand);
            view.showError(errorStringResource);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class StartFacebookAuthCommand extends ViewCommand<RegistrationView> {
        StartFacebookAuthCommand() {
            // SkipStrategy keeps this command out of the saved list, so a view that attaches after
            // the call never starts the Facebook flow again.
            super("startFacebookAuth", SkipStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.startFacebookAuth();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startFacebookAuth() {
        StartFacebookAuthCommand startFacebookAuthCommand = new StartFacebookAuthCommand();
        // For SkipStrategy, beforeApply leaves the list unchanged; if no view is attached, the
        // call reaches nobody.
        mViewCommands.beforeApply(startFacebookAuthCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(startFacebookAuthCommand);
            view.startFacebookAuth();
        }

        mViewCommands.afterApply(startFacebookAuthCommand);
    }

    public class StartVkAuthCommand extends ViewCommand<RegistrationView> {
        StartVkAuthCommand() {
            // Like the Facebook command, this is delivered only to views attached at the time of
            // the call.
            super("startVkAuth", SkipStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.startVkAuth();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startVkAuth() {
        StartVkAuthCommand startVkAuthCommand = new StartVkAuthCommand();
        mViewCommands.beforeApply(startVkAuthCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(startVkAuthCommand);
            view.startVkAuth();
        }

        mViewCommands.afterApply(startVkAuthCommand);
    }

    public class SuccessfulRegistrationCommand extends ViewCommand<RegistrationView> {
        SuccessfulRegistrationCommand() {
            // Left out of replay, so a reattached view does not react to the same success twice.
            super("successfulRegistration", SkipStrategy.class);
        }

        @Override
        public void apply(RegistrationView mvpView) {
            mvpView.successfulRegistration();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulRegistration() {
        SuccessfulRegistrationCommand successfulRegistrationCommand = new SuccessfulRegistrationCommand();
        mViewCommands.beforeApply(successfulRegistrationCommand);
        // A success sent while no view is attached reaches no view.
        if (mViews == null || mViews.isEmpty()) return;

        for(RegistrationView view : mViews) {
            getCurrentState(view).add(successfulRegistrationCommand);
            view.successfulRegistration();
        }

        mViewCommands.afterApply(successfulRegistrationCommand);
    }
}
