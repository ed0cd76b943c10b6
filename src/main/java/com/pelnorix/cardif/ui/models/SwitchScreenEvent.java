/*
 * Immutable event object that carries only the key of the screen to switch to.
 */
package com.pelnorix.cardif.ui.models;

public class SwitchScreenEvent {

    public final String keyScreen;

    public SwitchScreenEvent(String keyScreen) {
        this.keyScreen = keyScreen;
    }
}
