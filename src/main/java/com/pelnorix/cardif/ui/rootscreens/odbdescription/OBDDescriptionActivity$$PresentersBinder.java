/*
 * Moxy presenter binder for OBDDescriptionActivity. getPresenterFields returns a single field
 * descriptor, which creates the presenter through the activity's provider() and writes it into the
 * activity's presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy about OBDDescriptionActivity's single presenter field.
 */
public class OBDDescriptionActivity$$PresentersBinder extends PresenterBinder<OBDDescriptionActivity> {

    @Override
    public List<PresenterField<?, ? super OBDDescriptionActivity>> getPresenterFields() {
        List<PresenterField<?, ? super OBDDescriptionActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {

        public presenterBinder() {
            // A LOCAL presenter with a null tag and a null factory, so Moxy ties it to this
            // activity and creates it through providePresenter below.
            super(null, PresenterType.LOCAL, null, OBDDescriptionPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((OBDDescriptionActivity) target).presenter = (OBDDescriptionPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            OBDDescriptionActivity target = (OBDDescriptionActivity) delegated;
            // provider() reads the id that onExtractParams set, so the extras must already be
            // extracted when Moxy asks for the presenter.
            return target.provider();
        }
    }
}
