/*
 * Decides which screen the navigation drawer opens and keeps the drawer menu in line with the
 * user's profile and status. Menu clicks, notification types and bus events become screen keys,
 * and the Cicerone router replaces the current screen with each key. checkToBlocked may first
 * redirect a key to a blocking or agreement screen. An empty VIN limits the menu, and the user
 * status picks the telematics menu variant.
 */
package com.pelnorix.cardif.ui.rootscreens.main.drawer;

import android.text.TextUtils;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.firebase.NotificationType;
import com.pelnorix.cardif.ui.models.ClickBurgerEvent;
import com.pelnorix.cardif.ui.models.SwitchScreenEvent;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.screens.agreementobd.AgreedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

@InjectViewState
public class DrawerPresenter extends MvpPresenter<DrawerView> {

    @Inject
    Router router;
    @Inject
    Bus bus;
    @Inject
    ProfileService profileService;


    @Override
    public void attachView(DrawerView view) {
        super.attachView(view);
        // Subscribing here and unsubscribing in detachView means the @Subscribe handlers run only
        // while a view is attached.
        bus.register(this);
    }

    @Override
    public void detachView(DrawerView view) {
        bus.unregister(this);
        super.detachView(view);
    }

    public DrawerPresenter() {
        // Injection runs in the constructor, so router, bus and profileService are set before any
        // view attaches.
        App.component().inject(this);
    }

