/*
 * Shows one event as a coloured message with an optional icon, all taken from the event's
 * EventType. Views are bound in onFinishInflate, so bind works only after inflation.
 */
package com.pelnorix.cardif.ui.screens.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Event;
import com.pelnorix.cardif.ui.models.enums.EventType;

public class EventDetailsView extends LinearLayout {

    @BindView(R.id.event_details_view_msg) TextView msg;
    @BindView(R.id.event_details_view_icon) ImageView icon;

    public EventDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

   public void bind(Event event) {

       if (event.eventType == EventType.EMPTY) {
           icon.setVisibility(GONE);
       } else {
           icon.setVisibility(VISIBLE);
           icon.setImageResource(event.eventType.icon);
       }

       // A msg of -1 means the type has no fixed string, so the event's own odbErrorName is shown
       // instead of a resource lookup.
       msg.setText(event.eventType.msg == -1 ? event.odbErrorName : getResources().getString(event.eventType.msg));
       msg.setTextColor(getResources().getColor(event.eventType.color));
   }
}
