/*
 * Drives the leaderboard screen. On the first view attach it reads the stored profile and picks
 * the tabbed pager only when the user is a promotion member and has agreed; otherwise it picks the
 * single common rating. Info clicks send a pair of string resources to the view state, and a
 * cancelled dialog sends hideInfo.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import android.app.Application;

import com.arellomobile.mvp.InjectViewState;
import com.pelnorix.cardif.App;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.preferences.ProfileService;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import javax.inject.Inject;

@InjectViewState
public class LidearboardPresenter extends BasePresenter<LidearboardView> {

  /**
   * No analytics event is sent when this screen opens.
   */
  @Override
  protected void sendAnalyticsOpenScreen() {

  }

  @Inject
  ProfileService profileService;
  @Inject
  Application application;

  public LidearboardPresenter() {
    // Fields are filled here from the app component, so profileService is set before
    // onFirstViewAttach reads it.
    App.component().inject(this);
  }

  @Override
  protected void onFirstViewAttach() {
    super.onFirstViewAttach();
    // Both flags must be true. For example, member true and agreed false gives showCommonRating.
    if (profileService.getProfile().getPromotionMember() && profileService.getProfile().getPromotionAgreed()) {
      getViewState().showPager();
    } else {
      getViewState().showCommonRating();
    }
  }

  public void clickCommonInfo() {
    getViewState().showInfo(R.string.leader_board_view_info_common, R.string.leader_board_view_info_common_title);
  }

  public void clickStockInfo() {
    getViewState().showInfo(R.string.leader_board_view_info_stock, R.string.leader_board_view_info_stock_title);
  }

  public void onInfoCancel() {
    getViewState().hideInfo();
  }
}
