/*
 * Tells Moxy which presenter field AgreementObdFragment has and how to fill it: getPresenterFields
 * returns one descriptor for a local AgreementObdPresenter, providePresenter builds a fresh
 * instance, and bind writes it into the fragment's package-private presenter field.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!
public class AgreementObdFragment$$PresentersBinder extends PresenterBinder<AgreementObdFragment> {
  @Override
  public List<PresenterField<?, ? super AgreementObdFragment>> getPresenterFields() {
    List<PresenterField<?, ? super AgreementObdFragment>> presenters = new ArrayList<>();
    presenters.add(new presenterBinder());
    return presenters;
  }

  public class presenterBinder extends PresenterField {
    public presenterBinder() {
      super(null,
          PresenterType.LOCAL,null,
          AgreementObdPresenter.class);
    }

    @Override
    public void bind(Object target, MvpPresenter presenter) {
      ((AgreementObdFragment) target).presenter = (AgreementObdPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(Object delegated) {
      return new AgreementObdPresenter();
    }
  }
}
