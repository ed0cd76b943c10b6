/*
 * Listens on the event bus for ToolbarState values and passes them on as toolbar title calls
 * through its view state. It also turns back-arrow clicks into router.exit. Its dependencies
 * arrive in the constructor from the app component.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance.toolbar;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.common.toolbar.BaseToolbarPresenter;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.squareup.otto.Subscribe;

/**
 * Turns the ToolbarState posted by the entrance screens into toolbar states; states of the main
 * screens are left to MainToolbarPresenter.
 */
@InjectViewState
public class EntranceToolbarPresenter extends BaseToolbarPresenter<EntranceToolbarView> {

    public EntranceToolbarPresenter() {
        App.component().inject(this);
    }

    @Subscribe
    public void entranceToolbarState(ToolbarState state) {
        // Any other ToolbarState value changes nothing, and a null state throws
        // NullPointerException at the switch.
        switch (state) {
            case REGISTER:
                // Going through getViewState records the call, so a recreated activity gets the
                // same title back.
                getViewState().showStateRegistration();
                break;
            case LOGIN:
                getViewState().showStateLogin();
                break;
            case FORGOT:
                getViewState().showStateForgot();
                break;
        }
    }

    public void clickBack() {
        // Only the router is told; the activity does not finish here.
        router.exit();
    }
}
