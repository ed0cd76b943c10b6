/*
 * Contract between OBDPresenter and its screen: the start and end of loading, the loaded events or
 * a failure message, and showing or hiding an error. Moxy's OBDView$$State implements the same
 * methods so it can record and replay them.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.Event;

import java.util.List;

/**
 * Each command replaces its earlier copy in the state and is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface OBDView extends MvpView {
    void startLoadEvents();

    void finishLoadEvents();

    void successfulLoadEvents(List<Event> events);

    void failedLoadEvents(String message);

    void showError(String message);

    void hideError();
}
