/*
 * Moxy view state standing between ForgotPresenter and any attached ForgotView. Each ForgotView
 * call becomes a command object, which is offered to mViewCommands through beforeApply. If views
 * are attached, the command is recorded in each view's current state and applied to it, and
 * finally passed to afterApply. Its strategy decides whether it stays queued:
 * AddToEndSingleStrategy moves it to the end and drops earlier commands of the same kind, while
 * SkipStrategy keeps nothing. restoreState replays the queue to a view that attaches later, such
 * as a recreated fragment.
 */
package com.pelnorix.cardif.ui.screens.forgot;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Set;

public class ForgotView$$State extends MvpViewState<ForgotView> implements ForgotView {

    /**
     * Queue of recorded commands shared by all views; it outlives any single view.
     */
    private ViewCommands<ForgotView> mViewCommands = new ViewCommands<ForgotView>();

    @Override
    public void restoreState(ForgotView view, Set<ViewCommand<ForgotView>> currentState) {
        // Nothing recorded, so nothing to replay.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // currentState holds the commands this view already received, so reapply sends it only the
        // rest.
        mViewCommands.reapply(view, currentState);
    }

    public class StartForgotCommand extends ViewCommand<ForgotView> {
        StartForgotCommand() {
            // AddToEndSingleStrategy keeps only the newest startForgot in the queue.
            super("startForgot", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.startForgot();
            // Marks the command as received by this view so a later restore does not repeat it.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void startForgot() {
        StartForgotCommand startForgotCommand = new StartForgotCommand();
        // Queued before the view check, so a call made with no view attached is still replayed on
        // attach. For example, if the request fails while the fragment is detached, finishForgot
        // and failedForgot wait in the queue; on return the overlay is hidden and the dialog
        // shown.
        mViewCommands.beforeApply(startForgotCommand);
        // Returning here skips afterApply as well.
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            // Recorded before the call, so the view is already marked as having received it.
            getCurrentState(view).add(startForgotCommand);
            view.startForgot();
        }

        mViewCommands.afterApply(startForgotCommand);
    }

    public class FinishForgotCommand extends ViewCommand<ForgotView> {
        FinishForgotCommand() {
            super("finishForgot", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.finishForgot();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishForgot() {
        FinishForgotCommand finishForgotCommand = new FinishForgotCommand();
        mViewCommands.beforeApply(finishForgotCommand);
        // startForgot and finishForgot are separate kinds, so after a finished request a replay
        // runs start then finish and leaves the overlay hidden.
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(finishForgotCommand);
            view.finishForgot();
        }

        mViewCommands.afterApply(finishForgotCommand);
    }

    public class FailedForgotCommand extends ViewCommand<ForgotView> {
        /**
         * Kept on the command so a replay shows the same text.
         */
        public final String message;

        FailedForgotCommand(String message) {
            super("failedForgot", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.failedForgot(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedForgot(String message) {
        FailedForgotCommand failedForgotCommand = new FailedForgotCommand(message);
        mViewCommands.beforeApply(failedForgotCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(failedForgotCommand);
            view.failedForgot(message);
        }

        mViewCommands.afterApply(failedForgotCommand);
    }

    public class HideFormErrorCommand extends ViewCommand<ForgotView> {
        HideFormErrorCommand() {
            super("hideFormError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.hideFormError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideFormError() {
        // hideFormError and showFormError are separate kinds, so both stay queued. After
        // forgot("") the queue holds hideFormError then showFormError, and a replay leaves the
        // error visible. A later valid forgot moves hideFormError to the end, and the error then
        // stays cleared.
        HideFormErrorCommand hideFormErrorCommand = new HideFormErrorCommand();
        mViewCommands.beforeApply(hideFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(hideFormErrorCommand);
            view.hideFormError();
        }

        mViewCommands.afterApply(hideFormErrorCommand);
    }

    public class ShowFormErrorCommand extends ViewCommand<ForgotView> {
        public final Integer emailError;

        ShowFormErrorCommand(Integer emailError) {
            super("showFormError", AddToEndSingleStrategy.class);
            // The resource id is kept so a replay shows the same error.
            this.emailError = emailError;
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.showFormError(emailError);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showFormError(Integer emailError) {
        ShowFormErrorCommand showFormErrorCommand = new ShowFormErrorCommand(emailError);
        mViewCommands.beforeApply(showFormErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(showFormErrorCommand);
            view.showFormError(emailError);
        }

        mViewCommands.afterApply(showFormErrorCommand);
    }

    public class HideErrorCommand extends ViewCommand<ForgotView> {
        HideErrorCommand() {
            super("hideError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.hideError();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void hideError() {
        // After a failure and a cancel, the queue holds failedForgot then hideError, so a replay
        // shows the dialog and then cancels it.
        HideErrorCommand hideErrorCommand = new HideErrorCommand();
        mViewCommands.beforeApply(hideErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(hideErrorCommand);
            view.hideError();
        }

        mViewCommands.afterApply(hideErrorCommand);
    }

    public class SuccessfulForgotCommand extends ViewCommand<ForgotView> {
        SuccessfulForgotCommand() {
            // SkipStrategy stores nothing, so a success with no view attached is not shown, and a
            // recreated view never reshows the success dialog.
            super("successfulForgot", SkipStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.successfulForgot();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void successfulForgot() {
        SuccessfulForgotCommand successfulForgotCommand = new SuccessfulForgotCommand();
        mViewCommands.beforeApply(successfulForgotCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(successfulForgotCommand);
            view.successfulForgot();
        }

        mViewCommands.afterApply(successfulForgotCommand);
    }

    public class OnClickForgotCommand extends ViewCommand<ForgotView> {
        OnClickForgotCommand() {
            // Replaying this command calls the view's onClickForgot, which in ForgotFragment sends
            // the current email to the presenter again.
            super("onClickForgot", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ForgotView mvpView) {
            mvpView.onClickForgot();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void onClickForgot() {
        OnClickForgotCommand onClickForgotCommand = new OnClickForgotCommand();
        mViewCommands.beforeApply(onClickForgotCommand);
        if (mViews == null || mViews.isEmpty()) return;

        for(ForgotView view : mViews) {
            getCurrentState(view).add(onClickForgotCommand);
            view.onClickForgot();
        }

        mViewCommands.afterApply(onClickForgotCommand);
    }
}
