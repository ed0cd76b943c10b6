/*
 * Fetches one leaderboard page and reports the outcome to the view. startLoading comes first, then
 * finishLoading, followed by either the matching show method or failedLoading. The page type is
 * fixed at construction: STOCK asks for the promotion rating, and anything else asks for the
 * common one. Subscriptions are handed to unsubscribeOnDestroy, and the fragment's retry also
 * calls load.
 */
package com.pelnorix.cardif.ui.screens.rating;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.models.Profile;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Loads one leaderboard page: the overall top list, or the promotion's top list with its terms.
 */
@InjectViewState
public class RatingPresenter extends BasePresenter<RatingView> {

    @Inject DataService dataService;
    @Inject ProfileService profileService;

    private final RatingType type;

    public RatingPresenter(RatingType type) {
        super();
        this.type = type;
        // Injects after type is set, so the fields are ready before the first attach triggers
        // load.
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs only on the first attach. A recreated view gets the recorded result instead of a
        // new request.
        load();
    }

    public void load() {
        getViewState().startLoading();
        if (type == RatingType.STOCK) {
            unsubscribeOnDestroy(
                    dataService.getStockRating()
                            .compose(Utils.applySchedulers())
                            .subscribe(rating -> {
                                getViewState().finishLoading();
                                // Only promotion members have a place of their own in it.
                                Profile profile = profileService.getProfile();
                                // Boolean.TRUE.equals treats a null flag as not a member, and a
                                // missing profile counts the same way.
                                boolean member = profile != null && Boolean.TRUE.equals(profile.getPromotionMember());
                                getViewState().showStockRating(rating, member);
                            }, this::failed));
        } else {
            unsubscribeOnDestroy(
                    dataService.getCommonRating()
                            .compose(Utils.applySchedulers())
                            .subscribe(rating -> {
                                getViewState().finishLoading();
                                getViewState().showCommonRating(rating);
                            }, this::failed));
        }
    }

    private void failed(Throwable e) {
        // Logs the stack trace before telling the view.
        ThrowableExtension.printStackTrace(e);
        getViewState().finishLoading();
        // An ApiError supplies its own msg field; any other error falls back to getMessage.
        getViewState().failedLoading(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
    }
}
