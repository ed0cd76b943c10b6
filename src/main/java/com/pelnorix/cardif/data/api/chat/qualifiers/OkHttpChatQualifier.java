/*
 * Runtime-retained javax.inject qualifier that keeps bindings marked with it apart from same-typed
 * unmarked ones.
 */
package com.pelnorix.cardif.data.api.chat.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(value = RetentionPolicy.RUNTIME)
public @interface OkHttpChatQualifier {
}
