/*
 * Maps ToolbarState values delivered by the Otto bus onto toolbar view commands. The constructor
 * has the app's Dagger component fill the inherited dependencies. Each state that
 * entranceToolbarState handles becomes one or two calls on the view state, which queues them for
 * views that attach later.
 */
package com.pelnorix.cardif.ui.rootscreens.main.toolbar;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.common.toolbar.BaseToolbarPresenter;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.squareup.otto.Subscribe;

@InjectViewState
public class MainToolbarPresenter extends BaseToolbarPresenter<MainToolbarView> {

  public MainToolbarPresenter() {
    // Injection runs in the constructor, so the bus, router, profile service and token held by the
    // base presenter are set before any other method of this object runs.
    App.component().inject(this);
  }

  @Subscribe
  public void entranceToolbarState(ToolbarState state) {
    // States without a case here are ignored; a null state would throw NullPointerException at
    // this switch.
    switch (state) {
      case TIMELINE:
        getViewState().showStateTimeline();
        break;
      case LEADERBOARD:
        getViewState().showLeaderboard();
        break;
      case STATISTICS:
        getViewState().showStateStatistics();
        break;
      case PARKING:
        getViewState().showStateParkingInfo();
        break;
      case SERVICE:
        getViewState().showStateServices();
        break;
      case CHAT:
        getViewState().showStateChat();
        break;
      case PROFILE:
        // PROFILE also shows the profile icon, while PROFILE_DEMO below shows the profile state
        // without it.
        getViewState().showStateProfile();
        getViewState().showIconInProfile();
        break;
      case PROFILE_DEMO:
        getViewState().showStateProfile();
        break;
      case VIN:
        getViewState().showStateVin();
        break;
      case BLOCKED:
        getViewState().showStateBlocked();
        break;
      case MANUAL:
        getViewState().showManual();
        break;
      case DEVICE_ACTIVE:
        getViewState().showAgreed();
        break;
    }
  }
}
