/*
 * Connects the service screen's fragment to its presenter with one local ServicePresenter slot and
 * no tag. The fragment's own providePresenter method builds the presenter, and bind stores it in
 * the fragment's presenter field.
 */
package com.pelnorix.cardif.ui.screens.service;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment$$PresentersBinder extends PresenterBinder<ServiceFragment> {
  @Override
  public List<PresenterField<?, ? super ServiceFragment>> getPresenterFields() {
    List<PresenterField<?, ? super ServiceFragment>> presenters = new ArrayList<>(1);
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField {

    public presenterBinder() {
      // The two null arguments leave the slot without a tag or presenter id, so only the type and
      // the local scope describe it.
      super(null, PresenterType.LOCAL, null, ServicePresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
      ((ServiceFragment) target).presenter = (ServicePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object target) {
      return ((ServiceFragment) target).providePresenter();
    }
  }
}
