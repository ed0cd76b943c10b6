/*
 * Toolbar states a main-screen view can switch to; MainToolbarView$$State queues each call, and
 * MainToolbarPresenter picks the call from the incoming ToolbarState.
 */
package com.pelnorix.cardif.ui.rootscreens.main.toolbar;

import com.arellomobile.mvp.MvpView;

public interface MainToolbarView extends MvpView {

  void showStateTimeline();

  void showStateStatistics();

  void showStateParkingInfo();

  void showStateServices();

  void showStateChat();

  void showStateProfile();

  void showStateVin();

  void showStateBlocked();

  void showLeaderboard();

  void showManual();

  void showIconInProfile();

  void showAgreed();
}
