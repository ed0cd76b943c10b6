/*
 * Picks which manual text to show when the screen first gets a view. It also reports the screen
 * opening to analytics and asks for the manual toolbar.
 */
package com.pelnorix.cardif.ui.screens.manual;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

/**
 * Picks the manual for the user's status: users with an OBD device get the device manual, the
 * others the one for the phone. The text is in the language of the app's resources.
 */
@InjectViewState
public class ManualPresenter extends BasePresenter<ManualView> {

    @Inject @LocaleQualifier String locale;
    @Inject ProfileService profileService;

    public ManualPresenter() {
        // Dependencies are injected here, so profileService is set before onFirstViewAttach runs.
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.MANUAL;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openManual();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Only DEVICE_TELEMATICS selects the device text, and any other status, null included,
        // gets the mobile text. The command is sent once, on first attach, and the view state
        // replays it afterwards.
        getViewState().showManual(profileService.getUserStatus() == UserStatus.DEVICE_TELEMATICS
                ? R.string.manual_view_text_device
                : R.string.manual_view_text_mobile);
    }
}
