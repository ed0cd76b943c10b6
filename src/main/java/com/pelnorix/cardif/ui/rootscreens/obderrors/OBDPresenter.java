/*
 * Presenter of the OBD errors list. The first view attach starts loading the errors from
 * DataService, and the view is told when loading starts, when it ends, and whether it succeeded or
 * failed. A click on an item hands that event to the router to open the screen for it.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Loads the car's OBD errors; a click on one opens its description.
 */
@InjectViewState
public class OBDPresenter extends BasePresenter<OBDView> {

    @Inject DataService dataService;

    public OBDPresenter() {
        super();
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs only on the first attach; a view that attaches again gets the earlier result from
        // the recorded view state, and loadEvents can be called again to retry.
        loadEvents();
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openErrorStatistics();
    }

    public void loadEvents() {
        getViewState().startLoadEvents();
        unsubscribeOnDestroy(
                dataService.loadOBDErrors()
                        .compose(Utils.applySchedulers())
                        .subscribe(events -> {
                                    // finishLoadEvents is sent before the result on both paths, so
                                    // the loading indicator is cleared whatever the outcome.
                                    getViewState().finishLoadEvents();
                                    getViewState().successfulLoadEvents(events);
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoadEvents();
                                    // An ApiError supplies its msg field, and any other error
                                    // supplies getMessage(), which can be null.
                                    getViewState().failedLoadEvents(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
                                }));
    }

    public void clickItem(Event event) {
        // The clicked Event is passed as the navigation data for the named screen.
        router.navigateTo("OBD_ERROR_ACTIVITY_SCREEN", event);
    }

    public void showError(String message) {
        getViewState().showError(message);
    }

    public void onErrorCancel() {
        getViewState().hideError();
    }
}
