/*
 * Hosts the app's main screen: a navigation drawer, a toolbar whose title and menu change per
 * section, a tracking timer strip and a content area into which section fragments are swapped. It
 * is the view for four presenters that Moxy injects and that call back into the view methods here.
 * User actions such as drawer item picks, toolbar menu clicks, drawer open and close, and dialog
 * cancel are forwarded to those presenters. Navigation runs through a Cicerone navigator: string
 * screen keys map to fragments in content_main, while certain keys start other activities instead.
 * onCreate binds views, reports device info, wires the drawer and then opens the first screen.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.DeviceTools;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.firebase.NotificationType;
import com.pelnorix.cardif.ui.common.TrackingTimerView;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.EventForMap;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.rootscreens.dashboard.DashboardActivity;
import com.pelnorix.cardif.ui.rootscreens.entrance.EntranceActivity;
import com.pelnorix.cardif.ui.rootscreens.eventonmap.EventOnMapActivity;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.drawer.DrawerView;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.toolbar.MainToolbarView;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingPresenter;
import com.pelnorix.cardif.ui.rootscreens.main.tracking.TrackingView;
import com.pelnorix.cardif.ui.rootscreens.obderrors.OBDActivity;
import com.pelnorix.cardif.ui.rootscreens.odbdescription.OBDDescriptionActivity;
import com.pelnorix.cardif.ui.rootscreens.settings.SettingsActivity;
import com.pelnorix.cardif.ui.rootscreens.survey.SurveyActivity;
import com.pelnorix.cardif.ui.rootscreens.trip.TripActivity;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreementObdFragment;
import com.pelnorix.cardif.ui.screens.block.BlockFragment;
import com.pelnorix.cardif.ui.screens.chat.ChatFragment;
import com.pelnorix.cardif.ui.screens.liders.LidersFragment;
import com.pelnorix.cardif.ui.screens.manual.ManualFragment;
import com.pelnorix.cardif.ui.screens.mycar.MyCarFragment;
import com.pelnorix.cardif.ui.screens.profile.ProfileFragment;
import com.pelnorix.cardif.ui.screens.service.ServiceFragment;
import com.pelnorix.cardif.ui.screens.statistics.StatisticsFragment;
import com.pelnorix.cardif.ui.screens.timeline.TimelineFragment;
import com.pelnorix.cardif.ui.screens.vin.VinFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Locale;

import javax.inject.Inject;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class MainActivity extends BaseActivity implements MainToolbarView, DrawerView, MainView, TrackingView {
    /**
     * Intent extra key. Its string value is turned into a NotificationType that chooses which
     * section to open on launch or on a new intent.
     */
    public static final String TYPE = "type";

    @InjectPresenter
    DrawerPresenter drawerPresenter;

    @InjectPresenter
    TrackingPresenter trackingPresenter;

    @InjectPresenter
    MainToolbarPresenter toolbarPresenter;

    @InjectPresenter
    MainPresenter mainPresenter;

    @BindView(R.id.toolbar)
    CardifToolbar toolbar;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.content_main)
    View content;
    @BindView(R.id.tracking_timer_view)
    TrackingTimerView timer;

    /**
     * Filled by MainComponent.inject in onCreateComponent. The members injector also fills
     * BaseActivity's holder.
     */
    @Inject
    NavigatorHolder navigatorHolder;

    /**
     * Kept so hideError can cancel the dialog that showErrorPermissions put up. Each new dialog
     * replaces the reference.
     */
    private AlertDialog errorDialog;

    /**
     * Moxy calls this instead of a no-argument constructor, so the presenter gets an RxPermissions
     * tied to this activity.
     */
    @ProvidePresenter
    MainPresenter provideMainPresenter(){
        return new MainPresenter(new RxPermissions(this));
    }

    /**
     * The tracking presenter also needs an RxPermissions bound to this activity, for the same
     * reason as provideMainPresenter.
     */
    @ProvidePresenter
    TrackingPresenter provideTrackigngPresenter() {
        return new TrackingPresenter(new RxPermissions(this));
    }

    /**
     * The Dagger component built in onCreateComponent, kept in this field for the activity's
     * lifetime.
     */
    private MainComponent component;

    /**
     * ButterKnife.bind must run before initDrawer and openScreen, because both use drawer, toolbar
     * and navView, which are null until binding.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        initFirebase();

        initDrawer();

        openScreen(savedInstanceState);
    }

    /**
     * A notification type in the launching intent takes priority and opens that section even when
     * the activity is recreated. Without one, the first screen is opened only on a fresh start
     * (savedInstanceState null), because after recreation the fragment manager restores the
     * previous content.
     */
    @Override
    public void openScreen(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getStringExtra(TYPE) != null) {
            drawerPresenter.openScreen(NotificationType.from(getIntent().getStringExtra(TYPE)));
        } else if (savedInstanceState == null) {
            drawerPresenter.openFirstScreen();
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does the default
     * back behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toggle is registered as a drawer listener so the toolbar's drawer icon follows the
     * drawer, and syncState sets the icon's initial state. The selection listener returns whatever
     * itemHasSelected returns, which tells NavigationView whether to show the item as selected.
     */
    private void initDrawer() {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navView.setNavigationItemSelectedListener(item -> drawerPresenter.itemHasSelected(item.getItemId()));
        // Header view 0 must exist and contain nav_drawer_button_close. Otherwise a null is
        // returned and setOnClickListener throws.
        View closeButton = navView.getHeaderView(0).findViewById(R.id.nav_drawer_button_close);
        closeButton.setOnClickListener(view -> drawer.closeDrawer(GravityCompat.START));
        // A second listener, separate from the toggle, that reports drawer open and close events
        // to the drawer presenter.
        drawer.addDrawerListener(drawerListener);
    }

    /**
     * Sends the device name, the Firebase instance ID token and the OS to the main presenter. The
     * token may be null if none has been issued yet, and it is passed on as is.
     */
    private void initFirebase() {
        mainPresenter.setMobileInfo(DeviceTools.getDeviceName(), FirebaseInstanceId.getInstance().getToken(), DeviceTools.getDeviceOs());
    }

    /**
     * Refreshes the profile each time the activity becomes visible, not only when it is created.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mainPresenter.updateProfile();
    }

    /**
     * Builds this screen's Dagger component on top of the app component, then injects
     * navigatorHolder.
     */
    @Override
    protected void onCreateComponent(AppComponent component) {
        this.component = DaggerMainComponent
                .builder()
                .appComponent(component)
                .build();

        this.component.inject(this);
    }

    /**
     * Returns the Cicerone navigator defined below, which handles both fragment keys and activity
     * keys.
     */
    @Override
    protected Navigator navigator() {
        return navigator;
    }

    /**
     * Returns null, so no single presenter is handed to the base class.
     */
    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return null;
    }

    /**
     * Handles a notification intent while the activity already exists: a type extra opens its
     * section, and an intent without one leaves the current screen. getIntent() is not replaced,
     * so openScreen on a later recreation still reads the original launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TAG", "on New Intent" + intent);
        super.onNewIntent(intent);
        if (intent != null && intent.getStringExtra(TYPE) != null) {
            drawerPresenter.openScreen(NotificationType.from(intent.getStringExtra(TYPE)));
        }
    }

    /**
     * Only open and close events are reported to the drawer presenter. Slide and state changes are
     * ignored.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerPresenter.hasOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerPresenter.hasClosed();
        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }
    };

    /**
     * Places section fragments in content_main through the support fragment manager. It also
     * intercepts screen keys that belong to other activities.
     */
    private Navigator navigator = new SupportFragmentNavigator(getSupportFragmentManager(), R.id.content_main) {
        @Override
        protected Fragment createFragment(String screenKey, Object transitionData) {
            // Keys must match the strings the presenters send exactly, spelling included. Any key
            // not listed reaches the throw below, so a new section needs a case here.
            switch (screenKey) {
                case "SERVICE_FRAGMENT":
                    return ServiceFragment.instance();
                case "RATING_FRAGMNET":
                    return LidersFragment.start();
                case "TIMELINE_FRAGMENT":
                    return TimelineFragment.instance();
                case "PARKING_INFO_FRAGMENT":
                    return MyCarFragment.instance();
                case "STATISTICS_FRAGMENT":
                    return StatisticsFragment.instance();
                case "CHAT_FRAGMENT":
                    return ChatFragment.instance();
                case "PROFILE_FRAGMENT":
                    return ProfileFragment.instance();
                case "VIN_NUMBER_FRAGMENT":
                    return VinFragment.instance();
                case "BLOCK_FRAGMENT":
                    return BlockFragment.instance();
                case "MANUAL_FRAGMENT":
                    return ManualFragment.instance();
                case "AGREEMENT_OBD":
                    return AgreementObdFragment.instance();
            }
            throw new RuntimeException("Unknown screen!");
        }

        // Only the listed Replace and Forward keys start activities and return early. Every other
        // command falls through to the fragment navigator, including Replace or Forward with a
        // fragment key. Example: Forward("TRIP_ACTIVITY_SCREEN", 42) starts TripActivity for trip
        // 42 and leaves the fragment stack as it is.
        @Override
        public void applyCommand(Command command) {
            if (command instanceof Replace) {
                if (((Replace) command).getScreenKey().equals("ENTRANCE_ACTIVITY_SCREEN")) {
                    EntranceActivity.start(MainActivity.this);
                    return;
                }
            } else if (command instanceof Forward) {
                Forward forwardCommand = (Forward) command;
                if(forwardCommand.getScreenKey().equals("TRIP_ACTIVITY_SCREEN")) {
                    // Each activity key expects its own transition data type: Integer,
                    // StatisticInfoType, Event, EventForMap or Long. Any other type throws
                    // ClassCastException here.
                    Integer tripId = (Integer) forwardCommand.getTransitionData();
                    TripActivity.start(MainActivity.this, tripId);
                    return;
                } else if(forwardCommand.getScreenKey().equals("DASHBOARD_ACTIVITY_SCREEN")) {
                    StatisticInfoType infoType = (StatisticInfoType) forwardCommand.getTransitionData();
                    DashboardActivity.start(MainActivity.this, infoType);
                    return;
                } else if(forwardCommand.getScreenKey().equals("OBD_ERRORS_ACTIVITY_SCREEN")) {
                    OBDActivity.start(MainActivity.this);
                    return;
                } else if(forwardCommand.getScreenKey().equals("OBD_ERROR_ACTIVITY_SCREEN")) {
                    Event event = (Event) forwardCommand.getTransitionData();
                    // A null Event throws NullPointerException when its fields are read.
                    OBDDescriptionActivity.start(MainActivity.this, event.id, event.odbErrorName);
                    return;
                } else if(forwardCommand.getScreenKey().equals("EVENT_ACTIVITY_SCREEN")) {
                    EventForMap event = (EventForMap) forwardCommand.getTransitionData();
                    EventOnMapActivity.start(MainActivity.this, event);
                    return;
                } else if(forwardCommand.getScreenKey().equals("SETTINGS_ACTIVITY_SCREEN")) {
                    SettingsActivity.start(MainActivity.this);
                    return;
                } else if(forwardCommand.getScreenKey().equals("SURVEY_ACTIVITY_SCREEN")) {
                    Long resourceId = (Long) forwardCommand.getTransitionData();
                    SurveyActivity.start(MainActivity.this, resourceId);
                    return;
                }
            }
            // Fragment commands such as Forward, Back, Replace and the rest of the fragment keys
            // are applied by the base navigator.
            super.applyCommand(command);
        }

        // Navigator system messages are dropped and nothing is shown.
        @Override
        protected void showSystemMessage(String message) {
        }

        // An exit command from the navigator finishes this activity.
        @Override
        protected void exit() {
            finish();
        }
    };

    /**
     * The dialog has no buttons, so it can only be left by cancelling it. The cancel listener is
     * what notifies the presenter through onErrorCancel.
     */
    @Override
    public void showErrorPermissions() {
        errorDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.storage_permmissions_error)
                .setOnCancelListener(dialog -> mainPresenter.onErrorCancel())
                .show();
    }

    @Override
    public void hideError() {
        if (errorDialog != null && errorDialog.isShowing()) {
            // cancel(), unlike dismiss(), fires the cancel listener, so hiding the dialog here
            // also calls mainPresenter.onErrorCancel.
            errorDialog.cancel();
        }
    }

    /*-----------TrackingView ------*/

    @Override
    public void showTimer() {
        timer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimer() {
        timer.setVisibility(View.GONE);
    }

    /**
     * Puts the localised label, a space, then the presenter's formatted time, e.g. formatTimer
     * "00:12" is shown right after the label.
     */
    @Override
    public void updateTimer(String formatTimer) {
        timer.bind(String.format(Locale.getDefault(), "%s %s", getString(R.string.tracking_timer_view_label), formatTimer));
    }

    /*-----------MainToolbarView ------*/

    @Override
    public void showStateTimeline() {
        // Each toolbar state makes the toolbar visible, clears any menu left from the previous
        // section and sets the title. A menu is inflated afterwards only for sections that have
        // actions.
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.timeline_title);
    }

    /**
     * The leaderboard hides the toolbar entirely. Its menu and title stay as they were until the
     * next state call clears them.
     */
    @Override
    public void showLeaderboard() {
        toolbar.setVisibility(View.GONE);
    }

    @Override
    public void showManual() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.manual_view_title);
    }

    @Override
    public void showStateStatistics() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.statistics_title);
        // The share item is routed through handleClick, which calls mainPresenter.clickShare.
        toolbar.inflateMenu(R.menu.share_menu);
        toolbar.setOnMenuItemClickListener(this::handleClick);
    }

    @Override
    public void showStateParkingInfo() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.car_view_title);
    }

    @Override
    public void showStateServices() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.service_title);
    }

    @Override
    public void showStateChat() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.chat_title);
    }

    @Override
    public void showStateProfile() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.profile_title);
    }

    /**
     * Adds the profile menu without clearing it first, so it must follow showStateProfile, which
     * clears the menu. Calling it twice inflates the items twice.
     */
    @Override
    public void showIconInProfile() {
        toolbar.inflateMenu(R.menu.profile_menu);
        toolbar.setOnMenuItemClickListener(this::handleClick);
    }

    @Override
    public void showStateVin() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        // The VIN menu is inflated after the clear and routed through handleClick like the other
        // section menus.
        toolbar.inflateMenu(R.menu.vin_menu);
        toolbar.setOnMenuItemClickListener(this::handleClick);
        toolbar.setTitle(R.string.vin_title);
    }

    @Override
    public void showStateBlocked() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.block_view_title);
    }

    @Override
    public void showAgreed() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.getMenu().clear();
        toolbar.setTitle(R.string.agreement_obd_title);
    }

    /**
     * Shared by the statistics, profile and VIN menus and matched by item id. An id not listed
     * returns false, so the click is not consumed. Exit logs out through the drawer presenter, not
     * the main presenter.
     */
    private boolean handleClick(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            mainPresenter.openSettings();
            return true;
        } else if (item.getItemId() == R.id.exit) {
            drawerPresenter.logout();
            return true;
        } else if (item.getItemId() == R.id.share) {
            mainPresenter.clickShare();
            return true;
        }
        return false;
    }
    /*-----------DrawerView ------*/

    @Override
    public void open() {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Registers a one-time listener before starting the close, so the caller's callback runs once
     * the closing animation has ended. The listener tolerates a null callback and removes itself
     * when it fires.
     */
    @Override
    public void close(DrawerPresenter.AnimationListener listener) {
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (listener != null) {
                    listener.finishAnimation();
                }
                // Removal stops later drawer closes from calling this callback again.
                drawer.removeDrawerListener(this);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Both telematics modes enable the same first six drawer items, indexes 0 to 5. The menu needs
     * at least six items, or getItem throws.
     */
    @Override
    public void showMobileTelematicsMenu() {
        navView.getMenu().getItem(0).setEnabled(true);
        navView.getMenu().getItem(1).setEnabled(true);
        navView.getMenu().getItem(2).setEnabled(true);
        navView.getMenu().getItem(3).setEnabled(true);
        navView.getMenu().getItem(4).setEnabled(true);
        navView.getMenu().getItem(5).setEnabled(true);
    }

    @Override
    public void showDeviceTelematicsMenu() {
        navView.getMenu().getItem(0).setEnabled(true);
        navView.getMenu().getItem(1).setEnabled(true);
        navView.getMenu().getItem(2).setEnabled(true);
        navView.getMenu().getItem(3).setEnabled(true);
        navView.getMenu().getItem(4).setEnabled(true);
        navView.getMenu().getItem(5).setEnabled(true);
    }

    /**
     * Disables the same six items that the telematics modes enable. Items past index 5 are left
     * unchanged.
     */
    @Override
    public void disableMenuItems() {
        navView.getMenu().getItem(0).setEnabled(false);
        navView.getMenu().getItem(1).setEnabled(false);
        navView.getMenu().getItem(2).setEnabled(false);
        navView.getMenu().getItem(3).setEnabled(false);
        navView.getMenu().getItem(4).setEnabled(false);
        navView.getMenu().getItem(5).setEnabled(false);
    }

    @Override
    public void close() {
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Applies the Replace directly on this navigator. A key of ENTRANCE_ACTIVITY_SCREEN starts
     * EntranceActivity, and any other key must be a fragment key known to createFragment.
     */
    @Override
    public void openFirstScreen(String screenKey) {
        navigator.applyCommand(new Replace(screenKey, null));
    }

    /**
     * menuItem is a position in the drawer menu, not a resource id.
     */
    @Override
    public void setSelectedMenuItem(int menuItem) {
        navView.getMenu().getItem(menuItem).setChecked(true);
    }

    /**
     * Not cancelable, so the user must choose: open the app's permission settings or close the
     * dialog.
     */
    @Override
    public void showSettingsPermissionsScreen() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.open_permission_settings_dialog_text)
                .positiveText(R.string.open_permission_settings_dialog_open)
                .negativeText(R.string.open_permission_settings_dialog_close)
                .onPositive((dialog, which) -> Utils.openPermissionSettings(this))
                .onNegative((dialog, which) -> dialog.dismiss())
                .cancelable(false)
                .show();
    }
}
