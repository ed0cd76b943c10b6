/*
 * Tells the MVP presenter library how to fill MyCarFragment's presenter field. getPresenterFields
 * returns one descriptor whose providePresenter asks the fragment's own factory for a
 * MyCarPresenter, and whose bind casts that presenter and stores it in the fragment's
 * package-visible field.
 */
package com.pelnorix.cardif.ui.screens.mycar;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MyCarFragment$$PresentersBinder extends PresenterBinder<MyCarFragment> {
  @Override
  public List<PresenterField<?, ? super MyCarFragment>> getPresenterFields() {
    List presenters = new ArrayList();
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField {
    public presenterBinder() {
      // The presenter is LOCAL with no tag and no presenter id; only the MyCarPresenter class is
      // given.
      super(null, PresenterType.LOCAL, null, MyCarPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
      ((MyCarFragment) target).presenter = (MyCarPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
      return ((MyCarFragment) target).providePresenter();
    }
  }
}
