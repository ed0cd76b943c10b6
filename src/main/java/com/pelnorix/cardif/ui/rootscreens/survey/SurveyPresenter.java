/*
 * Drives one survey by id. The first attach asks the server for the next question and the view
 * binds it. A click marks one answer, and done sends that answer, whose reply is the next
 * question. Both requests end in showQuestion or showFailure, so the stored question and the
 * loading state change in one place. A null next question routes back to the main screen. An error
 * with code SURVEY_HAS_COMPLETED gets its own message.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.ui.models.Answer;
import com.pelnorix.cardif.ui.models.NextQuestion;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Walks through a survey: loads the next question, keeps the chosen answer and sends it. When the
 * server has no further question, the survey is done and the screen closes.
 */
@InjectViewState
public class SurveyPresenter extends BasePresenter<SurveyView> {
    /**
     * Server code of a survey that was already completed.
     */
    private static final int SURVEY_HAS_COMPLETED = 1018;

    @Inject DataService dataService;

    /**
     * Survey id sent with every request, both for the next question and for each answer.
     */
    private final long id;
    /**
     * The question on screen. It is null before the first load and after the last question, so
     * answer clicks do nothing then.
     */
    private NextQuestion question;

    public SurveyPresenter(long id) {
        super();
        this.id = id;

        // Injection runs in the constructor, so dataService, router and analytics are set before
        // onFirstViewAttach uses them.
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        refresh();
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openSurvey();
    }

    public void refresh() {
        getViewState().startLoading();
        unsubscribeOnDestroy(
                dataService.nextQuestion(id)
                        .compose(Utils.applySchedulers())
                        .subscribe(this::showQuestion, this::showFailure));
    }

    /**
     * Only one answer is selected at a time.
     */
    public void clickAnswerItem(Answer answer) {
        // Clicks that arrive before any question is loaded are ignored.
        if (question == null) return;
        for (Answer item : question.answers) {
            // Compares by reference, so answer must be one of question.answers. Clicking the
            // second of three leaves only that one selected, while an answer from elsewhere clears
            // all three.
            item.isSelected = item == answer;
        }
        getViewState().updateItems();
    }

    public void clickDone() {
        // If several answers were marked, the last one in list order would be sent.
        Answer selected = null;
        if (question != null) {
            for (Answer item : question.answers) {
                if (item.isSelected) selected = item;
            }
        }
        // Covers both a missing question and a missing selection: the view gets a one-time hint
        // and no request is made.
        if (selected == null) {
            getViewState().notSelected();
            return;
        }

        getViewState().startLoading();
        unsubscribeOnDestroy(
                dataService.sendAnswer(selected.id, id)
                        .compose(Utils.applySchedulers())
                        .subscribe(this::showQuestion, this::showFailure));
    }

    private void showQuestion(NextQuestion next) {
        // Loading ends before the question is replaced, both for the first question and for each
        // answered one.
        getViewState().finishLoding();
        // Stored even when null, so after the last question clickAnswerItem and clickDone see no
        // question.
        question = next;
        if (next == null) {
            // No further question: the survey is done.
            router.backTo("MAIN_ACTIVITY_SCREEN");
        } else {
            getViewState().bind(next);
        }
    }

    private void showFailure(Throwable e) {
        ThrowableExtension.printStackTrace(e);
        getViewState().finishLoding();
        // Only an ApiError whose code equals SURVEY_HAS_COMPLETED takes this branch, and its msg
        // is shown as the completed message.
        if (e instanceof ApiError && ((ApiError) e).code == SURVEY_HAS_COMPLETED) {
            getViewState().showSurveyHasCompleted(((ApiError) e).msg);
        } else {
            // Other ApiErrors show msg; any other exception shows getMessage, which may be null.
            getViewState().showError(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
        }
    }
}
