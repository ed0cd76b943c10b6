/*
 * Dagger module that pulls in the API and shared-preferences modules and supplies the locale
 * string from the app's resources, marked with LocaleQualifier so it can be injected apart from
 * other strings.
 */
package com.pelnorix.cardif.data;

import android.app.Application;

import com.pelnorix.cardif.ApplicationScope;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.data.api.ApiModule;
import com.pelnorix.cardif.data.preferences.SharePreferencesModule;
import com.pelnorix.cardif.data.preferences.qualifiers.LocaleQualifier;

import dagger.Module;
import dagger.Provides;

@Module(includes = {ApiModule.class, SharePreferencesModule.class})
public class DataModule {
	@ApplicationScope
	@LocaleQualifier
	@Provides
	String provideLocale(Application application) {
		return application.getString(R.string.locale);
	}
}
