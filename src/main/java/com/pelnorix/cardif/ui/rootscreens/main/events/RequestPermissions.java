/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.pelnorix.cardif.ui.rootscreens.main.events;

public class RequestPermissions {}
