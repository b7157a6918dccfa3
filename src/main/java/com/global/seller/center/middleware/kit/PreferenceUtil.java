package com.global.seller.center.middleware.kit;

import prefs.UserPreferences;

/**
 * The app's preferences (getInstance, getDefault) and each seller's own (forUser).
 */
public class PreferenceUtil extends UserPreferences {
}
