package com.pelnorix.cardif.ui.rootscreens.main.tracking;

import com.arellomobile.mvp.MvpView;

/**
 * Состояния для работы с permissions
 */
public interface TrackingView extends MvpView {
    //показать экран с настройками
    void showSettingsPermissionsScreen();
}
