/*
 * Tells the MVP library how to create SurveyActivity's presenter and attach it. getPresenterFields
 * returns one field entry, of LOCAL type for SurveyPresenter. providePresenter creates the
 * presenter through the activity's provider method, and bind writes the result into the activity's
 * presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.survey;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SurveyActivity$$PresentersBinder extends PresenterBinder<SurveyActivity> {

    @Override
    public List<PresenterField<?, ? super SurveyActivity>> getPresenterFields() {
        ArrayList<PresenterField<?, ? super SurveyActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            super(null, PresenterType.LOCAL, null, SurveyPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((SurveyActivity)target).presenter = (SurveyPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            SurveyActivity target = (SurveyActivity) delegated;
            // Creating the presenter through provider() builds it with the id the activity holds
            // at that moment.
            return target.provider();
        }
    }
}
