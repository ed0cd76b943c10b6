/*
 * Immutable event carrying one flag, granted, fixed at construction.
 */
package com.pelnorix.cardif.ui.rootscreens.main.events;

public class PermissionsEvent {
  public final boolean granted;

  public PermissionsEvent(boolean granted) {
    this.granted = granted;
  }
}
