/*
 * Lists the commands ChatPresenter sends to the chat screen. The strategy on each decides how
 * ChatView$$State keeps that command for views that attach later.
 */
package com.pelnorix.cardif.ui.screens.chat;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.ChatMessage;

import java.util.List;

/**
 * By default each command replaces its earlier copy in the state. Posts are added to the end, so
 * a recreated view gets every page again.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ChatView extends MvpView {
    void startLoading();

    void finishLoading();

    /**
     * clear is true for a full read started by refresh and false for posts read after lastId.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void showMessages(List<ChatMessage> messages, boolean clear);

    void failedLoading(String message);

    /**
     * A one-time command, so a recreated view is not shown the error again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void clearInput();
}
