/*
 * Holds the shared localization for the "input" bundle, which `setLocale` replaces for callers
 * that fetch it afterwards.
 */
package com.talriro.input;

import com.talriro.utility.Localization;

import java.util.Locale;

public class InputLocalization {
	private static Localization localization = new Localization("input", Locale.getDefault());

	public static void setLocale() {
		setLocale(Locale.getDefault());
	}

	public static void setLocale(Locale locale) {
		localization = new Localization("input", locale);
	}

	public static Localization getLocalization() {
		return localization;
	}
}
