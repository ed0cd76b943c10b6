/*
 * A static pass-through: a hands the tag to LanguageCodes.toIso3Code and returns its result.
 */
package com.here.android.mpa.internal;

/**
 * Language tag to the three-letter code of the map, by {@link LanguageCodes}.
 */
public class LanguageCodeConverter {

	public static String a(String languageCode) {
		return LanguageCodes.toIso3Code(languageCode);
	}
}
