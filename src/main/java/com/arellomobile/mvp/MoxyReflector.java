/*
 * Holds three lookup tables that the MVP library reads instead of using reflection. They map each
 * presenter class to its view state provider, each view class to its presenter binders, and each
 * strategy class to one shared strategy instance. All three are built once in the static
 * initializer, when the class is first used, and are only read after that. Every getter does an
 * exact HashMap key match and never walks up the superclass chain. So a presenter, view or
 * strategy class missing from these tables gets null back.
 */
package com.arellomobile.mvp;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The per-app index that Moxy reads in place of reflection: the view state of each presenter, the
 * presenter binders of each view, and one instance of each command strategy.
 */
public final class MoxyReflector {

    /**
     * Keyed by presenter class. The values are stored as Object and cast back in getViewState. One
     * provider per presenter is created up front and reused for every lookup.
     */
    private static Map<Class<?>, Object> sViewStateProviders;
    /**
     * Keyed by view class (the activities and fragments below). Each value is a fixed-size list
     * from Arrays.asList, so callers cannot add or remove binders; every entry shown holds exactly
     * one binder.
     */
    private static Map<Class<?>, List<Object>> sPresenterBinders;
    /**
     * Keyed by strategy class. Each value is the only instance ever handed out for that class, so
     * every caller that asks for a strategy class shares the same object.
     */
    private static Map<Class<?>, Object> sStrategies;

    static {
        // Put order does not matter for a HashMap, but putting the same presenter class twice
        // would silently replace the earlier provider.
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.crop.CropActivityPresenter.class, new com.pelnorix.cardif.ui.rootscreens.crop.CropActivityPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardPresenter.class, new com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.entrance.EntrancePresenter.class, new com.pelnorix.cardif.ui.rootscreens.entrance.EntrancePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter.class, new com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapPresenter.class, new com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboardPresenter.class, new com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboardPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.main.MainPresenter.class, new com.pelnorix.cardif.ui.rootscreens.main.MainPresenter$$ViewStateProvider());
        // DrawerPresenter, MainToolbarPresenter and TrackingPresenter sit under the main package,
        // but no view class of theirs appears among the binder keys below. Their providers are
        // reached by presenter class alone.
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter.class, new com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter.class, new com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter.class, new com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.obderrors.OBDPresenter.class, new com.pelnorix.cardif.ui.rootscreens.obderrors.OBDPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionPresenter.class, new com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.settings.SettingsPresenter.class, new com.pelnorix.cardif.ui.rootscreens.settings.SettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.survey.SurveyPresenter.class, new com.pelnorix.cardif.ui.rootscreens.survey.SurveyPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.rootscreens.trip.TripPresenter.class, new com.pelnorix.cardif.ui.rootscreens.trip.TripPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdPresenter.class, new com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.block.BlockPresenter.class, new com.pelnorix.cardif.ui.screens.block.BlockPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.chat.ChatPresenter.class, new com.pelnorix.cardif.ui.screens.chat.ChatPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.forgot.ForgotPresenter.class, new com.pelnorix.cardif.ui.screens.forgot.ForgotPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.liders.LidersPresenter.class, new com.pelnorix.cardif.ui.screens.liders.LidersPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.login.LoginPresenter.class, new com.pelnorix.cardif.ui.screens.login.LoginPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.manual.ManualPresenter.class, new com.pelnorix.cardif.ui.screens.manual.ManualPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.mycar.MyCarPresenter.class, new com.pelnorix.cardif.ui.screens.mycar.MyCarPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.profile.ProfilePresenter.class, new com.pelnorix.cardif.ui.screens.profile.ProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.rating.RatingPresenter.class, new com.pelnorix.cardif.ui.screens.rating.RatingPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.registration.RegistrationPresenter.class, new com.pelnorix.cardif.ui.screens.registration.RegistrationPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter.class, new com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.service.ServicePresenter.class, new com.pelnorix.cardif.ui.screens.service.ServicePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.setpassword.SetPasswordPresenter.class, new com.pelnorix.cardif.ui.screens.setpassword.SetPasswordPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.statistics.StatisticsPresenter.class, new com.pelnorix.cardif.ui.screens.statistics.StatisticsPresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.timeline.TimelinePresenter.class, new com.pelnorix.cardif.ui.screens.timeline.TimelinePresenter$$ViewStateProvider());
        sViewStateProviders.put(com.pelnorix.cardif.ui.screens.vin.VinPresenter.class, new com.pelnorix.cardif.ui.screens.vin.VinPresenter$$ViewStateProvider());

        // Binders are registered per concrete view class. A subclass of one of these activities or
        // fragments is a different key and gets null from getPresenterBinders.
        sPresenterBinders = new HashMap<>();
        // The explicit type argument in Arrays.<Object>asList makes the result a List<Object>,
        // which matches the map's value type, instead of a list of the binder's own class.
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.crop.CropActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.crop.CropActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboadrActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboadrActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.main.MainActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.main.MainActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.obderrors.OBDActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.obderrors.OBDActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.settings.SettingsActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.settings.SettingsActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.survey.SurveyActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.survey.SurveyActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.rootscreens.trip.TripActivity.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.rootscreens.trip.TripActivity$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.block.BlockFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.block.BlockFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.chat.ChatFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.chat.ChatFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.forgot.ForgotFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.forgot.ForgotFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.liders.LidersFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.liders.LidersFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.login.LoginFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.login.LoginFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.manual.ManualFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.manual.ManualFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.mycar.MyCarFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.mycar.MyCarFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.profile.ProfileFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.profile.ProfileFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.rating.RatingFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.rating.RatingFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.registration.RegistrationFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.registration.RegistrationFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.service.ServiceFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.service.ServiceFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.setpassword.SetPasswordFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.setpassword.SetPasswordFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.statistics.StatisticsFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.statistics.StatisticsFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.timeline.TimelineFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.timeline.TimelineFragment$$PresentersBinder()));
        sPresenterBinders.put(com.pelnorix.cardif.ui.screens.vin.VinFragment.class, Arrays.<Object>asList(new com.pelnorix.cardif.ui.screens.vin.VinFragment$$PresentersBinder()));

        // All view states that use a given strategy class get the same object from getStrategy.
        // Any state a strategy instance keeps is therefore shared by all of them.
        sStrategies = new HashMap<>();
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class, new com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy.class, new com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy.class, new com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy());
        sStrategies.put(com.arellomobile.mvp.viewstate.strategy.SkipStrategy.class, new com.arellomobile.mvp.viewstate.strategy.SkipStrategy());
    }

    /**
     * Returns whatever the registered provider's getViewState gives. It returns null when
     * presenterClass has no entry, and also for a null argument, since no null key is ever stored.
     * A stored value of another type would throw ClassCastException at the cast.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * Returns the shared list itself, or null for an unregistered view class. Callers get the same
     * list object on every call.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    /**
     * Returns the shared instance, or null for any strategy class other than the five registered
     * above.
     */
    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
