/*
 * Presenter for the leaderboard screen. On first view attach it chooses the pager or the single
 * common rating from the stored profile, and it turns info-menu clicks into showInfo calls with
 * matching message and title strings. It registers on the event bus in its constructor,
 * unregisters in onDestroy, and posts a ClickBurgerEvent when the burger is tapped.
 */
package com.pelnorix.cardif.ui.screens.liders;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.analytics.Analytics;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.common.toolbar.ToolbarState;
import com.pelnorix.cardif.ui.models.ClickBurgerEvent;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

@InjectViewState
public class LidersPresenter extends BasePresenter<LidersView> {



    @Inject Analytics analytics;
    @Inject ProfileService profileService;

    public LidersPresenter(){
        // Injection has to come first, because the bus used on the next line and the
        // profileService read in onFirstViewAttach are filled in here.
        App.component().inject(this);
        bus.register(this);
    }

    @Override
    protected ToolbarState toolbarState() {
        return ToolbarState.LEADERBOARD;
    }

    @Override
    protected void sendAnalyticsOpenScreen() {
        analytics.openLeaderBoard();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Promotion members get the tabbed pager, and everyone else gets only the common rating.
        if(profileService.getProfile().getPromotionMember()) {
           getViewState().showPager();
        } else {
            getViewState().showCommonRating();
        }
    }

    public void clickCommonInfo() {
        getViewState().showInfo(R.string.leader_board_view_info_common,R.string.leader_board_view_info_common_title);
    }

    public void clickStockInfo() {
        getViewState().showInfo(R.string.leader_board_view_info_stock,R.string.leader_board_view_info_stock_title);
    }

    /**
     * Called from the dialog's cancel listener, so the view state records the hide as well.
     */
    public void onInfoCancel() {
        getViewState().hideInfo();
    }

    @Override
    public void onDestroy() {
        // Balances the register call in the constructor before the base class cleans up.
        bus.unregister(this);
        super.onDestroy();
    }

    public void clickBurger() {
        bus.post(new ClickBurgerEvent());
    }
}
