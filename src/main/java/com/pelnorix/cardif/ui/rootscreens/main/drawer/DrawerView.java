/*
 * Drawer operations recorded by DrawerView$$State and replayed to attached views; close comes with
 * and without a DrawerPresenter.AnimationListener.
 */
package com.pelnorix.cardif.ui.rootscreens.main.drawer;

import com.arellomobile.mvp.MvpView;

public interface DrawerView extends MvpView {

    void open();

    void close(DrawerPresenter.AnimationListener listener);

    void close();

    void disableMenuItems();

    void openFirstScreen(String screenKey);

    void setSelectedMenuItem(int position);

    void showMobileTelematicsMenu();

    void showDeviceTelematicsMenu();
}
