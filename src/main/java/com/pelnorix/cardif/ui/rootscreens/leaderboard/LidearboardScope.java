/*
 * Marks leaderboard-component bindings as one instance per component, and the mark is kept at
 * runtime.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME) public @interface LidearboardScope {

}
