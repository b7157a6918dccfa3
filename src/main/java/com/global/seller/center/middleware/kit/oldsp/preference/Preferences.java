/*
 * Extends SharedPreferences with one-call put, remove and clear methods, each reporting a boolean
 * result, next to the inherited read methods.
 */
package com.global.seller.center.middleware.kit.oldsp.preference;

import android.content.SharedPreferences;

/**
 * Adds more convenient setter methods to the standard SharedPreferences
 *
 */
public interface Preferences extends SharedPreferences {

    boolean putBoolean(String key, boolean value);

    boolean putInt(String key, int value);

    boolean putFloat(String key, float value);

    boolean putLong(String key, long value);

    boolean putString(String key, String value);

    boolean remove(String key);

    boolean clear();

}
