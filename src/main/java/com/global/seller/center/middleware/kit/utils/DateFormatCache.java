/*
 * Hands out one shared SimpleDateFormat per pattern for each of five locale choices, each kept in
 * its own static map keyed by the pattern string. Every getter locks its own map, returns the
 * stored formatter if present, and otherwise builds, stores and returns a new one, so repeated
 * calls with one pattern get the same instance.
 */
package com.global.seller.center.middleware.kit.utils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DateFormatCache {
	/**
	 * Filled lazily by getDefaultFormat and keyed by the exact pattern text, so patterns that
	 * differ only in spacing get separate entries.
	 */
	public static HashMap<String, SimpleDateFormat> defaultFormats = new HashMap<String, SimpleDateFormat>();

	public static HashMap<String, SimpleDateFormat> usFormats = new HashMap<String, SimpleDateFormat>();

	public static HashMap<String, SimpleDateFormat> englishFormats = new HashMap<String, SimpleDateFormat>();
	public static HashMap<String, SimpleDateFormat> localeFormats = new HashMap<String, SimpleDateFormat>();
	public static HashMap<String, SimpleDateFormat> chinaFormats = new HashMap<String, SimpleDateFormat>();

	public static SimpleDateFormat getDefaultFormat(String pattern) {
		synchronized (defaultFormats) {
			SimpleDateFormat format = defaultFormats.get(pattern);
			if (format == null) {
				// An invalid pattern makes the constructor throw before put, so nothing is cached
				// for it.
				format = new SimpleDateFormat(pattern);
				defaultFormats.put(pattern, format);
			}
			return format;
		}
	}

	public static SimpleDateFormat getChinaFormat(String pattern) {
		synchronized (chinaFormats) {
			SimpleDateFormat format = chinaFormats.get(pattern);
			if (format == null) {
				format = new SimpleDateFormat(pattern, Locale.CHINA);
				chinaFormats.put(pattern, format);
			}
			return format;
		}
	}

	public static SimpleDateFormat getLocaleFormat(String pattern) {
		synchronized (localeFormats) {
			SimpleDateFormat format = localeFormats.get(pattern);
			if (format == null) {
				// The default locale is read only when a pattern is first requested; changing it
				// later does not affect formatters already in localeFormats.
				format = new SimpleDateFormat(pattern, Locale.getDefault());
				localeFormats.put(pattern, format);
			}
			return format;
		}
	}

	public static SimpleDateFormat getEnglishFormat(String pattern) {
		synchronized (englishFormats) {
			SimpleDateFormat format = englishFormats.get(pattern);
			if (format == null) {
				format = new SimpleDateFormat(pattern, Locale.ENGLISH);
				englishFormats.put(pattern, format);
			}
			return format;
		}
	}

	public static SimpleDateFormat getUsFormat(String pattern) {
		synchronized (usFormats) {
			SimpleDateFormat format = usFormats.get(pattern);
			if (format == null) {
				format = new SimpleDateFormat(pattern, Locale.US);
				usFormats.put(pattern, format);
			}
			return format;
		}
	}
}
