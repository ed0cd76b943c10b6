/*
 * Holds RatingHeaderView's view lookups, which ButterKnife.bind(this) in that view runs. The
 * constructor finds each of the eleven ids under the given root and stores them in the target's
 * fields. unbind nulls those fields and the target, and can be called only once.
 */
package com.pelnorix.cardif.ui.screens.rating.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnorix.cardif.R;

public class RatingHeaderView_ViewBinding<T extends RatingHeaderView> implements Unbinder {

    protected T target;

    @UiThread
    public RatingHeaderView_ViewBinding(T t, View view) {
        target = t;

        // findRequiredViewAsType throws with the quoted field name when the id is absent or the
        // view is not the requested class, so a layout mismatch fails at bind time instead of
        // later.
        t.stockName = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_name, "field 'stockName'", TextView.class);
        t.prize = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_prize, "field 'prize'", TextView.class);
        t.endDate = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_date, "field 'endDate'", TextView.class);
        t.wings = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_wings, "field 'wings'", TextView.class);
        t.description = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_description, "field 'description'", TextView.class);
        t.formula = Utils.findRequiredViewAsType(view, R.id.rating_header_view_stock_formula, "field 'formula'", TextView.class);
        t.userContainer = Utils.findRequiredViewAsType(view, R.id.rating_header_view_user_container, "field 'userContainer'", FrameLayout.class);
        // panel and container are used only as plain Views, so they are looked up without a type
        // cast.
        t.panel = Utils.findRequiredView(view, R.id.rating_header_view_stock_panel, "field 'panel'");
        t.ratingUserView = Utils.findRequiredViewAsType(view, R.id.rating_user_view, "field 'ratingUserView'", RatingUserView.class);
        t.container = Utils.findRequiredView(view, R.id.rating_header_view_stock_description_container, "field 'container'");
        t.promoContainer = Utils.findRequiredViewAsType(view, R.id.rating_header_view_promo_container,"field 'promoContainer'",LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = target;
        // target is cleared at the end of unbind, so a second call lands here.
        if (t == null)
            throw new IllegalStateException("Bindings already cleared.");

        t.stockName = null;
        t.prize = null;
        t.endDate = null;
        t.wings = null;
        t.description = null;
        t.formula = null;
        t.userContainer = null;
        t.panel = null;
        t.ratingUserView = null;
        t.container = null;
        t.promoContainer = null;

        // Dropping target releases the view so this binding holds no reference to it.
        target = null;
    }
}
