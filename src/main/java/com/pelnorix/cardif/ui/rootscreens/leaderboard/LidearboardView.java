/*
 * Lists the four calls the leaderboard presenter makes on its screen. The class-level strategy
 * keeps one recorded command per method, the latest last, for replay when a view reattaches.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import android.support.annotation.StringRes;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface LidearboardView extends MvpView {

  void showPager();

  void showCommonRating();

  /**
   * info is the message and title the heading, both given as string resource ids.
   */
  void showInfo(@StringRes int info, @StringRes int title);

  void hideInfo();
}
