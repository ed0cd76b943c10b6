/*
 * Card view that shows one Service's name, type, phone, address and schedule in text fields bound
 * with ButterKnife. The fields are filled only after the layout has finished inflating. After
 * that, bind copies a model into them.
 */
package com.pelnorix.cardif.ui.screens.service;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Service;

public class ServiceDescription extends LinearLayout {
    @BindView(R.id.service_description_view_name)
    TextView name;
    @BindView(R.id.service_description_view_label)
    TextView label;
    @BindView(R.id.service_description_view_phone)
    TextView phone;
    @BindView(R.id.service_description_view_address)
    TextView address;
    @BindView(R.id.service_description_view_schedule)
    TextView schedule;

    @BindView(R.id.service_description_view_call)
    ImageButton call;
    @BindView(R.id.service_description_view_route)
    ImageButton route;

    /**
     * The constructor with attributes is the one used when this view is inflated from XML.
     */
    public ServiceDescription(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until the children have been inflated; until then every field is null and
        // bind would fail.
        ButterKnife.bind(this);
    }

    /**
     * Each call overwrites all five texts. The call and route buttons are bound but are not
     * touched here.
     */
    public void bind(Service model) {
        name.setText(model.name);
        label.setText(model.type);
        phone.setText(model.phone);
        address.setText(model.address);
        schedule.setText(model.schedule);
    }
}
