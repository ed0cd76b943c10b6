/*
 * Shows the statistics screen: a circular overall score plus cards for maneuvers, speed, mileage,
 * time, phone, fuel, social activity and OBD errors, all filled from one Statistics object. A
 * loading overlay and a retry message cover the load. The fragment only renders, and
 * StatisticsPresenter drives it through StatisticsView calls: startLoadStatistics, then
 * finishLoadStatistics, then loadStatisticsSuccessful or loadStatisticsFail. Which cards get live
 * values depends on whether the user status is MOBILE_TELEMATICS. Card clicks, the retry action
 * and activity results go back to the presenter, and a share request screenshots the whole content
 * view.
 */
package com.pelnorix.cardif.ui.screens.statistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Strings;
import com.pelnorix.cardif.ui.common.MessageView;
import com.pelnorix.cardif.ui.common.ScreenshotUtils;
import com.pelnorix.cardif.ui.models.Statistics;
import com.pelnorix.cardif.ui.models.enums.UserStatus;
import com.pelnorix.cardif.ui.mvp.BaseFragment;
import com.pelnorix.cardif.ui.mvp.BasePresenter;
import com.pelnorix.cardif.ui.screens.statistics.views.CircleProgressBar;
import com.pelnorix.cardif.ui.screens.statistics.views.TargetStatisticView;

import java.text.DecimalFormat;

public class StatisticsFragment extends BaseFragment implements StatisticsView {

    /**
     * onActivityResult compares against this code before handing the returned intent to
     * ScreenshotUtils.startPicked.
     */
    static final int REQUEST_CODE_MY_PICK = 1;

    public static StatisticsFragment instance(){
        return new StatisticsFragment();
    }

    /**
     * Assigned by StatisticsFragment$$PresentersBinder's bind; every click handler, the retry
     * action and onActivityResult call through it.
     */
    @InjectPresenter
    StatisticsPresenter presenter;

