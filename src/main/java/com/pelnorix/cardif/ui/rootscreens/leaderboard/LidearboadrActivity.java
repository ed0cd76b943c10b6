/*
 * Hosts the leaderboard screen. onCreate sets up the toolbar with a back arrow that finishes the
 * activity and the common info menu. On first attach the presenter picks either a tabbed pager or
 * a single common rating fragment. Menu clicks go to the presenter, which calls showInfo to open a
 * dialog; cancelling the dialog reports back through onInfoCancel. The activity overrides the base
 * hooks onCreateComponent, navigator and presenter, and the component injects the navigator holder
 * from the app component.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.rating.RatingFragment;
import com.pelnorix.cardif.ui.screens.rating.RatingType;
import com.pelnorix.cardif.ui.screens.rating.RatingTypeAdapter;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.android.SupportFragmentNavigator;
import ru.terrakok.cicerone.commands.Replace;

public class LidearboadrActivity extends BaseActivity implements LidearboardView {

  /**
   * Written by the generated presenters binder, which creates a new presenter instance for this
   * field.
   */
  @InjectPresenter
  LidearboardPresenter presenter;

  @BindView(R.id.leader_view)
  CoordinatorLayout root;

  @BindView(R.id.leader_view_toolbar)
  CardifToolbar toolbar;

  @BindView(R.id.leader_view_tabs)
  TabLayout tabLayout;

  @BindView(R.id.leader_view_pager)
  ViewPager pager;

  /**
   * Last dialog built by showInfo; each call overwrites the reference.
   */
  AlertDialog infoDialog;
  private MaterialMenuDrawable materialMenu;
  private LidearboardComponent component;

  /**
   * Opens this screen from the given activity with an intent that carries no extras.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, LidearboadrActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_leaderboard);
    // Must run before the toolbar calls below, because the view fields stay null until bound.
    ButterKnife.bind(this);
    materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
    // The ARROW state draws a back arrow, matching the navigation listener that finishes the
    // activity.
    materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
    toolbar.setTitle(R.string.leader_board_view_title);
    toolbar.setNavigationIcon(materialMenu);
    toolbar.setNavigationOnClickListener(v -> finish());
    // The common menu is the starting menu, which matches page 0 in the pager listener.
    toolbar.inflateMenu(R.menu.lidearbord_common_menu);
    toolbar.setOnMenuItemClickListener(this::handleClick);
  }

  /**
   * Sends the two info items to the presenter and returns true to consume them; any other item
   * returns false so the toolbar can handle it.
   */
  private boolean handleClick(MenuItem item) {
    if (item.getItemId() == R.id.common) {
      presenter.clickCommonInfo();
      return true;
    }
    if (item.getItemId() == R.id.stock) {
      presenter.clickStockInfo();
      return true;
    }
    return false;
  }


  @Override
  protected void onCreateComponent(AppComponent appComponent) {
    // Builds a new component on each call and injects the base navigator holder through it.
    component =
        DaggerLidearboardComponent.builder().appComponent(appComponent).build();
    component.inject(this);
  }

  @Override
  protected Navigator navigator() {
    return navigator;
  }

  @Override
  protected BasePresenter<? extends MvpView> presenter() {
    return presenter;
  }

  /**
   * Places fragments in the leader_view_container. createFragment ignores the screen key and data
   * and always returns the COMMON rating fragment.
   */
  private Navigator navigator =
      new SupportFragmentNavigator(getSupportFragmentManager(), R.id.leader_view_container) {

        @Override
        protected Fragment createFragment(String screenKey, Object data) {
          return RatingFragment.instance(RatingType.COMMON);
        }

        @Override
        protected void showSystemMessage(String message) {
          // Shows router messages as a short snackbar anchored to the root coordinator layout.
          Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show();
        }

        @Override
        protected void exit() {
          // A router exit closes the whole activity.
          finish();
        }
      };


  @Override
  public void showPager() {
    // Creates a new adapter on each call. The tabs come from this adapter, and the font change
    // then covers the tab views created by setupWithViewPager.
    pager.setAdapter(new RatingTypeAdapter(getSupportFragmentManager(), this));
    tabLayout.setupWithViewPager(pager);
    Utils.changeFontInViewGroup(tabLayout, getString(R.string.font_cond));
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Page 0 gets the common info menu and any other page gets the stock menu; clearing first
        // stops the two menus from stacking. Example: swiping to page 1 leaves only the stock menu
        // items.
        if (position == 0) {
          toolbar.getMenu().clear();
          toolbar.inflateMenu(R.menu.lidearbord_common_menu);
          toolbar.setOnMenuItemClickListener((item -> handleClick(item)));

        }else{
          toolbar.getMenu().clear();
          toolbar.inflateMenu(R.menu.lidearbord_stock_menu);
          toolbar.setOnMenuItemClickListener((item -> handleClick(item)));

        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }


  @Override
  public void showCommonRating() {
    // Hides the tabs and pager so only the container fragment shows. The Replace command's key and
    // data reach createFragment, which ignores them.
    tabLayout.setVisibility(View.GONE);
    pager.setVisibility(View.GONE);
    navigator.applyCommand(new Replace("COMMON_RATING_FRAGMENT", RatingType.COMMON));
  }

  @Override
  public void showInfo(@StringRes int info, @StringRes int title) {
    // The dialog has no buttons, so only a cancel, such as back or a tap outside, reaches
    // onInfoCancel.
    infoDialog = new AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(info)
        .setOnCancelListener(dialog -> presenter.onInfoCancel())
        .show();
  }

  @Override
  public void hideInfo() {
  }
}
