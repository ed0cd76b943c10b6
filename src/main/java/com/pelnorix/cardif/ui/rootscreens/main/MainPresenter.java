/*
 * Presenter of the app's main shell, which connects the tracking SDK's broadcasts, the event bus
 * and runtime permissions to MainView. On creation it injects its fields and registers on the bus.
 * On the first view attach it sets the timer from the current tracking state and registers a
 * broadcast receiver that shows, updates and hides the timer. Location requests from other screens
 * arrive on the bus, and their answers are posted back on it. onDestroy undoes both registrations.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.android.sdk.TrackingUpdateDataReceiver;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.ui.Screens;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.main.events.PermissionsEvent;
import com.pelnorix.cardif.ui.rootscreens.main.events.RequestPermissions;
import com.pelnorix.cardif.ui.rootscreens.main.events.ShareEvent;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions.RxPermissions;

import javax.inject.Inject;

/**
 * Presenter of the main shell: sends the device's push details, refreshes the profile, answers the
 * screens' location requests, starts sharing, and shows the timer of a trip being recorded.
 */
@InjectViewState
public class MainPresenter extends BasePresenter<MainView> {
    /**
     * Supplied by the caller rather than injected, and used for both the storage and the location
     * requests.
     */
    private final RxPermissions permissions;

    @Inject DataService dataService;
    @Inject Application application;
    @Inject TrackingInteractor trackingInteractor;
    @Inject ProfileService profileService;

    /**
     * The SDK broadcasts the running time of a trip; the timer is shown while a trip is recorded.
     */
    private final TrackingUpdateDataReceiver trackingReceiver = new TrackingUpdateDataReceiver() {
        @Override
        protected void timerResult(String time) {
            // showTimer runs first, so a time update that arrives while the timer is hidden also
            // makes it visible.
            getViewState().showTimer();
            getViewState().updateTimer(time);
        }

        @Override
        protected void onSpeedUpdate(String speed) {
        }

        // Speed and distance updates are ignored; this screen shows only the timer.
        @Override
        protected void distanceChanges(String distance) {
        }

        @Override
        protected void progressChanges(boolean progress) {
            // The flag alone decides visibility: true shows the timer and false hides it.
            if (progress) {
                getViewState().showTimer();
            } else {
                getViewState().hideTimer();
            }
        }

        @Override
        protected void trackingHasStopped() {
            getViewState().hideTimer();
        }

        @Override
        protected void requestPermissions() {
        }

        @Override
        protected void invalidDeviceID() {
        }
    };

    public MainPresenter(RxPermissions permissions) {
        this.permissions = permissions;
        App.component().inject(this);
        // From this point the @Subscribe method below receives RequestPermissions posts, until
        // onDestroy unregisters.
        bus.register(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Matches the timer to a trip that was already running before the view attached, because
        // the receiver registered below only hears later broadcasts.
        if (trackingInteractor.isRunning()) {
            getViewState().showTimer();
        } else {
            getViewState().hideTimer();
        }
        // The SDK sends these broadcasts to this package only, so the receiver is not exported.
        IntentFilter filter = new IntentFilter(TrackingUpdateDataReceiver.ACTION);
        // The overload that takes an export flag exists only from API 33, so older releases use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(trackingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(trackingReceiver, filter);
        }
    }

    public void setMobileInfo(String device, String pushToken, String os) {
        // The result is never used, and a failure is only printed, so the view is told nothing in
        // either case.
        unsubscribeOnDestroy(dataService.setMobileInfo(device, pushToken, os)
                .compose(Utils.applySchedulers())
                .subscribe(result -> {
                }, Throwable::printStackTrace));
    }

    /**
     * DataService stores the fresh profile, which the screens read.
     */
    public void updateProfile() {
        // The emitted profile is not used here, and failures are only printed.
        unsubscribeOnDestroy(dataService.getProfile()
                .compose(Utils.applySchedulers())
                .subscribe(profile -> {
                }, Throwable::printStackTrace));
    }

    /**
     * The screenshot is written to the media store before it is shared, which needs the storage
     * permission only before Android 10.
     */
    public void clickShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            bus.post(new ShareEvent());
            return;
        }
        // Before Android 10 the share goes ahead only if the storage permission is granted; a
        // refusal shows the permission error instead.
        unsubscribeOnDestroy(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        bus.post(new ShareEvent());
                    } else {
                        getViewState().showErrorPermissions();
                    }
                }, Throwable::printStackTrace));
    }

    public void openSettings() {
        router.navigateTo(Screens.SETTINGS_ACTIVITY_SCREEN);
    }

    /**
     * Only hides the error; no retry is started.
     */
    public void onErrorCancel() {
        getViewState().hideError();
    }

    /**
     * The map screens ask for the location before they load.
     */
    @Subscribe
    public void requestPermissions(RequestPermissions event) {
        // With several permissions RxPermissions emits true only when all of them are granted, so
        // both fine and coarse location must be allowed. The answer is posted as a
        // PermissionsEvent even when it is false.
        unsubscribeOnDestroy(permissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> bus.post(new PermissionsEvent(granted)), Throwable::printStackTrace));
    }

    @Override
    public void onDestroy() {
        // Undoes the bus registration made in the constructor and the receiver registration made
        // in onFirstViewAttach; the receiver is removed from the same application context it was
        // registered on.
        bus.unregister(this);
        application.unregisterReceiver(trackingReceiver);
        super.onDestroy();
    }
}
