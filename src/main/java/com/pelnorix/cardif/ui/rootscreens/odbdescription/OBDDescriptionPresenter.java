/*
 * Fetches one OBD error description by id when the first view attaches and reports it through
 * loading, success and failure commands. Dependencies are injected in the constructor, and the
 * request's subscription is handed to unsubscribeOnDestroy.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Loads the description of one OBD error.
 */
@InjectViewState
public class OBDDescriptionPresenter extends BasePresenter<OBDDescriptionView> {

    @Inject DataService dataService;

    /**
     * Error id sent to the data service. It is fixed for the presenter's life, so every reload
     * asks for the same error.
     */
    private final int id;

    public OBDDescriptionPresenter(int id) {
        super();
        this.id = id;
        // Fills dataService and the base fields here, so they are set before onFirstViewAttach
        // calls load.
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        load();
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openErrorDetails();
    }

    public void load() {
        getViewState().startLoading();
        unsubscribeOnDestroy(
                dataService.loadOBDErrorDescription(id)
                        .compose(Utils.applySchedulers())
                        .subscribe(description -> {
                                    // finishLoading comes before the result in both branches, so
                                    // the view leaves its loading state before it shows content or
                                    // an error.
                                    getViewState().finishLoading();
                                    getViewState().successfulLoad(description);
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoading();
                                    // An ApiError shows its msg field; any other failure shows its
                                    // exception message, which may be null.
                                    getViewState().failedLoad(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
                                }));
    }
}
