/*
 * Shows one trip's figures in a scrolling panel: distance, duration, fuel, a rating bar, start and
 * end place and time, event counts and over-speed distance. The constructor reads unit suffixes
 * from resources, onFinishInflate binds the child views once they exist, and bind fills them from
 * a Trip and stores the callback. Tapping the no-driver view forwards to that callback, so bind
 * must have run before the tap.
 */
package com.pelnorix.cardif.ui.rootscreens.trip.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.DateUtils;
import com.pelnorix.cardif.ui.models.Trip;

import java.text.DecimalFormat;

public class DescriptionView extends NestedScrollView {

    private Callback callback;

    @BindView(R.id.description_view_distance)
    TextView distance;

    @BindView(R.id.description_view_time)
    TextView duration;

    @BindView(R.id.description_view_fuel_burned)
    TextView fuelBurned;

    @BindView(R.id.description_view_fuel_consumption)
    TextView fuelConsumption;

    @BindView(R.id.description_view_rating)
    RatingBar ratingBar;

    @BindView(R.id.description_view_city_start)
    TextView cityStart;

    @BindView(R.id.description_view_steet_start)
    TextView streetStart;

    @BindView(R.id.description_view_time_start)
    TextView timeStart;

    @BindView(R.id.description_view_city_end)
    TextView cityEnd;

    @BindView(R.id.description_view_street_end)
    TextView streetEnd;

    @BindView(R.id.description_view_time_end)
    TextView timeEnd;

    @BindView(R.id.description_view_acceleration)
    TextView acceleration;

    @BindView(R.id.description_view_deceleration)
    TextView deceleration;

    @BindView(R.id.description_view_manuevers)
    TextView manuevers;

    @BindView(R.id.description_view_manuevers_label)
    TextView manueversLabel;

    @BindView(R.id.description_view_speed)
    TextView speed;

    @BindView(R.id.description_view_no_driver)
    View noDriver;
    @BindView(R.id.description_view_separator)
    View separator;

    @BindView(R.id.description_view_content)
    View content;

    @OnClick(R.id.description_view_no_driver)
    void clickNoDriver() {

        callback.clickNoDriver();
    }

    /**
     * Unit suffixes are read once in the constructor and appended in bind; minute serves both the
     * duration text and the phone-usage text.
     */
    private String hour;
    private String minute;
    private String km;
    private String liters;

    public DescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hour = getResources().getString(R.string.description_view_suffix_hour);
        minute = getResources().getString(R.string.description_view_suffix_minute);
        km = getResources().getString(R.string.description_view_suffix_km);
        liters = getResources().getString(R.string.description_view_liters);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation finishes, so every bound field is null until
        // this runs.
        ButterKnife.bind(this);
    }

    public void bind(Trip item, Callback callback) {

        distance.setText(item.distance + " " + km);
        duration.setText(DateUtils.convertMinuteInHours(item.duration.doubleValue(), hour, minute));

        // Fuel rows appear only for a consumption strictly between 1 and 35; 0, 35 or anything
        // outside hides both with GONE so they take no space. A consumption of 7.456 is formatted
        // by "##.##" as 7.46, then comes the liters suffix, a slash, 100 and the km suffix; "##"
        // still prints all three digits of 100.
        if (item.fuelCompsuption > 1 && item.fuelCompsuption < 35) {
            Log.d("TAG", "trip.fuelCompsuption = " + item.fuelCompsuption);
            fuelBurned.setVisibility(VISIBLE);
            fuelConsumption.setVisibility(VISIBLE);
            fuelBurned.setText(String.format("%s%s", new DecimalFormat("##.##").format(item.fuelBurned), liters));
            fuelConsumption.setText(String.format("%s%s/%s%s", new DecimalFormat("##.##").format(item.fuelCompsuption), liters,new DecimalFormat("##").format(100),km));
        } else {
            Log.d("TAG", "trip.fuelCompsuption error value = " + item.fuelCompsuption);
            fuelBurned.setVisibility(GONE);
            fuelConsumption.setVisibility(GONE);
        }



        // Progress runs from 0 to 100 and the rating is multiplied by 20 and rounded before the
        // cast, so a rating of 3.5 gives 70 and a rating of 5 fills the bar.
        ratingBar.setMax(100);
        ratingBar.setProgress((int) Math.round(item.rating * (double) 20));
        cityStart.setText(item.startCity);
        streetStart.setText(item.startStreet);
        cityEnd.setText(item.endCity);
        streetEnd.setText(item.endStreet);
        timeStart.setText(DateUtils.time(item.startDate));
        timeEnd.setText(DateUtils.time(item.endDate));
        acceleration.setText(new DecimalFormat("##").format(item.accelerationCount));
        deceleration.setText(new DecimalFormat("##").format(item.decelerationCount));

        // Mobile trips turn the maneuvers row into phone-usage minutes, hide the separator and
        // show the no-driver view; other trips show the lateral count with the separator.
        if (item.isMobile) {
            manueversLabel.setText(R.string.description_view_phone_usage);
            manuevers.setText(new DecimalFormat("##").format(item.phoneUsage) + " " + minute);
            separator.setVisibility(GONE);
            noDriver.setVisibility(VISIBLE);

        } else {
            manuevers.setText(new DecimalFormat("##").format(item.laturalAccelerationCount));
            separator.setVisibility(VISIBLE);
            noDriver.setVisibility(GONE);
        }
        speed.setText(new DecimalFormat("##").format(item.overSpeedMileage) + " " + km);
        // The callback is stored last, replacing any earlier one, and is what clickNoDriver calls.
        this.callback = callback;
    }

    public View getContentView() {
        return content;
    }

    public interface Callback {
        void clickNoDriver();
    }
}
