/*
 * Fetches one metric's score for a period and reports it to ScoringView. The constructor fixes the
 * metric, and level() maps it to one DataService call. onFirstViewAttach and selectPeriod both go
 * through loadInfo, which brackets each request with start and finish loading calls and then
 * reports either the model or an error text. getSharePoints sends a request whose result is never
 * shown. dataService comes from the app component, not from the constructor.
 */
package com.pelnorix.cardif.ui.screens.scoring;

import com.arellomobile.mvp.InjectViewState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.api.ApiError;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.enums.PeriodType;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

import rx.Observable;

/**
 * Loads one metric's scoring for the chosen period; the week is shown first.
 */
@InjectViewState
public class ScoringPresenter extends BasePresenter<ScoringView> {

    /**
     * Null until the constructor's inject call runs, and every request goes through it.
     */
    @Inject DataService dataService;

    /**
     * Fixed for the life of the presenter; level() uses it to choose which DataService call to
     * make.
     */
    private final StatisticInfoType type;
    /**
     * The only mutable state; selectPeriod overwrites it and loadInfo reads it.
     */
    private PeriodType period = PeriodType.WEEK;

    public ScoringPresenter(StatisticInfoType type) {
        super();
        this.type = type;
        // Must come before any load, because onFirstViewAttach calls loadInfo, which needs
        // dataService.
        App.component().inject(this);
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The first load runs with the default period, so the view starts on the week.
        loadInfo();
    }

    public void selectPeriod(PeriodType period) {
        this.period = period;
        // Every change of period starts a new request at once, even when the period is the same as
        // before.
        loadInfo();
    }

    public void loadInfo() {
        // The period is copied into a local so that the success callback reports the period this
        // request used, even if selectPeriod changes the field before the response arrives.
        PeriodType period = this.period;
        // Every path through the subscription ends in finishLoadInfo, so this start call is always
        // paired with a finish.
        getViewState().startLoadingInfo();
        unsubscribeOnDestroy(
                level(period)
                        .compose(Utils.applySchedulers())
                        .subscribe(info -> {
                                    getViewState().finishLoadingInfo();
                                    getViewState().successfulLoadInfo(info, period);
                                },
                                e -> {
                                    ThrowableExtension.printStackTrace(e);
                                    getViewState().finishLoadingInfo();
                                    // An ApiError reports its own msg field; any other throwable
                                    // reports getMessage(), which can be null.
                                    getViewState().failedLoadInfo(e instanceof ApiError ? ((ApiError) e).msg : e.getMessage());
                                }));
    }

    /**
     * The switch is read on every call, but type never changes, so one presenter always hits the
     * same endpoint.
     */
    private Observable<StatisticInfoModel> level(PeriodType period) {
        switch (type) {
            case MANEUVER:
                return dataService.manueversLevel(period);
            case SPEEDING:
                return dataService.speedingLevel(period);
            case DRIVING:
                return dataService.drivingLevel(period);
            case SOCIAL_ACTIVITY:
                return dataService.socialLevel(period);
            case FUEL:
                return dataService.fuelLevel(period);
            case PHONE:
                return dataService.phoneLevel(period);
            // MILEAGE and any value not listed here share the mileage endpoint.
            case MILEAGE:
            default:
                return dataService.mileageLevel(period);
        }
    }

    /**
     * A finished share earns points; the result is ignored and errors are only printed.
     */
    public void getSharePoints() {
        // Errors are only printed and never reach the view.
        unsubscribeOnDestroy(
                dataService.getSharePoints()
                        .compose(Utils.applySchedulers())
                        .subscribe(b -> {}, ThrowableExtension::printStackTrace));
    }
}
