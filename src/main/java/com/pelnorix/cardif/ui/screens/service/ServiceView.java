package com.pelnorix.cardif.ui.screens.service;

import android.location.Location;
import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.here.android.mpa.routing.RouteResult;
import com.pelnorix.cardif.ui.models.Service;
import com.pelnorix.cardif.ui.models.Services;

import java.util.List;

/**
 * Every method but call uses the add-to-end-single strategy, so a newly attached view gets back
 * only the latest call of each method, in the order of those calls.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ServiceView extends MvpView {

    void onServicesLoaded(Services services);

    void initMap();

    void hideMap();

    void startRoute();

    void finishRoute();

    void obtainLocation(Location location);

    void obtainDefaultLocation();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void call(Service item);

    void successfulRoute(List<RouteResult> routeResult);

    /**
     * The argument must be a string resource id, not a literal message.
     */
    void showError(@StringRes int resourceId);

    void cancelError();

    void onFailed(String message);

    void showProfileError(String errorMessage);

    void showDatePickerDialog();

    void hideDatePickerDialog();

    void startSendTIDate();

    void finishSendTiDate();

    void filedSendTIDate(String s);

    void successfulSendTiDate(Services services);
}
