/*
 * Declares the leaderboard component, scoped to LidearboardScope and built on the app component,
 * with the activity as its only injection target.
 */
package com.pelnorix.cardif.ui.rootscreens.leaderboard;

import com.pelnorix.cardif.AppComponent;

import dagger.Component;

@LidearboardScope
@Component(
    dependencies = {
        AppComponent.class
    }
)
public interface LidearboardComponent {

  void inject(LidearboadrActivity activity);

}
