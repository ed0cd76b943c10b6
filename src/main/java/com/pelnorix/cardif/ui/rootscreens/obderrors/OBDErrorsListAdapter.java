/*
 * Supplies ListView rows for OBD error events. getView reuses recycled rows through a holder kept
 * in the row's tag, and fills the icon, the code-and-name text and the text colour from each
 * Event. addItems replaces the whole data set, both in the private events list and in
 * ArrayAdapter's own list.
 */
package com.pelnorix.cardif.ui.rootscreens.obderrors;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.models.Event;

import java.util.ArrayList;
import java.util.List;

public class OBDErrorsListAdapter extends ArrayAdapter<Event> {
    private Context context;
    private List<Event> events;
    private LayoutInflater inflater;

    public OBDErrorsListAdapter(Context context) {
        super(context, R.layout.item_odberror);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = ((Activity) context).getLayoutInflater();
        this.events = new ArrayList<>();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OBDErrorViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_odberror, parent, false);
            holder = new OBDErrorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OBDErrorViewHolder) convertView.getTag();
        }

        // Reads from the private events list, while getCount and getItem use ArrayAdapter's list;
        // addItems fills both with the same items, so positions match.
        Event item = events.get(position);
        holder.icon.setImageResource(item.eventType.icon);
        // For example, code P0300 and name Misfire are shown as "P0300: Misfire".
        holder.errorText.setText(String.format("%s: %s", item.odbErrorCode, item.odbErrorName));
        holder.errorText.setTextColor(context.getResources().getColor(item.eventType.color));

        return convertView;
    }

    public void addItems(List<Event> incomeEvents) {
        // Both lists are cleared before refilling, so each call replaces the items and never
        // appends to them.
        clear();
        events.clear();
        events.addAll(incomeEvents);
        this.addAll(incomeEvents);
        notifyDataSetChanged();
    }

    static class OBDErrorViewHolder {
        @BindView(R.id.obd_error_item_text)
        TextView errorText;
        @BindView(R.id.obd_error_item_icon)
        ImageView icon;

        OBDErrorViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
