/*
 * Tells the MVP library which presenter fields the leaderboard activity has. There is one local
 * presenter: providePresenter creates it and bind writes it into the activity's presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LidearboadrActivity$$PresentersBinder extends PresenterBinder<LidearboadrActivity> {
    @Override
    public List<PresenterField<?, ? super LidearboadrActivity>> getPresenterFields() {
        List<PresenterField<?, ? super LidearboadrActivity>> list = new ArrayList<>();

        list.add(new presenterBinder());
        return list;
    }

    public class presenterBinder extends PresenterField {
        public presenterBinder() {
            // LOCAL ties the presenter to this activity's delegate instead of sharing it globally;
            // no tag or id is given.
            super(null, PresenterType.LOCAL, null, LidearboardPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((LidearboadrActivity) target).presenter = (LidearboardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new LidearboardPresenter();
        }
    }
}
