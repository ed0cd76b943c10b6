/*
 * Commands the survey screen receives. Loading starts and ends around each request. In between
 * come a question to bind, an error or already-completed message, a hint that no answer is
 * selected, and a redraw of the answer list.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.NextQuestion;

/**
 * One survey question at a time. Each command replaces its earlier copy in the state.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface SurveyView extends MvpView {
    void startLoading();

    void finishLoding();

    void bind(NextQuestion question);

    void showError(String error);

    void showSurveyHasCompleted(String message);

    /**
     * A hint shown once, not replayed to a view that attaches later.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void notSelected();

    /**
     * A redraw after a selection change, likewise run once.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void updateItems();
}
