/*
 * Describes the two presenter fields of EntranceActivity to the Moxy library. For each field, a
 * PresenterField subclass says how to create the presenter and how to write it back into the
 * activity field. getPresenterFields returns both binders, the main presenter first. The library
 * calls providePresenter when it needs a new instance and bind to store that instance in the
 * field.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance;

/**
 * Tells the MVP library which presenter fields on EntranceActivity to fill and how to build them.
 */
public class EntranceActivity$$PresentersBinder extends com.arellomobile.mvp.PresenterBinder<EntranceActivity> {

    public class presenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public presenterBinder() {
            // No tag and no presenter id are given, with type LOCAL; the class argument tells the
            // library which presenter type this field holds.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, EntrancePresenter.class);
        }

        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((EntranceActivity) delegated).presenter = (EntrancePresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            // Built with no arguments and without reading the activity; EntrancePresenter fills
            // its own dependencies in its constructor.
            return new EntrancePresenter();
        }
    }

    public class toolbarPresenterBinder extends com.arellomobile.mvp.presenter.PresenterField {
        public toolbarPresenterBinder() {
            // Same setup as the main presenter field, but for the toolbar presenter type.
            super (null, com.arellomobile.mvp.presenter.PresenterType.LOCAL, null, com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter.class);
        }

        @Override
        public void bind(Object delegated, com.arellomobile.mvp.MvpPresenter presenter) {
            ((EntranceActivity) delegated).toolbarPresenter = (com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter) presenter;
        }

        @Override
        public com.arellomobile.mvp.MvpPresenter<?> providePresenter(Object delegated) {
            return new com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter();
        }
    }

    @Override
    public java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super EntranceActivity>> getPresenterFields() {
        java.util.List<com.arellomobile.mvp.presenter.PresenterField<?, ? super EntranceActivity>> presenterFields = new java.util.ArrayList<>();
        // The list order is the order in which the library sees the fields: the entrance presenter
        // first, then the toolbar presenter.
        presenterFields.add(new presenterBinder());
        presenterFields.add(new toolbarPresenterBinder());
        return presenterFields;
    }
}
