/*
 * Leaderboard screen that shows either a tabbed pager of rating types or a single common rating,
 * depending on what LidersPresenter decides. onViewCreated binds the views and sets up the toolbar
 * with a burger navigation icon and the common-info menu. On first attach the presenter calls
 * either showPager or showCommonRating. Burger and menu taps are passed to the presenter, which
 * answers with showInfo. Cancelling the dialog calls the presenter back, which then sends
 * hideInfo.
 */
package com.pelnorix.cardif.ui.screens.liders;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Utils;
import com.pelnorix.cardif.ui.common.toolbar.CardifToolbar;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.rating.RatingFragment;
import com.pelnorix.cardif.ui.screens.rating.RatingType;
import com.pelnorix.cardif.ui.screens.rating.RatingTypeAdapter;

public class LidersFragment extends BaseFragment implements LidersView {


    @BindView(R.id.leader_view_toolbar)CardifToolbar toolbar;
    @BindView(R.id.leader_view_tabs)TabLayout tabLayout;
    @BindView(R.id.leader_view_pager)ViewPager pager;


    @InjectPresenter LidersPresenter presenter;
    private MaterialMenuDrawable materialMenu;
    /**
     * Holds the dialog most recently opened by showInfo so that hideInfo can close it, and stays
     * null until the first showInfo.
     */
    AlertDialog infoDialog;
    /**
     * Factory for the screen, which takes no arguments.
     */
    public static LidersFragment start() {
        return new LidersFragment();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_leaderboard, container, false);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before toolbar, tabLayout or pager are used, because they stay null until
        // binding fills them.
        ButterKnife.bind(this,view);


        // A white, thin-stroke drawable set to the burger state becomes the toolbar's navigation
        // icon.
        materialMenu = new MaterialMenuDrawable(getContext(),
                Color.WHITE, MaterialMenuDrawable.Stroke.THIN);

        materialMenu.setIconState(MaterialMenuDrawable.IconState.BURGER);

        toolbar.setTitle(R.string.leader_board_view_title);
        toolbar.setNavigationIcon(materialMenu);

        // Burger taps go to the presenter, which posts a ClickBurgerEvent on the bus.
        toolbar.setNavigationOnClickListener((v)->presenter.clickBurger());

        // Starts with the common-info menu, which matches both the first pager tab and the single
        // common-rating layout.
        toolbar.inflateMenu(R.menu.lidearbord_common_menu);
        toolbar.setOnMenuItemClickListener(this::handleClick);



    }

    /**
     * Returns true for the common and stock info items so the toolbar treats the click as handled,
     * and any other item id falls through to false.
     */
    private boolean handleClick(MenuItem item){
        if(item.getItemId()==R.id.common) {
            presenter.clickCommonInfo();
            return true;
        }
        if(item.getItemId()==R.id.stock) {
            presenter.clickStockInfo();
            return true;
        }


        return false;
    }


    /**
     * Gives BaseFragment the injected presenter.
     */
    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    public void showPager() {

        // Uses the child fragment manager so the rating pages belong to this fragment rather than
        // to the activity.
        pager.setAdapter(new RatingTypeAdapter(getChildFragmentManager(),getContext()));
        // Tabs take their titles from the adapter, so this call comes after setAdapter.
        tabLayout.setupWithViewPager(pager);

        // Runs after setupWithViewPager has created the tabs from the adapter.
        Utils.changeFontInViewGroup(tabLayout,getString(R.string.font_cond));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Page 0 gets the common-info menu and every other page gets the stock-info menu. The
            // menu is cleared first so items do not pile up on each page change.
            @Override public void onPageSelected(int position) {
                if(position==0){
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.lidearbord_common_menu);
                    toolbar.setOnMenuItemClickListener((item)->handleClick(item));
                } else {
                    toolbar.getMenu().clear();
                    toolbar.inflateMenu(R.menu.lidearbord_stock_menu);
                    toolbar.setOnMenuItemClickListener((item)->handleClick(item));
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void showCommonRating() {
        // Hides the tabs and pager and puts a COMMON RatingFragment into leader_view_container
        // instead, and replace keeps at most one fragment in that container.
        tabLayout.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction().replace(R.id.leader_view_container, RatingFragment.instance(RatingType.COMMON)).commit();
    }

    @Override public void showInfo(@StringRes int info,@StringRes int title) {
        // Cancelling the dialog notifies the presenter, so its view state also records that the
        // dialog was closed.
        infoDialog = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(info).setOnCancelListener(
                (o)->presenter.onInfoCancel()
        ).show();
    }

    @Override public void hideInfo() {
        // Does nothing if no dialog has been shown yet or the last one is already closed.
        if(infoDialog!=null && infoDialog.isShowing()) infoDialog.cancel();
    }
}