    /**
     * Returns true for each known drawer item and false for any other id. Navigation is passed to
     * the view's close as a callback, so the screen key, including the block check, is worked out
     * only when the view runs it.
     */
    public boolean itemHasSelected(int idScreen) {

        switch (idScreen) {
            case R.id.nav_profile:
                getViewState().close(() -> router.replaceScreen(checkToBlocked(getScreenKeyForProfile())));
                return true;
            case R.id.nav_service:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("SERVICE_FRAGMENT")));
                return true;
            case R.id.nav_chat:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("CHAT_FRAGMENT")));
                return true;
            case R.id.nav_timeline:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("TIMELINE_FRAGMENT")));
                return true;
            case R.id.nav_statistics:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("STATISTICS_FRAGMENT")));
                return true;
            case R.id.nav_parking:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("PARKING_INFO_FRAGMENT")));
                return true;
            case R.id.nav_manual:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("MANUAL_FRAGMENT")));
                return true;
            case R.id.nav_leader:
                getViewState().close(() -> router.replaceScreen(checkToBlocked("RATING_FRAGMNET")));
                return true;
        }

        return false;
    }

    /**
     * An empty or null VIN sends the user to VIN entry and disables the menu; otherwise the menu
     * variant is refreshed for the current status.
     */
    private String getScreenKeyForProfile() {
        if (TextUtils.isEmpty(profileService.getProfile().getVin())) {
            getViewState().disableMenuItems();
            return "VIN_NUMBER_FRAGMENT";
        }

        checkTelematicsStatus();

        return "PROFILE_FRAGMENT";
    }


    /**
     * Redirects in priority order. A pending update gives the block screen for every key, chat
     * included. Next, a device-telematics user whose agreement is known and false goes to the
     * agreement screen for any key but chat; a null agreement never redirects. For example,
     * TIMELINE_FRAGMENT with no pending update, DEVICE_TELEMATICS and agreement false gives
     * AGREEMENT_OBD, while CHAT_FRAGMENT passes through unchanged.
     */
    private String checkToBlocked(String screenKey) {

        Log.d("TAG", "ODBAgreement in Drawer: " + profileService.getProfile().getUserObdAgreement() + " ");

        if (profileService.needUpdated.get()) {
            return "BLOCK_FRAGMENT";
        }
        if (profileService.getProfile().getUserObdAgreement() != null
                && profileService.getUserStatus() == UserStatus.DEVICE_TELEMATICS
                && !"CHAT_FRAGMENT".equals(screenKey)
                && !profileService.getProfile().getUserObdAgreement())
            return "AGREEMENT_OBD";

        return screenKey;
    }

    /**
     * Any other status leaves the menu as it is.
     */
    private void checkTelematicsStatus() {
        if (profileService.getUserStatus() == UserStatus.MOBILE_TELEMATICS)
            getViewState().showMobileTelematicsMenu();
        else if (profileService.getUserStatus() == UserStatus.DEVICE_TELEMATICS)
            getViewState().showDeviceTelematicsMenu();
    }

    /**
     * A null type, or a type without its own case, falls back to openFirstScreen.
     */
    public void openScreen(NotificationType notificationType) {
        if (notificationType == null) {
            openFirstScreen();
        } else {
            switch (notificationType) {
                // Support opens chat without checkToBlocked, and still limits the menu when there
                // is no VIN.
                case SUPPORT:
                    getViewState().openFirstScreen("CHAT_FRAGMENT");
                    if (TextUtils.isEmpty(profileService.getProfile().getVin())) {
                        getViewState().disableMenuItems();
                    } else {
                        checkTelematicsStatus();
                    }
                    getViewState().setSelectedMenuItem(5);
                    break;
                case EVENT:
                    getViewState().openFirstScreen(checkToBlocked("TIMELINE_FRAGMENT"));
                    getViewState().setSelectedMenuItem(0);
                    checkTelematicsStatus();
                    break;
                // Unlike the other cases, this one does not refresh the telematics menu.
                case TO:
                    getViewState().openFirstScreen(checkToBlocked("SERVICE_FRAGMENT"));
                    getViewState().setSelectedMenuItem(4);
                    break;
                default:
                    openFirstScreen();
                    break;
            }
        }
    }

    /**
     * With no VIN the user stays on VIN entry with the menu disabled; with a VIN the timeline
     * opens, subject to the block and agreement redirects.
     */
    public void openFirstScreen() {
        if (TextUtils.isEmpty(profileService.getProfile().getVin())) {
            getViewState().openFirstScreen("VIN_NUMBER_FRAGMENT");
            getViewState().setSelectedMenuItem(7);
            getViewState().disableMenuItems();
        } else {
            getViewState().openFirstScreen(checkToBlocked("TIMELINE_FRAGMENT"));
            getViewState().setSelectedMenuItem(0);
            checkTelematicsStatus();
        }
    }


    /**
     * Otto delivers every posted UserStatus here while a view is attached.
     */
    @Subscribe
    public void userStatusHasChanged(UserStatus userStatus) {
        switch (userStatus) {
            case UNAUTHORIZED:
                profileService.clear();
                router.replaceScreen("ENTRANCE_ACTIVITY_SCREEN");
                break;
            case MOBILE_TELEMATICS:
                // Without a VIN, the user is moved to the profile screen with the menu disabled;
                // with a VIN, only the menu changes.
                if (TextUtils.isEmpty(profileService.getProfile().getVin())) {
                    getViewState().openFirstScreen("PROFILE_FRAGMENT");
                    getViewState().setSelectedMenuItem(6);
                    getViewState().disableMenuItems();
                } else
                    getViewState().showMobileTelematicsMenu();
                break;
            case DEVICE_TELEMATICS:
                Log.d("TAG", "Event status need Agreement!!!");
                // Only the menu changes here; any agreement redirect waits for the next
                // checkToBlocked call.
                getViewState().showDeviceTelematicsMenu();

                break;
            case BLOCKED:
                Log.d("TAG", "Event status blocked!");
                // Unlike checkToBlocked, this navigates to the block screen at once.
                router.replaceScreen("BLOCK_FRAGMENT");
                break;
            case UNBLOCKED:
                openFirstScreen();
                break;
        }
    }

    @Subscribe
    public void switchScreen(SwitchScreenEvent switchScreen) {
        // An empty or null key is ignored, which also makes the equals call below safe.
        if (!TextUtils.isEmpty(switchScreen.keyScreen)) {
            router.replaceScreen(switchScreen.keyScreen);
            // Only the service key moves the menu selection; other keys leave it as it was.
            if (switchScreen.keyScreen.equals("SERVICE_FRAGMENT"))
                getViewState().setSelectedMenuItem(4);
        }
    }

    @Subscribe
    public void openDrawer(ClickBurgerEvent clickBurgerEvent) {
        getViewState().open();
    }

    @Subscribe
    public void agreedOBD(AgreedEvent agreedEvent) {
        // Goes straight to the timeline without passing through checkToBlocked.
        router.replaceScreen("TIMELINE_FRAGMENT");
        getViewState().setSelectedMenuItem(0);
    }

    public void hasClosed() {
        // Drawer state is posted as a plain Boolean, false on close and true on open, so every
        // Boolean subscriber receives it.
        bus.post(false);
    }

    public void hasOpened() {
        bus.post(true);
    }

    public void logout() {
        profileService.clear();
        router.replaceScreen("ENTRANCE_ACTIVITY_SCREEN");
    }

    /**
     * Single-method callback, so a lambda can implement it.
     */
    public interface AnimationListener {
        void finishAnimation();
    }
}
