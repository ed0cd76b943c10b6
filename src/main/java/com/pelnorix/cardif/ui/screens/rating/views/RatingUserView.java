/*
 * Shows one rating row: an avatar loaded by Picasso, rank, name and score. The row is tinted by a
 * RatingUserColor, whose color, badge and scoring members supply the tint color and the two
 * drawables. Views are injected in onFinishInflate, and bind may be called again to reuse the row
 * for another user.
 */
package com.pelnorix.cardif.ui.screens.rating.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.RatingUser;
import com.pelnorix.cardif.ui.models.enums.RatingUserColor;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

public class RatingUserView extends FrameLayout {

    @BindView(R.id.rating_user_view_image) CircleImageView avatar;
    @BindView(R.id.rating_user_view_badge) ImageView badge;
    @BindView(R.id.rating_user_view_rating) TextView rating;
    @BindView(R.id.rating_user_view_name) TextView name;
    @BindView(R.id.rating_user_view_scoring_image) ImageView scoringImage;
    @BindView(R.id.rating_user_view_scoring) TextView scoring;
    @BindView(R.id.rating_user_view_divider) View divider;

    public RatingUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bind(RatingUser ratingUser, RatingUserColor color, boolean divider) {
        // ratingUser must be non-null. The photo is scaled down to fit profile_avatar_size in both
        // dimensions but never enlarged, and ic_ava_2 shows until it loads.
        Picasso.with(getContext()).load(ratingUser.photoUrl)
                .resize((int) getResources().getDimension(R.dimen.profile_avatar_size),(int) getResources().getDimension(R.dimen.profile_avatar_size))
                .onlyScaleDown()
                .placeholder(R.drawable.ic_ava_2).into(avatar);
        avatar.setBorderColor(getResources().getColor(color.color));
        badge.setImageResource(color.badge);
        // The "##" pattern prints no fraction digits and rounds half-even: 4.5 becomes "4", 5.5
        // becomes "6", and 123 still prints as "123".
        rating.setText(new DecimalFormat("##").format(ratingUser.rank));
        name.setText(ratingUser.name);
        scoringImage.setImageResource(color.scoring);
        // A null score is shown as "0" instead of failing.
        scoring.setText(new DecimalFormat("##").format(ratingUser.score == null ? 0.0 : ratingUser.score.doubleValue()));
        scoring.setTextColor(getResources().getColor(color.color));
        // The parameter shadows the field, hence this.divider. A false flag leaves the divider's
        // visibility untouched and does not make it visible again.
        if (divider) {
            this.divider.setVisibility(View.GONE);
        }
    }
}
