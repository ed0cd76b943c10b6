/*
 * Keeps a command list for the map-event view and replays it onto a view that attaches. The view
 * interface declares no methods, so nothing here adds a command and restoreState always returns
 * early.
 */
package com.pelnorix.cardif.ui.rootscreens.eventonmap;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.ViewCommands;

import java.util.Set;

public class EventOnMapView$$State extends MvpViewState<EventOnMapView> implements EventOnMapView {

    private ViewCommands<EventOnMapView> mViewCommands = new ViewCommands<>();

    @Override
    public void restoreState(EventOnMapView view, Set<ViewCommand<EventOnMapView>> currentState) {
        if (mViewCommands.isEmpty()) {
            return;
        }

        mViewCommands.reapply(view, currentState);
    }
}
