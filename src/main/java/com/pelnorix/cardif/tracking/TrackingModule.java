/*
 * Dagger module that supplies a single application-scoped TrackingInteractor, built from the
 * injected Context.
 */
package com.pelnorix.cardif.tracking;

import android.content.Context;

import com.pelnorix.cardif.ApplicationScope;

import dagger.Module;
import dagger.Provides;

@Module
public class TrackingModule {

    @ApplicationScope
    @Provides
    TrackingInteractor provideTrackingInteractor(Context context) {
        return new TrackingInteractor(context);
    }

}
