/*
 * Holds RatingUserView's view lookups: the constructor finds seven views under the given root and
 * assigns them to the target's fields. unbind nulls them and the target, and throws if it is
 * called twice.
 */
package com.pelnorix.cardif.ui.screens.rating.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RatingUserView_ViewBinding<T extends RatingUserView> implements Unbinder {

    protected T target;

    @UiThread
    public RatingUserView_ViewBinding(T t, View view) {
        target = t;

        // The avatar must really be a CircleImageView, because RatingUserView.bind calls
        // setBorderColor on it.
        t.avatar = Utils.findRequiredViewAsType(view, R.id.rating_user_view_image, "field 'avatar'", CircleImageView.class);
        t.badge = Utils.findRequiredViewAsType(view, R.id.rating_user_view_badge, "field 'badge'", ImageView.class);
        t.rating = Utils.findRequiredViewAsType(view, R.id.rating_user_view_rating, "field 'rating'", TextView.class);
        t.name = Utils.findRequiredViewAsType(view, R.id.rating_user_view_name, "field 'name'", TextView.class);
        t.scoringImage = Utils.findRequiredViewAsType(view, R.id.rating_user_view_scoring_image, "field 'scoringImage'", ImageView.class);
        t.scoring = Utils.findRequiredViewAsType(view, R.id.rating_user_view_scoring, "field 'scoring'", TextView.class);
        // The divider is only hidden and shown, here and by RatingHeaderView, so it needs no cast.
        t.divider = Utils.findRequiredView(view, R.id.rating_user_view_divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = target;
        // Set to null at the end of the first unbind, so repeated unbinding fails here.
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        t.avatar = null;
        t.badge = null;
        t.rating = null;
        t.name = null;
        t.scoringImage = null;
        t.scoring = null;
        t.divider = null;

        target = null;
    }
}
