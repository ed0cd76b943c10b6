/*
 * Tells the Moxy MVP library which presenters MainActivity holds and how to create and assign each
 * one. getPresenterFields returns four PresenterField entries, for the main, drawer, toolbar and
 * tracking presenters, each of type LOCAL with no tag and no presenter id. The library asks an
 * entry for a presenter through providePresenter and passes it back through bind, which writes it
 * into the matching package-private field of the activity. The main and tracking entries create
 * their presenters through the activity's @ProvidePresenter methods, so the presenters get an
 * RxPermissions built on that activity. The toolbar and drawer entries use no-argument
 * constructors.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {
    @Override
    public List<PresenterField<?, ? super MainActivity>> getPresenterFields() {
        // Capacity 4 matches the four entries added below.
        List<PresenterField<?, ? super MainActivity>> list = new ArrayList(4);
        list.add(new mainPresenterBinder());
        list.add(new drawerPresenterBinder());
        list.add(new toolbarPresenterBinder());
        list.add(new trackingPresenterBinder());
        return list;
    }

    public class trackingPresenterBinder extends PresenterField {
        public trackingPresenterBinder() {
            // The arguments are no tag, LOCAL type, no presenter id, and the presenter class the
            // library expects this entry to supply.
            super(null, PresenterType.LOCAL, null, TrackingPresenter.class);
        }

        /**
         * Writes the presenter into the activity's trackingPresenter field. Both casts throw
         * ClassCastException if the library passes any other target or presenter type.
         */
        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainActivity) target).trackingPresenter = ((TrackingPresenter) presenter);
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Goes through the activity rather than a constructor so the presenter receives an
            // RxPermissions tied to that activity. The delegated object must be the MainActivity
            // being bound.
            return ((MainActivity) delegated).provideTrackigngPresenter();
        }
    }

    public class toolbarPresenterBinder extends PresenterField {
        public toolbarPresenterBinder() {
            super(null, PresenterType.LOCAL, null, MainToolbarPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainActivity) target).toolbarPresenter = ((MainToolbarPresenter) presenter);
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // No activity state is needed, so the delegated object is ignored.
            return new MainToolbarPresenter();
        }
    }

    public class drawerPresenterBinder extends PresenterField {
        public drawerPresenterBinder() {
            super(null, PresenterType.LOCAL, null, DrawerPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainActivity) target).drawerPresenter = ((DrawerPresenter) presenter);
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            return new DrawerPresenter();
        }
    }

    public class mainPresenterBinder extends PresenterField {
        public mainPresenterBinder() {
            super(null, PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            ((MainActivity) target).mainPresenter = ((MainPresenter) presenter);
        }

        @Override
        public MvpPresenter<?> providePresenter(Object delegated) {
            // Same reason as the tracking entry: MainPresenter needs an RxPermissions built on
            // this activity.
            return ((MainActivity) delegated).provideMainPresenter();
        }
    }
}
