/*
 * Presenter for the profile screen. loadProfile fetches the profile off the main thread and
 * reports start, finish and then success or failure to the view state, passing the stored user
 * status with the data. logout calls the server, then routes away and clears the stored profile.
 * The test flag the fragment passes in decides the toolbar state.
 */
package com.pelnorix.cardif.ui.screens.profile;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.data.DataService;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

import ru.terrakok.cicerone.Router;

@InjectViewState
public class ProfilePresenter extends BasePresenter<ProfileView> {

    @Inject
    DataService dataService;

    @Inject
    ProfileService profileService;

    @Inject
    Router router;

    /**
     * Starts as true, so the toolbar shows the demo state until a profile arrives.
     */
    private Boolean isTest = true;

    public ProfilePresenter() {
        // The MVP library creates the presenter with new, so dependencies are injected here from
        // the app component.
        App.component().inject(this);
    }

    public void loadProfile() {
        getViewState().startLoadProfile();
        unsubscribeOnDestroy(dataService.getProfile()
                .compose(Utils.applySchedulers())
                .subscribe(profileAll -> {
                    // finishLoadProfile comes before the result, so the overlay is gone when
                    // content or the error appears.
                    getViewState().finishLoadProfile();
                    getViewState().loadProfileSuccess(profileAll, profileService.getUserStatus());

                }, throwable -> {
                    throwable.printStackTrace();
                    getViewState().finishLoadProfile();
                    // Only the message reaches the view, and it may be null for exceptions that
                    // carry none.
                    getViewState().loadProfileFail(throwable.getMessage());
                }));
    }

    public void logout() {
        unsubscribeOnDestroy(dataService.logout()
                .compose(Utils.applySchedulers())
                .subscribe(aBoolean -> {
                    // Navigation happens before the stored profile is cleared; on error nothing
                    // happens and the user stays on this screen.
                    router.replaceScreen(checkToBlocked("ENTRANCE_ACTIVITY_SCREEN"));
                    profileService.clear();
                }, throwable -> {}));
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openProfile();
    }

    private String checkToBlocked(final String screenName){
        String screenBlock;
        // When an update is required, logout goes to the block screen instead of the requested
        // one.
        if(profileService.needUpdated.get()){
            screenBlock = "BLOCK_FRAGMENT";
        } else {
            screenBlock = screenName;
        }
        return screenBlock;
    }

    @Override
    protected ToolbarState toolbarState() {
        // A null flag falls through to the demo state, like true.
        if(isTest != null){
            if(isTest){
                return ToolbarState.PROFILE_DEMO;
            } else {
                return ToolbarState.PROFILE;
            }
        } else {
            return ToolbarState.PROFILE_DEMO;
        }
    }

    public void setToolbarIcon(final Boolean bool){
        // The flag is stored before setTitle runs, so it is already set when toolbarState reads
        // it.
        this.isTest = bool;
        setTitle();
    }
}
