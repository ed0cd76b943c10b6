/*
 * Event holding an optional PeriodType: the no-argument constructor leaves type null, and the
 * other stores whatever it is given, null included.
 */
package com.pelnorix.cardif.ui.rootscreens.main.events;

import android.support.annotation.Nullable;

import com.pelnorix.cardif.ui.models.enums.PeriodType;

public class ShareEvent {

  @Nullable
  public final PeriodType type;

  public ShareEvent() {
    type = null;
  }

  public ShareEvent(PeriodType type) {
    this.type = type;
  }
}
