/*
 * Empty marker event posted on the bus once OBD agreement succeeds.
 */
package com.pelnorix.cardif.ui.screens.agreementobd;

public class AgreedEvent {
}
