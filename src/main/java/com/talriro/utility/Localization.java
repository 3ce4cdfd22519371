package com.talriro.utility;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of one resource bundle for one locale. A key the bundle lacks gives the key itself, or
 * the given default, so callers may pass their own texts through.
 */
public class Localization {

	private ResourceBundle bundle;

	public Localization(String bundleName, Locale locale) {
		bundle = ResourceBundle.getBundle(bundleName, locale);
	}

	public String getLabel(String key) {
		return getMessage(key, key);
	}

	public String getMessage(String key) {
		return getMessage(key, key);
	}

	public String getMessage(String key, String defaultText) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return defaultText;
		}
	}

	public String getFormattedMessage(String key, Object[] arguments) {
		return MessageFormat.format(getMessage(key), arguments);
	}
}
