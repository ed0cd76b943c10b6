/*
 * Base presenter that receives an injected event bus, router, profile service and token
 * preference, and listens on the bus only while a view is attached.
 */
package com.pelnorix.cardif.ui.common.toolbar;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.qualifiers.TokenQualifier;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

public abstract class BaseToolbarPresenter<T extends MvpView> extends MvpPresenter<T> {
    @Inject protected Bus bus;
    @Inject protected Router router;
    @Inject protected ProfileService profileService;
    @Inject @TokenQualifier protected StringPreference token;

    @Override public void attachView(T view) {
        super.attachView(view);
        // Registering after the parent attach means any event delivered during registration finds
        // the view already set.
        bus.register(this);
    }

    @Override public void detachView(T view) {
        // Unregisters before the parent detach, reversing the attach order. Otto throws here if
        // the presenter was never registered, so attach and detach must come in pairs.
        bus.unregister(this);
        super.detachView(view);
    }
}
