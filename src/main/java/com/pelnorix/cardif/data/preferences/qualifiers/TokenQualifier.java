/*
 * Runtime-retained javax.inject qualifier that lets a provided value be requested apart from
 * others of its type.
 */
package com.pelnorix.cardif.data.preferences.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface TokenQualifier {
}
