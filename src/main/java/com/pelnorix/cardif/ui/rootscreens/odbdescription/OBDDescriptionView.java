/*
 * Commands sent to the OBD description screen. startLoading and finishLoading frame each request,
 * and between them the view gets either the loaded description or a failure message.
 */
package com.pelnorix.cardif.ui.rootscreens.odbdescription;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.pelnorix.cardif.ui.models.EventDescription;

/**
 * Each command replaces its earlier copy in the state and is replayed to a reattached view.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface OBDDescriptionView extends MvpView {
    void startLoading();

    void finishLoading();

    void successfulLoad(EventDescription description);

    void failedLoad(String message);
}
