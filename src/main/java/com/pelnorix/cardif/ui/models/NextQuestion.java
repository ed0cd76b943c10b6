/*
 * Bundles a question's text with its answer options converted from a NextQuestionRest.
 */
package com.pelnorix.cardif.ui.models;

import android.support.annotation.Nullable;

import com.pelnorix.cardif.data.api.response.NextQuestionRest;

import java.util.List;

public class NextQuestion {

    public final String questionText;

    public final List<Answer> answers;

    public NextQuestion(String questionText, List<Answer> answers) {
        this.questionText = questionText;
        this.answers = answers;
    }

    /**
     * A null response returns null. Otherwise the text comes from the nested question object and
     * the answers go through Answer.from, so both must be present.
     */
    @Nullable
    public static NextQuestion from(NextQuestionRest nextQuestionRest) {
        if (nextQuestionRest == null) return null;

        return new NextQuestion(nextQuestionRest.question.text, Answer.from(nextQuestionRest.answers));
    }

}
