/*
 * Empty event class carrying no data, so receivers can tell it apart only by its type.
 */
package com.pelnorix.cardif.ui.rootscreens.main.events;

public class AfterShareEvent {

  public AfterShareEvent() {
  }
}
