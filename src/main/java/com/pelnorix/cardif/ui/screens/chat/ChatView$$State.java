/*
 * Stands between ChatPresenter and the real views. Each call becomes a command object, which is
 * recorded in mViewCommands according to its strategy and then applied to every attached view. A
 * view that attaches later gets, through restoreState, the recorded commands it has not yet
 * received. Each view's current-state set tracks what it has already been given.
 */
package com.pelnorix.cardif.ui.screens.chat;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.pelnorix.cardif.ui.models.ChatMessage;
import java.util.List;

import java.util.Set;

/**
 * Records the calls made on ChatView so that they are replayed, each by its strategy, to views that
 * attach later.
 */
public class ChatView$$State extends MvpViewState<ChatView> implements ChatView {

    /**
     * Queue of recorded commands; each command's strategy decides what stays in it, and its order
     * is the replay order.
     */
    private ViewCommands<ChatView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(ChatView view, Set<ViewCommand<ChatView>> currentState) {
        // When nothing is recorded there is nothing to replay, and the newly attached view is left
        // as it is.
        if (mViewCommands.isEmpty()) {
            return;
        }

        // Applies only the commands missing from currentState, so a view is never sent a command
        // it already received.
        mViewCommands.reapply(view, currentState);
    }

    @Override
    public void startLoading() {
        StartLoadingCommand startLoadingCommand = new StartLoadingCommand();
        // The command is recorded before the no-view check, so a call made while no view is
        // attached is still kept and delivered when a view attaches.
        mViewCommands.beforeApply(startLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            // Marks the view as having this command, so a later restoreState for that view skips
            // it.
            getCurrentState(view).add(startLoadingCommand);
            view.startLoading();
        }

        // Lets the strategy act after delivery; for OneExecutionStateStrategy this removes the
        // command from the queue.
        mViewCommands.afterApply(startLoadingCommand);
    }

    public class StartLoadingCommand extends ViewCommand<ChatView> {
        StartLoadingCommand() {
            // With AddToEndSingle, a new startLoading replaces the recorded one and moves to the
            // end. Replay therefore leaves the loader as set by whichever of startLoading and
            // finishLoading was called last.
            super("startLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.startLoading();
            // apply is the replay path, and it marks the view the same way the live path does.
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void finishLoading() {
        FinishLoadingCommand finishLoadingCommand = new FinishLoadingCommand();
        mViewCommands.beforeApply(finishLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            getCurrentState(view).add(finishLoadingCommand);
            view.finishLoading();
        }

        mViewCommands.afterApply(finishLoadingCommand);
    }

    public class FinishLoadingCommand extends ViewCommand<ChatView> {
        FinishLoadingCommand() {
            super("finishLoading", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.finishLoading();
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showMessages(List<ChatMessage> messages, boolean clear) {
        ShowMessagesCommand showMessagesCommand = new ShowMessagesCommand(messages, clear);
        mViewCommands.beforeApply(showMessagesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            getCurrentState(view).add(showMessagesCommand);
            view.showMessages(messages, clear);
        }

        mViewCommands.afterApply(showMessagesCommand);
    }

    public class ShowMessagesCommand extends ViewCommand<ChatView> {
        public final List<ChatMessage> messages;
        public final boolean clear;

        ShowMessagesCommand(List<ChatMessage> messages, boolean clear) {
            // AddToEnd keeps every page in call order. For example, a refresh with clear followed
            // by two appends replays as one clear and then two appends.
            super("showMessages", AddToEndStrategy.class);
            this.messages = messages;
            this.clear = clear;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.showMessages(messages, clear);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void failedLoading(String message) {
        FailedLoadingCommand failedLoadingCommand = new FailedLoadingCommand(message);
        mViewCommands.beforeApply(failedLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            getCurrentState(view).add(failedLoadingCommand);
            view.failedLoading(message);
        }

        mViewCommands.afterApply(failedLoadingCommand);
    }

    public class FailedLoadingCommand extends ViewCommand<ChatView> {
        public final String message;

        FailedLoadingCommand(String message) {
            // Only the latest failure message is kept for replay.
            super("failedLoading", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.failedLoading(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void showError(String message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            getCurrentState(view).add(showErrorCommand);
            view.showError(message);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<ChatView> {
        public final String message;

        ShowErrorCommand(String message) {
            // A one-time command is delivered to the views present, or to the first view that
            // attaches, and is then dropped, so an error is not shown again after the view is
            // recreated.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.showError(message);
            getCurrentState(mvpView).add(this);
        }
    }

    @Override
    public void clearInput() {
        ClearInputCommand clearInputCommand = new ClearInputCommand();
        mViewCommands.beforeApply(clearInputCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (ChatView view : mViews) {
            getCurrentState(view).add(clearInputCommand);
            view.clearInput();
        }

        mViewCommands.afterApply(clearInputCommand);
    }

    public class ClearInputCommand extends ViewCommand<ChatView> {
        ClearInputCommand() {
            // Follows the same one-time rule as showError, so replay after recreation does not
            // clear the input a second time.
            super("clearInput", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChatView mvpView) {
            mvpView.clearInput();
            getCurrentState(mvpView).add(this);
        }
    }
}
