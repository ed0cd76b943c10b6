/*
 * Calls a presenter makes on the main screen: a permission error and hiding it, timer display and
 * text, and opening a screen.
 */
package com.pelnorix.cardif.ui.rootscreens.main;

import android.os.Bundle;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * The interface-level strategy covers every method below.
 */
@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface MainView extends MvpView {

    void showErrorPermissions();

    void hideError();

    void showTimer();

    void hideTimer();

    void updateTimer(String time);

    void openScreen(Bundle savedInstanceState);

}
