/*
 * Lists eight switcher kinds; each constant's ordinal follows declaration order.
 */
package com.pelnorix.cardif.ui.rootscreens.settings;

public enum SwitcherType {
  ALL, BANG, WRECKER, CHARGE, OBD, DEVICE_UNPLUGGED, PROMO_AGREED, VOLTAGE
}
