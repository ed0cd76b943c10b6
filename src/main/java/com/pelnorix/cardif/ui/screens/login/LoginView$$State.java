/*
 * Stands between LoginPresenter and the attached fragments. Every call becomes a command, which is
 * recorded in mViewCommands by its strategy, applied to each attached view and marked in that
 * view's current-state set. restoreState replays the recorded commands a newly attached view has
 * not received. Most commands use AddToEndSingle, so the queue holds at most one of each kind,
 * ordered by when each was last called. successfulLogin uses SkipStrategy and is never recorded.
 */
package com.pelnorix.cardif.ui.screens.login;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

/**
 * Records the view commands and replays them to a view that attaches later.
 */
public class LoginView$$State extends MvpViewState<LoginView> implements LoginView {

    /**
     * Shared by all command methods; the order of commands in it is the replay order.
     */
    private ViewCommands<LoginView> mViewCommands = new ViewCommands<LoginView>();

    @Override
    public void restoreState(LoginView view, Set<ViewCommand<LoginView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Replays in queue order and skips commands that are already in currentState.
        mViewCommands.reapply(view, currentState);
    }

    public class StartLoginCommand extends ViewCommand<LoginView> {
        StartLoginCommand() {
            // startLogin and finishLogin each keep only their latest copy. Whichever was called
            // last sits later in the queue, so replay leaves the overlay matching the last call.
            super("startLogin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.startLogin();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startLogin() {
        StartLoginCommand startLoginCommand = new StartLoginCommand();
        // The command is recorded before the no-view return, so calls made while the fragment is
        // detached still reach it when it attaches.
        mViewCommands.beforeApply(startLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            // Marked as received before the call, so restoreState will not send it to this view
            // again.
            getCurrentState(view).add(startLoginCommand);
            view.startLogin();
        }

        // Skipped when no view is attached, since nothing was delivered.
        mViewCommands.afterApply(startLoginCommand);
    }

    public class FinishLoginCommand extends ViewCommand<LoginView> {
        FinishLoginCommand() {
            super("finishLogin", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.finishLogin();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLogin() {
        FinishLoginCommand finishLoginCommand = new FinishLoginCommand();
        mViewCommands.beforeApply(finishLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(finishLoginCommand);
            view.finishLogin();
        }

        mViewCommands.afterApply(finishLoginCommand);
    }

    public class FailedLoginCommand extends ViewCommand<LoginView> {
        public final String message;

        FailedLoginCommand(String message) {
            // Kept for replay, so a recreated fragment opens the failure dialog again unless a
            // later hideError follows it in the queue. A new failure moves it back after
            // hideError.
            super("failedLogin", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.failedLogin(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLogin(String message) {
        FailedLoginCommand failedLoginCommand = new FailedLoginCommand(message);
        mViewCommands.beforeApply(failedLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(failedLoginCommand);
            view.failedLogin(message);
        }

        mViewCommands.afterApply(failedLoginCommand);
    }

    public class HideFormErrorCommand extends ViewCommand<LoginView> {
        HideFormErrorCommand() {
            super("hideFormError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.hideFormError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideFormError() {
        HideFormErrorCommand hideFormErrorCommand = new HideFormErrorCommand();
        mViewCommands.beforeApply(hideFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(hideFormErrorCommand);
            view.hideFormError();
        }

        mViewCommands.afterApply(hideFormErrorCommand);
    }

    public class ShowFormErrorCommand extends ViewCommand<LoginView> {
        public final Integer emailError;
        public final Integer passwordError;

        ShowFormErrorCommand(Integer emailError, Integer passwordError) {
            // Replay order against hideFormError follows call order. For example, a failed check
            // followed by a valid submit leaves showFormError before hideFormError, so replay ends
            // with the fields clear.
            super("showFormError", AddToEndSingleStrategy.class);
            this.emailError = emailError;
            this.passwordError = passwordError;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showFormError(emailError, passwordError);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showFormError(Integer emailError, Integer passwordError) {
        ShowFormErrorCommand showFormErrorCommand = new ShowFormErrorCommand(emailError, passwordError);
        mViewCommands.beforeApply(showFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(showFormErrorCommand);
            view.showFormError(emailError, passwordError);
        }

        mViewCommands.afterApply(showFormErrorCommand);
    }

    public class HideErrorCommand extends ViewCommand<LoginView> {
        HideErrorCommand() {
            // Moving to the end of the queue on each call is what lets this command follow, and
            // close, a replayed failure dialog.
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideError() {
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    public class SuccessfulLoginCommand extends ViewCommand<LoginView> {
        SuccessfulLoginCommand() {
            // With SkipStrategy the command is never recorded, so it reaches only the views
            // attached at the moment of the call. A login that finishes while no view is attached
            // triggers no navigation.
            super("successfulLogin", SkipStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.successfulLogin();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulLogin() {
        SuccessfulLoginCommand successfulLoginCommand = new SuccessfulLoginCommand();
        // For SkipStrategy, beforeApply keeps nothing, so with no view attached the early return
        // below loses the call.
        mViewCommands.beforeApply(successfulLoginCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(LoginView view : mViews) {
            getCurrentState(view).add(successfulLoginCommand);
            view.successfulLogin();
        }

        mViewCommands.afterApply(successfulLoginCommand);
    }
}
