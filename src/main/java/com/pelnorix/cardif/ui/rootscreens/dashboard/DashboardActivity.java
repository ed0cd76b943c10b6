/*
 * onExtractParams picks the metric, and onCreate builds the toolbar and three period tabs. Two
 * presenters share the ScoringView callbacks. ScoringPresenter loads data per period and drives
 * the overlay, content and error views. DashboardPresenter turns share into a screenshot request.
 * The chooser's result comes back through onActivityResult, which starts the picked target and
 * then calls getSharePoints.
 */
package com.pelnorix.cardif.ui.rootscreens.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.ScreenshotUtils;
import com.pelnorix.cardif.ui.models.StatisticInfoModel;
import com.pelnorix.cardif.ui.models.enums.PeriodType;
import com.pelnorix.cardif.ui.models.enums.StatisticInfoType;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.scoring.ScoringContentView;
import com.pelnorix.cardif.ui.screens.scoring.ScoringPresenter;
import com.pelnorix.cardif.ui.screens.scoring.ScoringView;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;

/**
 * Scoring of one metric: tabs for the week, the month and all time, and the chart with its
 * figures below them.
 */
public class DashboardActivity extends BaseActivity implements ScoringView {

    /**
     * Intent extra key of the metric, written by start and read in onExtractParams.
     */
    public static final String TYPE = "DashboardActivity.TYPE";

    /**
     * Indexed by tab position, so its order must match the order of the tabs added in onCreate: 0
     * week, 1 month, 2 all.
     */
    private static final PeriodType[] PERIODS = {PeriodType.WEEK, PeriodType.MONTH, PeriodType.ALL};

    @InjectPresenter
    DashboardPresenter presenter;
    @InjectPresenter
    ScoringPresenter scoringPresenter;

    @BindView(R.id.dashboard_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.dashboard_view_tabs)
    TabLayout tabs;
    @BindView(R.id.dashboard_view_content)
    ScoringContentView content;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.message_view)
    MessageView messageView;

    /**
     * Stays MILEAGE unless onExtractParams finds a non-null TYPE extra.
     */
    private StatisticInfoType type = StatisticInfoType.MILEAGE;

    public static void start(Context context, StatisticInfoType type) {
        Intent intent = new Intent(context, DashboardActivity.class);
        // Stored as a Serializable extra, which onExtractParams reads back with getSerializable.
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @ProvidePresenter
    ScoringPresenter provideScoring() {
        return new ScoringPresenter(type);
    }

    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        StatisticInfoType extra = (StatisticInfoType) params.getSerializable(TYPE);
        // A null extra is ignored, so type is never null; title's switch would throw on a null
        // enum.
        if (extra != null) type = extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        // The arrow finishes the activity directly instead of going through the router.
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(title(type));
        toolbar.inflateMenu(R.menu.share_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.share) {
                presenter.clickShare();
                return true;
            }
            return false;
        });

        tabs.addTab(tabs.newTab().setText(R.string.dashboard_view_period_week));
        tabs.addTab(tabs.newTab().setText(R.string.dashboard_view_period_month));
        tabs.addTab(tabs.newTab().setText(R.string.dashboard_view_period_all));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to a period through PERIODS. Tapping the already selected tab
                // does nothing, because onTabReselected is empty.
                scoringPresenter.selectPeriod(PERIODS[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private static int title(StatisticInfoType type) {
        // MILEAGE, and any type without its own case, falls through to the mileage title.
        switch (type) {
            case MANEUVER:
                return R.string.target_stat_manuever_label;
            case SPEEDING:
                return R.string.target_stat_speed;
            case DRIVING:
                return R.string.target_stat_time;
            case SOCIAL_ACTIVITY:
                return R.string.target_stat_cosial_activity;
            case FUEL:
                return R.string.target_stat_fuel_burning;
            case PHONE:
                return R.string.target_stat_phone;
            case MILEAGE:
            default:
                return R.string.target_stat_mileage;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the picked target is started first, and only then are share points
        // requested from the scoring presenter.
        if (resultCode == Activity.RESULT_OK) {
            // The chooser only returns the picked share target, which is started here.
            ScreenshotUtils.startPicked(this, data);
            scoringPresenter.getSharePoints();
        }
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        DaggerDashboardComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected Navigator navigator() {
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    @Override
    public void startLoadingInfo() {
        // smoke is visible from startLoadingInfo until finishLoadingInfo hides it.
        smoke.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoadingInfo() {
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void successfulLoadInfo(StatisticInfoModel info, PeriodType periodType) {
        // Success and failure toggle content and messageView in opposite directions, so exactly
        // one of them is visible after either callback.
        messageView.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        content.bind(info, periodType);
    }

    @Override
    public void failedLoadInfo(String error) {
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        // The retry action calls loadInfo on the scoring presenter, the same presenter that
        // reported the error.
        messageView.bind(error, () -> scoringPresenter.loadInfo());
    }

    @Override
    public void takeScreenshot() {
        // Captures only the content view, not the toolbar or tabs, with share_title as its title
        // text.
        ScreenshotUtils.share(content, this, "", getString(R.string.share_title));
    }

    /**
     * Router Back finishes the screen just like the toolbar arrow; other commands are ignored.
     */
    private Navigator navigator = command -> {
        if (command instanceof Back) {
            finish();
        }
    };
}
