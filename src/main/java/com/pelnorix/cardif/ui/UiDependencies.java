/*
 * Declares one inject overload for each listed UI class: presenters, one chat adapter and the
 * splash activity. Every overload takes a different parameter type, 34 in total, and Java picks
 * the overload at compile time from the argument's static type. Adding a class means adding an
 * overload with a new parameter type, because a second overload with the same type does not
 * compile. An argument whose static type matches no overload, and is not a subtype of a listed
 * type, fails to compile. A subtype resolves to its nearest listed supertype.
 */
package com.pelnorix.cardif.ui;

import com.pelnorix.cardif.ui.rootscreens.crop.CropActivityPresenter;
import com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardPresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntrancePresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapPresenter;
import com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboardPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.MainPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter;
import com.pelnorix.cardif.ui.rootscreens.obderrors.OBDPresenter;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionPresenter;
import com.pelnorix.cardif.ui.rootscreens.settings.SettingsPresenter;
import com.pelnorix.cardif.ui.rootscreens.splash.SplashActivity;
import com.pelnorix.cardif.ui.rootscreens.survey.SurveyPresenter;
import com.pelnorix.cardif.ui.rootscreens.trip.TripPresenter;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdPresenter;
import com.pelnorix.cardif.ui.screens.block.BlockPresenter;
import com.pelnorix.cardif.ui.screens.chat.ChatMessageAdapter;
import com.pelnorix.cardif.ui.screens.chat.ChatPresenter;
import com.pelnorix.cardif.ui.screens.forgot.ForgotPresenter;
import com.pelnorix.cardif.ui.screens.liders.LidersPresenter;
import com.pelnorix.cardif.ui.screens.login.LoginPresenter;
import com.pelnorix.cardif.ui.screens.manual.ManualPresenter;
import com.pelnorix.cardif.ui.screens.mycar.MyCarPresenter;
import com.pelnorix.cardif.ui.screens.profile.ProfilePresenter;
import com.pelnorix.cardif.ui.screens.rating.RatingPresenter;
import com.pelnorix.cardif.ui.screens.registration.RegistrationPresenter;
import com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter;
import com.pelnorix.cardif.ui.screens.service.ServicePresenter;
import com.pelnorix.cardif.ui.screens.setpassword.SetPasswordPresenter;
import com.pelnorix.cardif.ui.screens.statistics.StatisticsPresenter;
import com.pelnorix.cardif.ui.screens.timeline.TimelinePresenter;
import com.pelnorix.cardif.ui.screens.vin.VinPresenter;

public interface UiDependencies {
    /**
     * The presenters in the rootscreens packages are listed in this block alongside those in the
     * screens packages, with no grouping by package.
     */
    void inject(DashboardPresenter dashboardPresenter);
    void inject(TrackingPresenter trackingPresenter);
    void inject(EntrancePresenter entrancePresenter);
    /**
     * This is the only adapter in the list, so it is the one non-presenter besides SplashActivity.
     */
    void inject(ChatMessageAdapter chatMessageAdapter);
    /**
     * Only the parameter type chooses the overload; this one serves TimelinePresenter whatever the
     * parameter is called.
     */
    void inject(TimelinePresenter chatPresenter);
    void inject(EventOnMapPresenter eventOnMapPresenter);
    void inject(SurveyPresenter surveyPresenter);
    void inject(MainPresenter mainActivityPresenter);
    void inject(EntranceToolbarPresenter entranceToolbarPresenter);
    void inject(MainToolbarPresenter mainToolbarPresenter);
    void inject(DrawerPresenter drawerPresenter);
    void inject(LoginPresenter loginPresenter);
    void inject(VinPresenter vinPresenter);
    void inject(AgreementObdPresenter agreementObdPresenter);
    void inject(ForgotPresenter forgotPresenter);
    /**
     * The overload is for RegistrationPresenter; the parameter name has no effect on which call
     * resolves here.
     */
    void inject(RegistrationPresenter loginPresenter);
    void inject(RatingPresenter ratingPresenter);
    void inject(ScoringPresenter scoringPresenter);
    void inject(StatisticsPresenter statisticsPresenter);
    void inject(ProfilePresenter profilePresenter);
    void inject(ManualPresenter manualPresenter);
    void inject(OBDDescriptionPresenter obdDescriptionPresenter);
    void inject(TripPresenter tripPresenter);
    void inject(OBDPresenter obdPresenter);
    void inject(SettingsPresenter settingsPresenter);
    void inject(ChatPresenter chatPresenter);
    void inject(SetPasswordPresenter setPasswordPresenter);
    void inject(LidearboardPresenter lidearboardPresenter);
    void inject(LidersPresenter liderTabPresenter);
    void inject(MyCarPresenter myCarTabPresenter);
    void inject(ServicePresenter servicePresenter);
    /**
     * Resolves for CropActivityPresenter arguments; the parameter name is irrelevant to overload
     * choice.
     */
    void inject(CropActivityPresenter servicePresenter);
    /**
     * Resolves for BlockPresenter arguments, whatever the parameter is named.
     */
    void inject(BlockPresenter cropActivityPresenter);
    /**
     * The one activity in the list; every other entry is a presenter or the adapter.
     */
    void inject(SplashActivity splashActivity);
}
