/*
 * Empty class with no fields or methods, so only its type carries meaning.
 */
package com.pelnorix.cardif.ui.models;

public class ClickBurgerEvent {
}
