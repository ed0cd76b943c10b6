/*
 * Tells Moxy how to create and assign OBDActivity's presenter: a single field binder builds a new
 * OBDPresenter when one is needed and writes it into the activity's presenter field.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class OBDActivity$$PresentersBinder extends PresenterBinder<OBDActivity> {
  
  @SuppressWarnings("ALL")
  public class presenterBinder extends PresenterField {
    
    public presenterBinder() {
        // LOCAL scope ties the presenter to this activity's delegate rather than sharing it
        // globally.
        super(null, PresenterType.LOCAL, null, OBDPresenter.class);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void bind(Object target, MvpPresenter presenter) { ((OBDActivity) target).presenter = (OBDPresenter) presenter; }

    @Override
    public MvpPresenter<?> providePresenter(Object delegated) { return new OBDPresenter(); }
  }

    @SuppressWarnings("ALL")
    @Override
    public List<PresenterField<?, ? super OBDActivity>> getPresenterFields() {
      List list = new ArrayList();
      list.add(new presenterBinder());
      return list;
    }
}
