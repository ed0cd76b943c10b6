/*
 * Declares an empty view contract for the map-event screen. The class-level strategy would keep
 * one command per method, with the latest call at the end.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface EventOnMapView extends MvpView {

}