    /**
     * This field and the view fields below stay null until ButterKnife.bind runs in onViewCreated,
     * where StatisticsFragment_ViewBinding assigns them.
     */
    @BindView(R.id.statistics_view_maneuvers)
    TargetStatisticView maneuvers;
    @BindView(R.id.statistics_view_speed)
    TargetStatisticView speed;
    @BindView(R.id.statistics_view_mileage)
    TargetStatisticView mileage;
    @BindView(R.id.statistics_view_phone)
    TargetStatisticView phone;
    @BindView(R.id.statistics_view_time)
    TargetStatisticView time;
    @BindView(R.id.statistics_view_fuel_burning)
    TargetStatisticView fuel;
    @BindView(R.id.statistics_view_activity)
    TargetStatisticView social;
    @BindView(R.id.statistics_view_errors)
    TargetStatisticView errors;
    @BindView(R.id.statistics_view_common_progress_bar)
    CircleProgressBar commonProgressBar;
    @BindView(R.id.statistics_view_common_progress_value)
    TextView commonProgressValue;
    @BindView(R.id.statistics_view_rating)
    TextView rating;
    @BindView(R.id.smoke_view)
    View smoke;
    @BindView(R.id.statistics_view_content)
    ViewGroup content;
    @BindView(R.id.statistics_view_content_all)
    View contentAll;
    @BindView(R.id.message_view)
    MessageView messageView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fargment_statistics, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and click handlers exist only from here on, so a view-state callback arriving
        // earlier would find null fields.
        ButterKnife.bind(this, view);
    }

    @Override
    public void loadStatisticsSuccessful(Statistics statistics, UserStatus userStatus){
        // The cards are filled before content becomes visible, so content is shown only after
        // every card has been bound.
        initContent(statistics, userStatus);
        content.setVisibility(View.VISIBLE);
    }

    private void initContent(Statistics statistics, UserStatus userStatus){
        // The first array supplies unit words for scores and the second for the error count;
        // Strings.units receives the rounded count together with one of them.
        String units[] = getResources().getStringArray(R.array.balls);
        String mistakes[] = getResources().getStringArray(R.array.error);

        commonProgressBar.setPercentage(statistics.overallScore);
        // The bar takes the raw score and the label the rounded one: an overallScore of 72.6 gives
        // a bar at 72.6 and the text 73.
        commonProgressValue.setText(String.valueOf((int) Math.round(statistics.overallScore)));

        // Maneuvers passes -1 in the secondary label, secondary value and suffix slots. The speed,
        // mileage and time cards fill those slots with average speed, distance and average
        // duration.
        maneuvers.bind(R.color.colorAccent,
                (int) Math.round(statistics.manoevresScore),
                R.drawable.ic_s_1,
                R.string.target_stat_manuever_label,
                -1,
                new DecimalFormat("##").format(statistics.manoevresScore),
                Strings.units((int) Math.round(statistics.manoevresScore), units),
                -1,
                -1,
                true
        );

        speed.bind(R.color.colorBlue,
                (int) Math.round(statistics.speedingScore),
                R.drawable.ic_s_2,
                R.string.target_stat_speed,
                R.string.target_stat_average_speed,
                new DecimalFormat("##").format(statistics.speedingScore),
                Strings.units((int) Math.round(statistics.speedingScore), units),
                (int) Math.round(statistics.averageSpeed),
                R.string.target_stat_speed_suffix,
                true
        );

        mileage.bind(R.color.colorTargetStatPieColor,
                (int) Math.round(statistics.mileageScore),
                R.drawable.ic_s_3,
                R.string.target_stat_mileage,
                R.string.target_stat_mount,
                new DecimalFormat("##").format(statistics.mileageScore),
                Strings.units((int) Math.round(statistics.mileageScore), units),
                (int) Math.round(statistics.distance),
                R.string.target_stat_suffix_km,
                true
        );

        time.bind(R.color.colorPrimary,
                (int) Math.round(statistics.drivingLevel),
                R.drawable.ic_time,
                R.string.target_stat_time,
                R.string.target_stat_time_day,
                new DecimalFormat("##").format(statistics.drivingLevel),
                Strings.units((int) Math.round(statistics.drivingLevel), units),
                (int) Math.round(statistics.averageDuration),
                R.string.description_view_suffix_minute,
                true
        );

        // Telematics users get live phone data. Any other status gets a fixed 100, the text "0",
        // zero minutes and false as the last flag, while fuel and OBD errors take the opposite
        // branches.
        boolean isMT = userStatus == UserStatus.MOBILE_TELEMATICS;
        // phoneUsageScore and phoenUdageMinute are unboxed only in the telematics branch of each
        // conditional, so they must be non-null for those users and may be null otherwise.
        phone.bind(R.color.colorTargetStatPhoneColor,
                isMT ? statistics.phoneUsageScore.intValue() : 100,
                R.drawable.ic_s_11,
                R.string.target_stat_phone,
                R.string.target_stat_time_day,
                isMT ? new DecimalFormat("##").format(statistics.phoneUsageScore.intValue()) : "0" ,
                Strings.units(isMT ? statistics.phoneUsageScore.intValue() : 0, units),
                isMT ? statistics.phoenUdageMinute.intValue() : 0,
                R.string.description_view_suffix_minute,
                isMT
         );

        // Fuel always gets 100 and empty texts. Its value is the rounded averageFuelConsumption,
        // and its last argument is true, only for non-telematics users.
        fuel.bind(R.color.colorTargetStatOrange,
                100,
                R.drawable.ic_fuel_2,
                R.string.target_stat_fuel_burning,
                R.string.target_stat_mount,
                "",
                "",
                isMT ? 0 : (int) Math.round(statistics.averageFuelConsumption),
                R.string.target_stat_fuel_burning_mounth_suffix,
                !isMT
        );

        // Both summarySocActivity and todaySocActivity must be present; todaySocActivity is the value unboxed.
        if (statistics.summarySocActivity != null && statistics.todaySocActivity != null) {
            social.bind(R.color.colorSocialStaPieColor,
                    100,
                    R.drawable.ic_s_4,
                    R.string.target_stat_cosial_activity,
                    R.string.target_stat_today,
                    "",
                    "",
                    statistics.todaySocActivity.intValue(),
                    Strings.units(statistics.todaySocActivity.intValue(), units),
                    true
            );
        } else {
            social.setVisibility(View.GONE);
        }

        // Telematics users get 100 with a count of 0. Otherwise the score is 100 when any OBD
        // error exists and 0 when none does, so 3 errors give 100. obdErrorCount is unboxed
        // outside telematics and must be non-null there.
        int obdScore = isMT ? 100 : (statistics.obdErrorCount > 0 ? 100 : 0);
        errors.bind(R.color.colorRed,
                obdScore ,
                R.drawable.ic_s_5,
                R.string.target_stat_error,
                R.string.target_stat_all,
                "",
                "",
                isMT ? 0 : statistics.obdErrorCount.intValue(),
                Strings.units(isMT ? 0 : statistics.obdErrorCount.intValue(), mistakes),
                !isMT
        );
    }

    @Override
    public void startLoadStatistics() {
        // Hides both the message and the content, so each load, including a retry, starts from the
        // overlay alone.
        smoke.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    @Override
    public void finishLoadStatistics() {
        // Only the overlay is removed here; the success or failure callback that the presenter
        // sends right after this decides what appears.
        smoke.setVisibility(View.GONE);
    }

    @Override
    public void loadStatisticsFail(String error) {
        messageView.setVisibility(View.VISIBLE);
        // The retry goes through presenter.loadStatistics, which calls startLoadStatistics and so
        // hides this message again.
        messageView.bind(error, () -> {
            presenter.loadStatistics();
        });
    }

    @Override
    public void shareScreen() {
        ScreenshotUtils.share(contentAll, this, "", getString(R.string.share_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent. A result for REQUEST_CODE_MY_PICK goes to
        // ScreenshotUtils.startPicked whatever its result code. Any RESULT_OK, whatever its
        // request code, asks the presenter for share points, which reloads statistics on success.
        if (requestCode == REQUEST_CODE_MY_PICK) {
            ScreenshotUtils.startPicked(getActivity(), data);
        }
        if (resultCode == Activity.RESULT_OK) {
            presenter.getSharePoints();
        }
    }

    /**
     * Each card click forwards to one presenter navigation method; StatisticsFragment_ViewBinding
     * wires these methods to debounced listeners.
     */
    @OnClick(R.id.statistics_view_mileage)
    void clickMileage(){
        presenter.clickMileage();
    }

    @OnClick(R.id.statistics_view_maneuvers)
    void clickManuevers(){
        presenter.clickManuevers();
    }

    @OnClick(R.id.statistics_view_speed)
    void clickSpeed(){
        presenter.clickSpeed();
    }

    @OnClick(R.id.statistics_view_time)
    void clickTime(){
        presenter.clickTime();
    }

    @OnClick(R.id.statistics_view_fuel_burning)
    void clickFuelBurning(){
        presenter.clickBurning();
    }

    @OnClick(R.id.statistics_view_activity)
    void clickSocialActivity(){
        presenter.clickActivity();
    }

    @OnClick(R.id.statistics_view_phone)
    void clickPhone(){
        presenter.clickPhone();
    }

    /**
     * OBD errors is the only card whose presenter method opens a different screen from the
     * dashboard the others use.
     */
    @OnClick(R.id.statistics_view_errors)
    void clickOBDErrors(){
        presenter.clickErrors();
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }
}
