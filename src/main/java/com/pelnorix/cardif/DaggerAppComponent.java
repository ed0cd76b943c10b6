/*
 * Assembles the app-wide object graph and hands it to screens, services and other callers. The
 * Builder collects module instances, insisting on AppModule and default-constructing the rest,
 * then the private constructor runs initialize, which wires every binding in dependency order.
 * Each Provider field is wrapped by DoubleCheck, so it creates its object lazily on first get and
 * returns that same object afterwards for the life of this component. The members injectors read
 * those shared providers to fill fields of presenters, SplashActivity, MyCarFragment and
 * CardifMessagingService, and the accessor methods return the same shared instances directly. Two
 * HTTP stacks are built side by side, a main one ending in DataService and a chat one ending in
 * ChatService; they share one Cache and the ApiModule Gson.
 */
package com.pelnorix.cardif;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.pelnorix.cardif.analytics.AmplitudeAnalytics;
import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.analytics.AnalyticsModule;
import com.pelnorix.cardif.analytics.AnalyticsModule_ProvideAmplitudeFactory;
import com.pelnorix.cardif.analytics.AnalyticsModule_ProvideAnalyticsFactory;
import com.pelnorix.cardif.analytics.AnalyticsModule_ProvideGAFactory;
import com.pelnorix.cardif.analytics.AnalyticsModule_ProvideTrackerFactory;
import com.pelnorix.cardif.analytics.GoogleAnalytics;
import com.pelnorix.cardif.common.NetworkPresenter;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.DataService_Factory;
import com.pelnorix.cardif.data.api.ApiModule;
import com.pelnorix.cardif.data.api.ApiModule_ProvideCacheFactory;
import com.pelnorix.cardif.data.api.ApiModule_ProvideGsonFactory;
import com.pelnorix.cardif.data.api.ApiModule_ProvideRetrofitStageFactory;
import com.pelnorix.cardif.data.api.ApiModule_ProvideRootServiceFactory;
import com.pelnorix.cardif.data.api.ApiService;
import com.pelnorix.cardif.data.api.ApiService_Factory;
import com.pelnorix.cardif.data.api.ClientModule;
import com.pelnorix.cardif.data.api.ClientModule_ProvideChatClientFactory;
import com.pelnorix.cardif.data.api.ClientModule_ProvideSimpleClientFactory;
import com.pelnorix.cardif.data.api.chat.ApiChatModule;
import com.pelnorix.cardif.data.api.chat.ApiChatModule_ProvideChatRetrofitStageFactory;
import com.pelnorix.cardif.data.api.chat.ApiChatModule_ProvideChatServiceFactory;
import com.pelnorix.cardif.data.api.chat.ApiChatService;
import com.pelnorix.cardif.data.api.chat.ApiChatService_Factory;
import com.pelnorix.cardif.data.api.chat.ChatService;
import com.pelnorix.cardif.data.api.chat.ChatService_Factory;
import com.pelnorix.cardif.data.api.chat.interceptors.ChatHeaderInterceptor;
import com.pelnorix.cardif.data.api.chat.interceptors.ChatHeaderInterceptor_Factory;
import com.pelnorix.cardif.data.api.chat.services.ChatRestApi;
import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor;
import com.pelnorix.cardif.data.api.interceptors.HeaderInterceptor_Factory;
import com.pelnorix.cardif.data.api.services.RootService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.ProfileService_Factory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProivideGsonFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProvideAgreementFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProvideDeviceIdFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProvideNeedUpdatedFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProvideProfileQualifierFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProvideUserStatusFactory;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule_ProviedSharedPreferencesFactory;
import com.pelnorix.cardif.data.preferences.types.BooleanPreference;
import com.pelnorix.cardif.data.preferences.types.StringPreference;
import com.pelnorix.cardif.firebase.CardifMessagingService;
import com.pelnorix.cardif.firebase.CardifMessagingService_MembersInjector;
import com.pelnorix.cardif.tracking.TrackingInteractor;
import com.pelnorix.cardif.tracking.TrackingModule;
import com.pelnorix.cardif.tracking.TrackingModule_ProvideTrackingInteractorFactory;
import com.pelnorix.cardif.ui.UiModule;
import com.pelnorix.cardif.ui.UiModule_ProvideCiceroneFactory;
import com.pelnorix.cardif.ui.UiModule_ProvideNavigatorHolderFactory;
import com.pelnorix.cardif.ui.UiModule_ProvideRouterFactory;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivityPresenter;
import com.pelnorix.cardif.ui.rootscreens.crop.CropActivityPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardPresenter;
import com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntrancePresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntrancePresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.entrance.toolbar.EntranceToolbarPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapPresenter;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboardPresenter;
import com.pelnorix.cardif.ui.rootscreens.leaderboard.LidearboardPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.main.MainPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.MainPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.obderrors.OBDPresenter;
import com.pelnorix.cardif.ui.rootscreens.obderrors.OBDPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionPresenter;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.settings.SettingsPresenter;
import com.pelnorix.cardif.ui.rootscreens.settings.SettingsPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.splash.SplashActivity;
import com.pelnorix.cardif.ui.rootscreens.splash.SplashActivity_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.survey.SurveyPresenter;
import com.pelnorix.cardif.ui.rootscreens.survey.SurveyPresenter_MembersInjector;
import com.pelnorix.cardif.ui.rootscreens.trip.TripPresenter;
import com.pelnorix.cardif.ui.rootscreens.trip.TripPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdPresenter;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.block.BlockPresenter;
import com.pelnorix.cardif.ui.screens.block.BlockPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.chat.ChatMessageAdapter;
import com.pelnorix.cardif.ui.screens.chat.ChatPresenter;
import com.pelnorix.cardif.ui.screens.chat.ChatPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.forgot.ForgotPresenter;
import com.pelnorix.cardif.ui.screens.forgot.ForgotPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.liders.LidersPresenter;
import com.pelnorix.cardif.ui.screens.liders.LidersPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.login.LoginPresenter;
import com.pelnorix.cardif.ui.screens.login.LoginPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.manual.ManualPresenter;
import com.pelnorix.cardif.ui.screens.manual.ManualPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.mycar.MyCarFragment;
import com.pelnorix.cardif.ui.screens.mycar.MyCarFragment_MembersInjector;
import com.pelnorix.cardif.ui.screens.mycar.MyCarPresenter;
import com.pelnorix.cardif.ui.screens.mycar.MyCarPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.profile.ProfilePresenter;
import com.pelnorix.cardif.ui.screens.profile.ProfilePresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.rating.RatingPresenter;
import com.pelnorix.cardif.ui.screens.rating.RatingPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.registration.RegistrationPresenter;
import com.pelnorix.cardif.ui.screens.registration.RegistrationPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter;
import com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.service.ServicePresenter;
import com.pelnorix.cardif.ui.screens.service.ServicePresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.setpassword.SetPasswordPresenter;
import com.pelnorix.cardif.ui.screens.setpassword.SetPasswordPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.statistics.StatisticsPresenter;
import com.pelnorix.cardif.ui.screens.statistics.StatisticsPresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.timeline.TimelinePresenter;
import com.pelnorix.cardif.ui.screens.timeline.TimelinePresenter_MembersInjector;
import com.pelnorix.cardif.ui.screens.vin.VinPresenter;
import com.pelnorix.cardif.ui.screens.vin.VinPresenter_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Root binding taken from AppModule; the preferences, locale, Tracker, Cache, NetworkPresenter,
   * ApiService, DataService and several presenters all read the Application through this one
   * provider.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * The single SharedPreferences instance behind the device id, user status, need-updated,
   * agreement and profile preference bindings, so all of them read and write the same store.
   */
  private Provider<SharedPreferences> proviedSharedPreferencesProvider;

  /**
   * Device id preference, which is also what tokenPreferences() returns and what the toolbar,
   * entrance and splash injectors receive.
   */
  private Provider<StringPreference> provideDeviceIdProvider;

  /**
   * Locale string derived by AppModule from the Application; it is shared by HeaderInterceptor,
   * ApiService, ApiChatService and ManualPresenter.
   */
  private Provider<String> provideLocaleProvider;

  private Provider<StringPreference> provideUserStatusProvider;

  private Provider<BooleanPreference> provideNeedUpdatedProvider;

  private Provider<StringPreference> provideAgreementProvider;

  /**
   * Gson from SharePreferencesModule, fed to ProfileService and returned by provideGson(). It is a
   * separate binding from provideGsonProvider, so the preferences side and the Retrofit side each
   * hold their own Gson object.
   */
  private Provider<Gson> proivideGsonProvider;

  private Provider<StringPreference> provideProfileQualifierProvider;

  /**
   * Context binding from AppModule that takes no Application provider; only the TrackingInteractor
   * binding consumes it.
   */
  private Provider<Context> providesContextProvider;

  private Provider<TrackingInteractor> provideTrackingInteractorProvider;

  private Provider<Tracker> provideTrackerProvider;

  private Provider<GoogleAnalytics> provideGAProvider;

  private Provider<ProfileService> profileServiceProvider;

  private Provider<Bus> provideBusProvider;

  /**
   * One Cicerone shared by the Router and NavigatorHolder bindings, so commands sent through the
   * Router reach whatever navigator is set on that holder.
   */
  private Provider<Cicerone<Router>> provideCiceroneProvider;

  private Provider<Router> provideRouterProvider;

  private Provider<AmplitudeAnalytics> provideAmplitudeProvider;

  private Provider<Analytics> provideAnalyticsProvider;

  private Provider<NetworkPresenter> providesNetworkPresenterProvider;

  /**
   * Disk cache shared by both OkHttpClient bindings, the simple client and the chat client.
   */
  private Provider<Cache> provideCacheProvider;

  private Provider<HeaderInterceptor> headerInterceptorProvider;

  /**
   * Client for the main API; its counterpart for chat is provideChatClientProvider, which differs
   * in the interceptor it receives.
   */
  private Provider<OkHttpClient> provideSimpleClientProvider;

  /**
   * ApiModule Gson, used as the converter source for both Retrofit stages.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<Retrofit> provideRetrofitStageProvider;

  private Provider<RootService> provideRootServiceProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<DataService> dataServiceProvider;

  /**
   * Members injectors are plain objects, not DoubleCheck-wrapped; each injectMembers call reads
   * the shared providers, so repeated injections hand out the same singletons.
   */
  private MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private MembersInjector<RegistrationPresenter> registrationPresenterMembersInjector;

  private MembersInjector<VinPresenter> vinPresenterMembersInjector;

  private MembersInjector<EntranceToolbarPresenter> entranceToolbarPresenterMembersInjector;

  private MembersInjector<MainToolbarPresenter> mainToolbarPresenterMembersInjector;

  private MembersInjector<DrawerPresenter> drawerPresenterMembersInjector;

  private MembersInjector<MainPresenter> mainPresenterMembersInjector;

  private Provider<ChatHeaderInterceptor> chatHeaderInterceptorProvider;

  private Provider<OkHttpClient> provideChatClientProvider;

  private Provider<Retrofit> provideChatRetrofitStageProvider;

  private Provider<ChatRestApi> provideChatServiceProvider;

  private Provider<ApiChatService> apiChatServiceProvider;

  private Provider<ChatService> chatServiceProvider;

  private MembersInjector<ChatPresenter> chatPresenterMembersInjector;

  private MembersInjector<ProfilePresenter> profilePresenterMembersInjector;

  private MembersInjector<TimelinePresenter> timelinePresenterMembersInjector;

  private MembersInjector<EntrancePresenter> entrancePresenterMembersInjector;

  private MembersInjector<ForgotPresenter> forgotPresenterMembersInjector;

  private MembersInjector<SetPasswordPresenter> setPasswordPresenterMembersInjector;

  private MembersInjector<CropActivityPresenter> cropActivityPresenterMembersInjector;

  private MembersInjector<TripPresenter> tripPresenterMembersInjector;

  private MembersInjector<EventOnMapPresenter> eventOnMapPresenterMembersInjector;

  private MembersInjector<StatisticsPresenter> statisticsPresenterMembersInjector;

  private MembersInjector<OBDDescriptionPresenter> oBDDescriptionPresenterMembersInjector;

  private MembersInjector<OBDPresenter> oBDPresenterMembersInjector;

  private MembersInjector<ScoringPresenter> scoringPresenterMembersInjector;

  private MembersInjector<BlockPresenter> blockPresenterMembersInjector;

  private MembersInjector<SettingsPresenter> settingsPresenterMembersInjector;

  private MembersInjector<SplashActivity> splashActivityMembersInjector;

  private MembersInjector<MyCarPresenter> myCarPresenterMembersInjector;

  private MembersInjector<RatingPresenter> ratingPresenterMembersInjector;

  private MembersInjector<LidearboardPresenter> lidearboardPresenterMembersInjector;

  private MembersInjector<ServicePresenter> servicePresenterMembersInjector;

  private MembersInjector<DashboardPresenter> dashboardPresenterMembersInjector;

  private MembersInjector<LidersPresenter> lidersPresenterMembersInjector;

  private MembersInjector<ManualPresenter> manualPresenterMembersInjector;

  private MembersInjector<SurveyPresenter> surveyPresenterMembersInjector;

  private MembersInjector<TrackingPresenter> trackingPresenterMembersInjector;

  private MembersInjector<AgreementObdPresenter> agreementObdPresenterMembersInjector;

  private MembersInjector<CardifMessagingService> cardifMessagingServiceMembersInjector;

  private MembersInjector<MyCarFragment> myCarFragmentMembersInjector;

  /**
   * Assigned last in initialize and consumed by no injector; it is read only through
   * navigatorHolder().
   */
  private Provider<NavigatorHolder> provideNavigatorHolderProvider;

  /**
   * Reachable only from Builder.build, which has already filled every module field, so initialize
   * never sees a null module.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for building the component; appModule must be set on the returned Builder before
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call receives the current value of a provider field, so a
   * field must be assigned before any later factory that takes it, or that factory would capture
   * null. DoubleCheck only memoizes; nothing is constructed until the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because most bindings below depend on the Application.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // Built from the Application; the preference bindings that follow all wrap this one instance.
    this.proviedSharedPreferencesProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProviedSharedPreferencesFactory.create(
                builder.sharePreferencesModule, providesApplicationProvider));

    // Each preference binding below wraps the shared SharedPreferences; because of DoubleCheck
    // every caller gets the same preference object.
    this.provideDeviceIdProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProvideDeviceIdFactory.create(
                builder.sharePreferencesModule, proviedSharedPreferencesProvider));

    // Locale needs only the Application, so it can be assigned here ahead of the network bindings
    // that read it.
    this.provideLocaleProvider =
        DoubleCheck.provider(
            AppModule_ProvideLocaleFactory.create(builder.appModule, providesApplicationProvider));

    this.provideUserStatusProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProvideUserStatusFactory.create(
                builder.sharePreferencesModule, proviedSharedPreferencesProvider));

    this.provideNeedUpdatedProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProvideNeedUpdatedFactory.create(
                builder.sharePreferencesModule, proviedSharedPreferencesProvider));

    this.provideAgreementProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProvideAgreementFactory.create(
                builder.sharePreferencesModule, proviedSharedPreferencesProvider));

    // Takes no dependency, unlike the neighbouring preference bindings.
    this.proivideGsonProvider =
        DoubleCheck.provider(SharePreferencesModule_ProivideGsonFactory.create(builder.sharePreferencesModule));

    // Profile preference, exposed by provideProfile() and passed to ProfileService.
    this.provideProfileQualifierProvider =
        DoubleCheck.provider(
            SharePreferencesModule_ProvideProfileQualifierFactory.create(
                builder.sharePreferencesModule, proviedSharedPreferencesProvider));

    // Comes from AppModule alone rather than from providesApplicationProvider, so it is a distinct
    // binding from the Application even if AppModule returns related objects.
    this.providesContextProvider =
        DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));

    // Depends on the Context binding just assigned; shared by ProfileService, DataService,
    // MainPresenter and MyCarFragment.
    this.provideTrackingInteractorProvider =
        DoubleCheck.provider(
            TrackingModule_ProvideTrackingInteractorFactory.create(
                builder.trackingModule, providesContextProvider));

    // Tracker is built from the Application and then wrapped into GoogleAnalytics next, so both
    // must precede ProfileService and the Analytics binding.
    this.provideTrackerProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideTrackerFactory.create(
                builder.analyticsModule, providesApplicationProvider));

    this.provideGAProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideGAFactory.create(
                builder.analyticsModule, provideTrackerProvider));

    // ProfileService takes eight providers: four preferences, the preferences Gson, the tracking
    // interactor, GoogleAnalytics and the Application. Every one of them is assigned above, and
    // because this binding is memoized, the header interceptors, services and presenters all share
    // one ProfileService.
    this.profileServiceProvider =
        DoubleCheck.provider(
            ProfileService_Factory.create(
                provideDeviceIdProvider,
                provideUserStatusProvider,
                provideNeedUpdatedProvider,
                provideProfileQualifierProvider,
                proivideGsonProvider,
                provideTrackingInteractorProvider,
                provideGAProvider,
                providesApplicationProvider));

    // One Bus for the whole component; HeaderInterceptor, ApiService and the presenters all post
    // to and register on this same instance.
    this.provideBusProvider =
        DoubleCheck.provider(AppModule_ProvideBusFactory.create(builder.appModule));

    this.provideCiceroneProvider =
        DoubleCheck.provider(UiModule_ProvideCiceroneFactory.create(builder.uiModule));

    // Router is obtained from the shared Cicerone, so it must come after provideCiceroneProvider.
    this.provideRouterProvider =
        DoubleCheck.provider(
            UiModule_ProvideRouterFactory.create(builder.uiModule, provideCiceroneProvider));

    this.provideAmplitudeProvider =
        DoubleCheck.provider(AnalyticsModule_ProvideAmplitudeFactory.create(builder.analyticsModule));

    // Analytics combines the GoogleAnalytics and Amplitude bindings; presenters receive this
    // combined object rather than either one, except RegistrationPresenter, which also gets
    // GoogleAnalytics directly.
    this.provideAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsFactory.create(
                builder.analyticsModule, provideGAProvider, provideAmplitudeProvider));

    // NetworkPresenter built from the Application; ApiService receives it and networkPresenter()
    // returns the same instance.
    this.providesNetworkPresenterProvider =
        DoubleCheck.provider(
            AppModule_ProvidesNetworkPresenterFactory.create(
                builder.appModule, providesApplicationProvider));

    // Cache built from the Application; assigned before both client bindings that take it.
    this.provideCacheProvider =
        DoubleCheck.provider(
            ApiModule_ProvideCacheFactory.create(builder.apiModule, providesApplicationProvider));

    // HeaderInterceptor needs the Bus, ProfileService and locale, all assigned above; the same
    // instance is placed in the simple client and returned by interceptor().
    this.headerInterceptorProvider =
        DoubleCheck.provider(
            HeaderInterceptor_Factory.create(
                provideBusProvider, profileServiceProvider, provideLocaleProvider));

    // Main OkHttpClient: shared cache plus HeaderInterceptor.
    this.provideSimpleClientProvider =
        DoubleCheck.provider(
            ClientModule_ProvideSimpleClientFactory.create(
                builder.clientModule, provideCacheProvider, headerInterceptorProvider));

    this.provideGsonProvider =
        DoubleCheck.provider(ApiModule_ProvideGsonFactory.create(builder.apiModule));

    // Retrofit for the main API combines the simple client with the ApiModule Gson; RootService is
    // then created from it.
    this.provideRetrofitStageProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitStageFactory.create(
                builder.apiModule, provideSimpleClientProvider, provideGsonProvider));

    this.provideRootServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRootServiceFactory.create(
                builder.apiModule, provideRetrofitStageProvider));

    // ApiService gathers the NetworkPresenter, RootService, locale, Application, ProfileService
    // and Bus, so the whole main HTTP chain has to be wired before it.
    this.apiServiceProvider =
        DoubleCheck.provider(
            ApiService_Factory.create(
                providesNetworkPresenterProvider,
                provideRootServiceProvider,
                provideLocaleProvider,
                providesApplicationProvider,
                profileServiceProvider,
                provideBusProvider));

    // DataService sits on top of ApiService and is the data source injected into most presenters
    // and into CardifMessagingService.
    this.dataServiceProvider =
        DoubleCheck.provider(
            DataService_Factory.create(
                apiServiceProvider,
                providesApplicationProvider,
                profileServiceProvider,
                provideTrackingInteractorProvider));

    // Injectors start here; the screens that fetch data get the Bus, Router, Analytics and
    // DataService, in the order the injector's create expects.
    this.loginPresenterMembersInjector =
        LoginPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    // Same as the login injector plus the GoogleAnalytics binding passed on its own.
    this.registrationPresenterMembersInjector =
        RegistrationPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, provideGAProvider);

    this.vinPresenterMembersInjector =
        VinPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    // Toolbar injectors take ProfileService and the device id preference instead of Analytics and
    // DataService; the main toolbar injector below takes the same four.
    this.entranceToolbarPresenterMembersInjector =
        EntranceToolbarPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, profileServiceProvider, provideDeviceIdProvider);

    this.mainToolbarPresenterMembersInjector =
        MainToolbarPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, profileServiceProvider, provideDeviceIdProvider);

    // Argument order differs from the other injectors: ProfileService comes before the Bus and
    // Router.
    this.drawerPresenterMembersInjector =
        DrawerPresenter_MembersInjector.create(profileServiceProvider, provideBusProvider, provideRouterProvider);

    // MainPresenter takes seven providers, including the Application, tracking interactor and
    // ProfileService beside the usual four.
    this.mainPresenterMembersInjector =
        MainPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, providesApplicationProvider, provideTrackingInteractorProvider, profileServiceProvider);

    // Start of the chat stack; its interceptor needs only ProfileService, which is already
    // assigned, so placing it after the main injectors is still in dependency order.
    this.chatHeaderInterceptorProvider =
        DoubleCheck.provider(ChatHeaderInterceptor_Factory.create(profileServiceProvider));

    // Chat client reuses the shared Cache but carries ChatHeaderInterceptor instead of
    // HeaderInterceptor.
    this.provideChatClientProvider =
        DoubleCheck.provider(
            ClientModule_ProvideChatClientFactory.create(
                builder.clientModule, provideCacheProvider, chatHeaderInterceptorProvider));

    // Chat Retrofit pairs the chat client with the ApiModule Gson, the same Gson the main Retrofit
    // uses.
    this.provideChatRetrofitStageProvider =
        DoubleCheck.provider(
            ApiChatModule_ProvideChatRetrofitStageFactory.create(
                builder.apiChatModule, provideChatClientProvider, provideGsonProvider));

    // ChatRestApi is created from the chat Retrofit; ApiChatService then adds the locale and
    // Application, and ChatService wraps ApiChatService.
    this.provideChatServiceProvider =
        DoubleCheck.provider(
            ApiChatModule_ProvideChatServiceFactory.create(
                builder.apiChatModule, provideChatRetrofitStageProvider));

    this.apiChatServiceProvider =
        DoubleCheck.provider(
            ApiChatService_Factory.create(
                provideChatServiceProvider, provideLocaleProvider, providesApplicationProvider));

    this.chatServiceProvider =
        DoubleCheck.provider(ChatService_Factory.create(apiChatServiceProvider));

    // ChatPresenter receives ChatService instead of DataService; it is the only consumer of the
    // chat stack here.
    this.chatPresenterMembersInjector =
        ChatPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, chatServiceProvider);

    // Profile and timeline injectors take both ProfileService and DataService; note their argument
    // orders differ.
    this.profilePresenterMembersInjector =
        ProfilePresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, profileServiceProvider, dataServiceProvider);

    this.timelinePresenterMembersInjector =
        TimelinePresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, profileServiceProvider);

    // EntrancePresenter gets the device id preference rather than DataService.
    this.entrancePresenterMembersInjector =
        EntrancePresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, provideDeviceIdProvider);

    this.forgotPresenterMembersInjector =
        ForgotPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    this.setPasswordPresenterMembersInjector =
        SetPasswordPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    // Crop, event-on-map, block and dashboard injectors take only the Bus, Router and Analytics.
    this.cropActivityPresenterMembersInjector =
        CropActivityPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider);

    this.tripPresenterMembersInjector =
        TripPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    this.eventOnMapPresenterMembersInjector =
        EventOnMapPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider);

    this.statisticsPresenterMembersInjector =
        StatisticsPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, profileServiceProvider);

    this.oBDDescriptionPresenterMembersInjector =
        OBDDescriptionPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    this.oBDPresenterMembersInjector =
        OBDPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    this.scoringPresenterMembersInjector =
        ScoringPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    this.blockPresenterMembersInjector =
        BlockPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider);

    this.settingsPresenterMembersInjector =
        SettingsPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, profileServiceProvider);

    // SplashActivity is the only activity injected here; it gets ProfileService and the device id
    // preference.
    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(profileServiceProvider, provideDeviceIdProvider);

    // MyCarPresenter takes six providers, adding ProfileService and the Application.
    this.myCarPresenterMembersInjector =
        MyCarPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, profileServiceProvider, providesApplicationProvider);

    this.ratingPresenterMembersInjector =
        RatingPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, profileServiceProvider);

    // Leaderboard injector takes ProfileService and the Application but no DataService.
    this.lidearboardPresenterMembersInjector =
        LidearboardPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, profileServiceProvider, providesApplicationProvider);

    this.servicePresenterMembersInjector =
        ServicePresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider, providesApplicationProvider, profileServiceProvider);

    this.dashboardPresenterMembersInjector =
        DashboardPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider);

    this.lidersPresenterMembersInjector =
        LidersPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, profileServiceProvider);

    // ManualPresenter is the only presenter given the locale string directly.
    this.manualPresenterMembersInjector =
        ManualPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, provideLocaleProvider, profileServiceProvider);

    this.surveyPresenterMembersInjector =
        SurveyPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, dataServiceProvider);

    // TrackingPresenter gets no Router or Analytics; only ProfileService, the Application and the
    // Bus.
    this.trackingPresenterMembersInjector =
        TrackingPresenter_MembersInjector.create(profileServiceProvider, providesApplicationProvider, provideBusProvider);

    this.agreementObdPresenterMembersInjector =
        AgreementObdPresenter_MembersInjector.create(provideBusProvider, provideRouterProvider, provideAnalyticsProvider, profileServiceProvider, dataServiceProvider);

    // CardifMessagingService needs only DataService, so creating this injector constructs nothing
    // until injectMembers runs.
    this.cardifMessagingServiceMembersInjector =
        CardifMessagingService_MembersInjector.create(dataServiceProvider);

    // MyCarFragment receives only the tracking interactor, the same instance MyCarPresenter's
    // DataService also depends on.
    this.myCarFragmentMembersInjector =
        MyCarFragment_MembersInjector.create(provideTrackingInteractorProvider);

    // NavigatorHolder shares the Cicerone with the Router, so a navigator set on this holder is
    // the one the Router drives.
    this.provideNavigatorHolderProvider =
        DoubleCheck.provider(UiModule_ProvideNavigatorHolderFactory.create(builder.uiModule, provideCiceroneProvider));
  }

  /**
   * Returns the device id preference binding, the same object injected into the toolbar, entrance
   * and splash classes.
   */
  @Override
  public StringPreference tokenPreferences() {
    return provideDeviceIdProvider.get();
  }

  @Override
  public String locale() {
    return provideLocaleProvider.get();
  }

  @Override
  public StringPreference userStatusPrefereces() {
    return provideUserStatusProvider.get();
  }

  @Override
  public BooleanPreference needUpdatedPreference() {
    return provideNeedUpdatedProvider.get();
  }

  @Override
  public StringPreference agreementPreference() {
    return provideAgreementProvider.get();
  }

  /**
   * Returns the SharePreferencesModule Gson, not the ApiModule Gson used by the Retrofit stages.
   */
  @Override
  public Gson provideGson() {
    return proivideGsonProvider.get();
  }

  @Override
  public StringPreference provideProfile() {
    return provideProfileQualifierProvider.get();
  }

  /**
   * Same ProfileService instance the header interceptors and presenters hold.
   */
  @Override
  public ProfileService profileService() {
    return profileServiceProvider.get();
  }

  /**
   * Each inject method fills the object's injectable members from the shared providers; injecting
   * the same object twice sets the same singletons again.
   */
  @Override
  public void inject(LoginPresenter loginPresenter) {
    loginPresenterMembersInjector.injectMembers(loginPresenter);
  }

  @Override
  public void inject(RegistrationPresenter registrationPresenter) {
    registrationPresenterMembersInjector.injectMembers(registrationPresenter);
  }

  @Override
  public void inject(VinPresenter vinPresenter) {
    vinPresenterMembersInjector.injectMembers(vinPresenter);
  }

  @Override
  public void inject(EntranceToolbarPresenter entranceToolbarPresenter) {
    entranceToolbarPresenterMembersInjector.injectMembers(entranceToolbarPresenter);
  }

  @Override
  public void inject(MainToolbarPresenter mainToolbarPresenter) {
    mainToolbarPresenterMembersInjector.injectMembers(mainToolbarPresenter);
  }

  @Override
  public void inject(DrawerPresenter drawerPresenter) {
    drawerPresenterMembersInjector.injectMembers(drawerPresenter);
  }

  @Override
  public void inject(MainPresenter mainPresenter) {
    mainPresenterMembersInjector.injectMembers(mainPresenter);
  }

  @Override
  public void inject(ChatPresenter chatPresenter) {
    chatPresenterMembersInjector.injectMembers(chatPresenter);
  }

  @Override
  public void inject(ProfilePresenter profilePresenter) {
    profilePresenterMembersInjector.injectMembers(profilePresenter);
  }

  @Override
  public void inject(TimelinePresenter timelinePresenter) {
    timelinePresenterMembersInjector.injectMembers(timelinePresenter);
  }

  @Override
  public void inject(EntrancePresenter entrancePresenter) {
    entrancePresenterMembersInjector.injectMembers(entrancePresenter);
  }

  @Override
  public void inject(ForgotPresenter forgotPresenter) {
    forgotPresenterMembersInjector.injectMembers(forgotPresenter);
  }

  @Override
  public void inject(SetPasswordPresenter setPasswordPresenter) {
    setPasswordPresenterMembersInjector.injectMembers(setPasswordPresenter);
  }

  /**
   * No members are injected into ChatMessageAdapter; the no-op injector leaves it unchanged.
   */
  @Override
  public void inject(ChatMessageAdapter chatMessageAdapter) {
    MembersInjectors.<ChatMessageAdapter>noOp().injectMembers(chatMessageAdapter);
  }

  @Override
  public void inject(CropActivityPresenter cropActivityPresenter) {
    cropActivityPresenterMembersInjector.injectMembers(cropActivityPresenter);
  }

  @Override
  public void inject(TripPresenter tripPresenter) {
    tripPresenterMembersInjector.injectMembers(tripPresenter);
  }

  @Override
  public void inject(EventOnMapPresenter eventOnMapPresenter) {
    eventOnMapPresenterMembersInjector.injectMembers(eventOnMapPresenter);
  }

  @Override
  public void inject(StatisticsPresenter statisticsPresenter) {
    statisticsPresenterMembersInjector.injectMembers(statisticsPresenter);
  }

  @Override
  public void inject(OBDDescriptionPresenter obdDescriptionPresenter) {
    oBDDescriptionPresenterMembersInjector.injectMembers(obdDescriptionPresenter);
  }

  @Override
  public void inject(OBDPresenter oBDPresenter) {
    oBDPresenterMembersInjector.injectMembers(oBDPresenter);
  }

  @Override
  public void inject(ScoringPresenter scoringPresenter) {
    scoringPresenterMembersInjector.injectMembers(scoringPresenter);
  }

  @Override
  public void inject(BlockPresenter blockPresenter) {
    blockPresenterMembersInjector.injectMembers(blockPresenter);
  }

  @Override
  public void inject(SettingsPresenter settingsPresenter) {
    settingsPresenterMembersInjector.injectMembers(settingsPresenter);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(MyCarPresenter myCarPresenter) {
    myCarPresenterMembersInjector.injectMembers(myCarPresenter);
  }

  @Override
  public void inject(RatingPresenter ratingPresenter) {
    ratingPresenterMembersInjector.injectMembers(ratingPresenter);
  }

  @Override
  public void inject(LidearboardPresenter lidearboardPresenter) {
    lidearboardPresenterMembersInjector.injectMembers(lidearboardPresenter);
  }

  @Override
  public void inject(ServicePresenter servicePresenter) {
    servicePresenterMembersInjector.injectMembers(servicePresenter);
  }

  @Override
  public void inject(DashboardPresenter dashboardPresenter) {
    dashboardPresenterMembersInjector.injectMembers(dashboardPresenter);
  }

  @Override
  public void inject(LidersPresenter lidersPresenter) {
    lidersPresenterMembersInjector.injectMembers(lidersPresenter);
  }

  @Override
  public void inject(ManualPresenter manualPresenter) {
    manualPresenterMembersInjector.injectMembers(manualPresenter);
  }

  @Override
  public void inject(SurveyPresenter surveyPresenter) {
    surveyPresenterMembersInjector.injectMembers(surveyPresenter);
  }

  @Override
  public void inject(TrackingPresenter trackingPresenter) {
    trackingPresenterMembersInjector.injectMembers(trackingPresenter);
  }

  @Override
  public void inject(AgreementObdPresenter agreementObdPresenter) {
    agreementObdPresenterMembersInjector.injectMembers(agreementObdPresenter);
  }

  /**
   * Same as the adapter case: the no-op injector sets nothing on App.
   */
  @Override
  public void inject(App app) {
    MembersInjectors.<App>noOp().injectMembers(app);
  }

  @Override
  public void inject(CardifMessagingService cardifMessagingService) {
    cardifMessagingServiceMembersInjector.injectMembers(cardifMessagingService);
  }

  @Override
  public void inject(MyCarFragment myCarFragment) {
    myCarFragmentMembersInjector.injectMembers(myCarFragment);
  }

  /**
   * Returns the Application held by the root binding.
   */
  @Override
  public Application application() {
    return providesApplicationProvider.get();
  }

  @Override
  public NetworkPresenter networkPresenter() {
    return providesNetworkPresenterProvider.get();
  }

  @Override
  public Bus bus() {
    return provideBusProvider.get();
  }

  @Override
  public DataService dataServices() {
    return dataServiceProvider.get();
  }

  /**
   * Returns the interceptor instance already placed inside the simple client.
   */
  @Override
  public HeaderInterceptor interceptor() {
    return headerInterceptorProvider.get();
  }

  /**
   * Returns the Cicerone whose Router and NavigatorHolder are also exposed below.
   */
  @Override
  public Cicerone<Router> cicerone() {
    return provideCiceroneProvider.get();
  }

  /**
   * Navigator holder from the shared Cicerone.
   */
  @Override
  public NavigatorHolder navigatorHolder() {
    return provideNavigatorHolderProvider.get();
  }

  @Override
  public Router router() {
    return provideRouterProvider.get();
  }

  @Override
  public Analytics analytics() {
    return provideAnalyticsProvider.get();
  }

  /**
   * The tracking interactor shared with ProfileService, DataService, MainPresenter and
   * MyCarFragment.
   */
  @Override
  public TrackingInteractor trackingInteractor() {
    return provideTrackingInteractorProvider.get();
  }

  /**
   * Collects module instances before construction; every setter rejects null, and build fills
   * defaults for all modules except AppModule.
   */
  public static final class Builder {
    /**
     * The only module without a default; build fails while this is null.
     */
    private AppModule appModule;

    private SharePreferencesModule sharePreferencesModule;

    private TrackingModule trackingModule;

    private AnalyticsModule analyticsModule;

    private UiModule uiModule;

    private ApiModule apiModule;

    private ClientModule clientModule;

    private ApiChatModule apiChatModule;

    private Builder() {
    }

    /**
     * Validates AppModule, then creates each missing module with its no-arg constructor. For
     * example, builder().appModule(m).build() creates all seven other modules fresh. Calling build
     * again on the same builder reuses those module objects but returns a new component with its
     * own memoized instances.
     */
    public AppComponent build() {
      // AppModule supplies the Application, Context, locale, Bus and NetworkPresenter, so there is
      // no fallback; the message names the module's canonical class.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (sharePreferencesModule == null) {
        this.sharePreferencesModule = new SharePreferencesModule();
      }
      if (trackingModule == null) {
        this.trackingModule = new TrackingModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (uiModule == null) {
        this.uiModule = new UiModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (apiChatModule == null) {
        this.apiChatModule = new ApiChatModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws on null, so a null argument never reaches build; calling a
     * setter twice keeps the last value, and returning this allows chaining.
     */
    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder clientModule(ClientModule clientModule) {
      this.clientModule = Preconditions.checkNotNull(clientModule);
      return this;
    }

    /**
     * Must be called before build, unlike the other setters, whose modules have defaults.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder apiChatModule(ApiChatModule apiChatModule) {
      this.apiChatModule = Preconditions.checkNotNull(apiChatModule);
      return this;
    }

    public Builder sharePreferencesModule(SharePreferencesModule sharePreferencesModule) {
      this.sharePreferencesModule = Preconditions.checkNotNull(sharePreferencesModule);
      return this;
    }

    public Builder uiModule(UiModule uiModule) {
      this.uiModule = Preconditions.checkNotNull(uiModule);
      return this;
    }

    public Builder trackingModule(TrackingModule trackingModule) {
      this.trackingModule = Preconditions.checkNotNull(trackingModule);
      return this;
    }
  }
}
