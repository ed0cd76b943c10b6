/*
 * Sets the toolbar to its blocked state and reports the screen opening as an "other" screen.
 */
package com.pelnorix.cardif.ui.screens.block;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

/**
 * Shown while the server asks for a newer app version.
 */
@InjectViewState
public class BlockPresenter extends BasePresenter<BlockView> {

    public BlockPresenter() {
        // Injection runs in the constructor, so bus, router and analytics are set before any
        // override uses them.
        App.component().inject(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.BLOCKED;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openOther();
    }
}
