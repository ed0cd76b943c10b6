/*
 * Tells the MVP library which presenter LidersFragment needs and how to create and assign it.
 * getPresenterFields returns one field descriptor, the library calls providePresenter to build a
 * new LidersPresenter, and bind stores that presenter in the fragment's package-private presenter
 * field.
 */
package com.pelnorix.cardif.ui.screens.liders;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LidersFragment$$PresentersBinder extends PresenterBinder<LidersFragment> {
    @Override
    public List<PresenterField<?, ? super LidersFragment>> getPresenterFields() {
        List<PresenterField<?, ? super LidersFragment>> list = new ArrayList<>();
        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // Passes a null tag and presenter id with the LOCAL type, and the class argument names
            // the presenter type that this descriptor stands for.
            super(null, PresenterType.LOCAL, null, LidersPresenter.class);
        }

        @Override public void bind(Object target, MvpPresenter presenter) {
            LidersFragment fragment = (LidersFragment) target;
            // The cast assumes the presenter came from providePresenter below, which only ever
            // builds a LidersPresenter.
            fragment.presenter = (LidersPresenter) presenter;
        }

        @Override public MvpPresenter<?> providePresenter(Object target) {
            return new LidersPresenter();
        }
    }
}
