/*
 * Renders a rating screen header from a Promo: its name, prize, end date, a participant and winner
 * line, description and formula, plus an optional row for one RatingUser. ButterKnife injects the
 * view fields in onFinishInflate, so neither bind method may run before inflation has finished.
 * The three-argument bind either fills every view or, with no usable promo, shows only a stock
 * title. The two-argument bind hides the stock panel and description container and rebinds only
 * the embedded RatingUserView.
 */
package com.pelnorix.cardif.ui.screens.rating.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.common.Strings;
import com.pelnorix.cardif.ui.models.Promo;
import com.pelnorix.cardif.ui.models.RatingUser;
import com.pelnorix.cardif.ui.models.enums.RatingUserColor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class RatingHeaderView extends LinearLayout {

    @BindView(R.id.rating_header_view_stock_name) TextView stockName;
    @BindView(R.id.rating_header_view_stock_prize) TextView prize;
    @BindView(R.id.rating_header_view_stock_date) TextView endDate;
    @BindView(R.id.rating_header_view_stock_wings) TextView wings;
    @BindView(R.id.rating_header_view_stock_description) TextView description;
    @BindView(R.id.rating_header_view_stock_formula) TextView formula;
    @BindView(R.id.rating_header_view_user_container) FrameLayout userContainer;
    @BindView(R.id.rating_header_view_stock_panel) View panel;
    @BindView(R.id.rating_user_view) RatingUserView ratingUserView;
    @BindView(R.id.rating_header_view_stock_description_container) View container;
    @BindView(R.id.rating_header_view_promo_container) LinearLayout promoContainer;

    public RatingHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Sets the annotated fields through RatingHeaderView_ViewBinding; until this runs every
        // view field is null and bind would throw.
        ButterKnife.bind(this);
    }

    public void bind(Promo promo, RatingUser ratingUser, boolean showRating) {
        // A promo without an end date is treated like no promo, because both the date text and the
        // ended check below dereference endDate.
        if (promo == null || promo.endDate == null) {
            stockName.setText(getResources().getText(R.string.rating_header_not_action));
            promoContainer.setVisibility(View.GONE);
            panel.setVisibility(View.GONE);
            ratingUserView.setVisibility(View.GONE);
            return;
        }
        stockName.setText(promo.name);
        promoContainer.setVisibility(View.VISIBLE);
        prize.setText(promo.prize);
        // A new formatter is built on every call and prints a zero-padded
        // day.month.four-digit-year string in the device's default locale.
        endDate.setText(new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(promo.endDate));
        String[] units = getResources().getStringArray(R.array.human);
        // Strings.units chooses the unit word for the wings count from the "human" array; the
        // choice rule lives in that helper.
        String wingUnit = Strings.units(promo.wings, units);
        // A null, zero or negative winner count falls through to the shorter three-part line. For
        // example, wings 12 and 3 winners give "12 <unit> <suffix> <and> 3 <random form> <winners
        // form>".
        if (promo.promoWinnersCount != null && promo.promoWinnersCount.intValue() > 0) {
            String[] winners = getResources().getStringArray(R.array.random);
            String[] wins = getResources().getStringArray(R.array.winners);
            wings.setText(String.format(Locale.getDefault(),
                                        "%d %s %s %s %d %s %s",
                                        promo.wings,
                                        wingUnit,
                                        getResources().getString(R.string.rating_header_wings_suffix),
                                        getResources().getString(R.string.rating_header_and),
                                        promo.promoWinnersCount.intValue(),
                                        Strings.units(promo.promoWinnersCount.intValue(), winners),
                                        Strings.units(promo.promoWinnersCount.intValue(), wins)));
        } else {
            wings.setText(String.format(Locale.getDefault(),
                                        "%d %s %s",
                                        promo.wings,
                                        wingUnit,
                                        getResources().getString(R.string.rating_header_wings_suffix)));
        }
        description.setText(promo.description);
        // The panel shown next stays hidden while the current time is at or before endDate,
        // equality included.
        formula.setText(promo.formula);
        // The panel is only shown once the promo has ended
        panel.setVisibility(Calendar.getInstance().getTimeInMillis() <= promo.endDate.getTime()
                            ? View.GONE
                            : View.VISIBLE);
        // With showRating, the container and the user row become visible and are bound in purple
        // with the divider flag set, which already hides the divider. Without it, both are hidden
        // and ratingUser is never read, so it may be null on that path.
        if (showRating) {
            userContainer.setVisibility(View.VISIBLE);
            ratingUserView.setVisibility(View.VISIBLE);
            ratingUserView.bind(ratingUser, RatingUserColor.PURPLE, true);
            ratingUserView.divider.setVisibility(View.GONE);
        } else {
            ratingUserView.setVisibility(GONE);
            userContainer.setVisibility(GONE);
        }
    }

    /**
     * Leaves every other view's text and visibility as it is. ratingUser must be non-null, because
     * RatingUserView.bind dereferences it. showRating is passed on as the divider-hiding flag.
     */
    public void bind(RatingUser ratingUser, boolean showRating) {
        panel.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        ratingUserView.bind(ratingUser, RatingUserColor.PURPLE, showRating);
    }
}
