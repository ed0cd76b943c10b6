/*
 * A one-method interface; Image uses it to hand ImageData access to its data field.
 */
package com.here.android.mpa.internal;

/**
 * Gives the implementation object that backs a public object.
 */
public interface ImplementationFactory<Public, Internal> {

    Internal getImplementation(Public face);
}
