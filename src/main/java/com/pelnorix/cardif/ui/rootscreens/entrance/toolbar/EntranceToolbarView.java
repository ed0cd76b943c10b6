/*
 * Lists the three title states the entrance toolbar can show. The interface-level strategy makes
 * the view state keep only the latest call of each method and replay it to a recreated view.
 */
package com.pelnorix.cardif.ui.rootscreens.entrance.toolbar;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

/**
 * Toolbar states of the entrance screens.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface EntranceToolbarView extends MvpView {
    void showStateRegistration();

    void showStateLogin();

    void showStateForgot();
}
