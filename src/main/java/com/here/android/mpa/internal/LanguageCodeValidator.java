/*
 * b accepts any non-null string of exactly three characters, whether or not they are letters.
 */
package com.here.android.mpa.internal;

/**
 * Checks a three-letter map language code.
 */
public class LanguageCodeValidator {

	public static boolean b(String code) {
		return code != null && code.length() == 3;
	}
}
