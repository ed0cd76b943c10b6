/*
 * Common presenter behaviour on top of Moxy. Each attach posts the screen's ToolbarState, if any,
 * on the bus, and the first attach also calls sendAnalyticsOpenScreen. Subclasses override
 * toolbarState and sendAnalyticsOpenScreen and hand their Rx subscriptions to
 * unsubscribeOnDestroy.
 */
package com.pelnorix.cardif.ui.mvp;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.MvpView;
import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.squareup.otto.Bus;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screen presenters: the bus, router and analytics are injected by the subclass's
 * constructor; the screen's toolbar state is posted on each attach and its analytics event is sent
 * on the first one. Subscriptions handed to unsubscribeOnDestroy end with the presenter.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
    /**
     * These fields stay null until the subclass's injector runs, so a presenter used before that
     * fails on its first post or navigation.
     */
    @Inject protected Bus bus;
    @Inject protected Router router;
    @Inject protected Analytics analytics;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        sendAnalyticsOpenScreen();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // A screen coming back from the back stack sets its toolbar again.
        setTitle();
    }

    /**
     * Posts the screen's toolbar state to the toolbar presenter of the host activity; a screen
     * with no state leaves the toolbar as it is.
     */
    public void setTitle() {
        ToolbarState state = toolbarState();
        if (state != null) {
            bus.post(state);
        }
    }

    protected ToolbarState toolbarState() {
        return null;
    }

    protected void sendAnalyticsOpenScreen() {
    }

    protected void unsubscribeOnDestroy(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() unsubscribes everything added so far but keeps the composite usable, so a
        // subscription added afterwards is held rather than cancelled at once as it would be after
        // unsubscribe().
        subscriptions.clear();
        super.onDestroy();
    }
}
