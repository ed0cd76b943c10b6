/*
 * Drives the trip details screen. After the first view attaches, it asks for storage and location
 * permissions, then loads the trip and the trip-origin dictionary together and passes the trip to
 * the view state. The stored dictionary and trip are read later by clickNoDriver and
 * changeTripOrigin, so those calls depend on a successful load. Changing the origin looks up a
 * dictionary entry by name and sends its code with the trip's original track id. On success it
 * hides the track and leaves the screen. Every subscription is registered with
 * unsubscribeOnDestroy.
 */
package com.pelnorix.cardif.ui.rootscreens.trip;

import android.os.Handler;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.android.sdk.TripOriginDictionary;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.ui.models.EventForMap;
import com.pelnorix.cardif.ui.models.ExtendedTips;
import com.pelnorix.cardif.ui.models.Trip;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

import rx.Observable;

@InjectViewState
public class TripPresenter extends BasePresenter<TripView> {
    /**
     * Package-visible so the members injector can assign it; both fields are filled in the
     * constructor before any other method runs.
     */
    @Inject DataService         dataService;
    @Inject Router              router;

    private final Integer       id;
    private final RxPermissions permissions;

    /**
     * Both stay null until loadTrip succeeds.
     */
    private List<TripOriginDictionary> dictionary;
    private Trip                       trip;

    public TripPresenter(int id, RxPermissions permissions) {
        super();
        this.id = id;
        this.permissions = permissions;

        // Injection runs inside the constructor, so the injected fields are ready before the
        // presenter attaches to its first view.
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // RxPermissions emits true only when all four permissions are granted. If any is refused,
        // the router returns to the main screen instead of loading.
        unsubscribeOnDestroy(
            permissions.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .subscribe(grant -> {
                        if(grant) {
                            loadTrip(id);
                        } else {
                            router.backTo("MAIN_ACTIVITY_SCREEN");
                        }
                    })
        );
    }

    private void loadTrip(int id) {
        getViewState().startLoadingTrip();

        // zip emits one TripData once both sources have emitted. If either source errors, the
        // error branch runs and nothing is stored.
        unsubscribeOnDestroy(
            Observable.zip(dataService.trip(id), dataService.getDictionary(), (trip, list) -> new TripData(list, trip))
                    .compose(Utils.applySchedulers())
                    .subscribe(trip -> {
                            this.dictionary = trip.dictionary;
                            this.trip = trip.trip;

                            // The loading state is finished before the outcome is reported, in
                            // both branches, so the progress indicator clears on success and on
                            // failure.
                            getViewState().finishLoadingTrip();
                            getViewState().successfulLoadTrip(trip.trip);
                        },
                        e -> {
                            ThrowableExtension.printStackTrace(e);
                            getViewState().finishLoadingTrip();
                            getViewState().failedLoadingTrip(e.getMessage());
                        })
        );
    }

    void onErrorCancel() {
        getViewState().hideError();
    }

    public void clickResize() {
        getViewState().onClickResizeMap();
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openTripDetails();
    }

    public void clickItem(ExtendedTips tips) {
        EventForMap model = new EventForMap(tips.title, tips.latitude, tips.longitude);
        router.navigateTo("EVENT_ACTIVITY_SCREEN", model);
    }

    /**
     * The emitted value is ignored; errors are only printed.
     */
    public void getSharePoints() {
        unsubscribeOnDestroy(
                dataService.getSharePoints()
                .compose(Utils.applySchedulers())
                .subscribe(b -> {}, ThrowableExtension::printStackTrace));
    }

    public void clickNoDriver() {
        getViewState().showNoDriverDialog(dictionary);
    }

    /**
     * Uses the dictionary and trip kept by loadTrip. If no entry's name equals the given name,
     * first() errors and the view gets error_api. The origin change is keyed by originalTrackId,
     * but the hide that follows uses the trip's own id.
     */
    public void changeTripOrigin(String name) {
        getViewState().startLoadingTrip();

        unsubscribeOnDestroy(
            Observable.from(dictionary)
                    .filter(dictionary -> dictionary.name.equals(name))
                    .first()
                    .flatMap(dictionary -> dataService.changeTripOrigin(trip.originalTrackId.toString(), dictionary.code))
                    .compose(Utils.applySchedulers())
                    .subscribe(result -> {
                        getViewState().finishLoadingTrip();
                        hideTrack(trip.id.toString());
                    },
                    e -> {
                        ThrowableExtension.printStackTrace(e);

                        getViewState().finishLoadingTrip();
                        getViewState().failedChangeOrigin(R.string.error_api);
                    })
        );
    }

    /**
     * Also reports failures through failedChangeOrigin, because it runs only as the second step of
     * changeTripOrigin.
     */
    private void hideTrack(String id) {
        unsubscribeOnDestroy(
            dataService.hideTrack(id)
            .compose(Utils.applySchedulers())
            .subscribe(ob -> {
                // Posts the exit to the looper of the thread running this callback, so the screen
                // closes after the callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        router.exit();
                    }
                });
            }, e -> {
                ThrowableExtension.printStackTrace(e);

                getViewState().finishLoadingTrip();
                getViewState().failedChangeOrigin(R.string.error_api);
            })
        );
    }

    /**
     * Holds the pair that zip combines, so both values arrive in a single onNext.
     */
    private class TripData {
        final List<TripOriginDictionary>    dictionary;
        final Trip trip;

        private TripData(List<TripOriginDictionary> dictionary, Trip trip) {
            this.dictionary = dictionary;
            this.trip = trip;
        }
    }
}
