/*
 * Builds a grey ImageView at least 60 by 20 pixels as the map credit, and keeps an offset point
 * that starts at (0, 0).
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * The map data credit in the corner of a map view: a plain placeholder logo.
 */
public class CopyrightView {

    public final ImageView logo;
    private final Point offset = new Point(0, 0);

    public CopyrightView(Context context) {
        logo = new ImageView(context);
        logo.setImageDrawable(new ColorDrawable(Color.GRAY));
        logo.setMinimumWidth(60);
        logo.setMinimumHeight(20);
    }

    public void attach(MapContainer container) {
    }

    public Point getOffset() {
        // Returns the held Point itself, so a caller that changes it changes this view's offset.
        return offset;
    }
}
