/*
 * Holds one question and its list of answers as read from JSON, with the question text in
 * QuestionRest and each answer in AnswerRest.
 */
package com.pelnorix.cardif.data.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NextQuestionRest {

    @SerializedName("Question")
    public final QuestionRest question;

    @SerializedName("Answers")
    public final List<AnswerRest> answers;

    public NextQuestionRest(QuestionRest question, List<AnswerRest> answers) {
        this.question = question;
        this.answers = answers;
    }
}
