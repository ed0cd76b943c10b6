/*
 * Holds one answer option as an immutable id and text plus a mutable selection flag, converted
 * from AnswerRest singly or as a whole list.
 */
package com.pelnorix.cardif.ui.models;

import com.pelnorix.cardif.data.api.response.AnswerRest;

import java.util.ArrayList;
import java.util.List;

public class Answer {

    public final Long id;

    public final String text;

    /**
     * The only mutable field; neither factory sets it, so every new answer starts unselected.
     */
    public boolean isSelected;

    public Answer(Long id, String text) {
        this.id = id;
        this.text = text;
    }

    public static Answer from(AnswerRest answerRest) {
        return new Answer(answerRest.id, answerRest.text);
    }

    public static List<Answer> from(List<AnswerRest> answerRests) {
        List<Answer> answers = new ArrayList<>(answerRests.size());

        for (AnswerRest answerRest : answerRests) {
            answers.add(Answer.from(answerRest));
        }

        return answers;
    }

}
