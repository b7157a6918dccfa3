/*
 * Reads intent extras leniently and finds the Activity behind a dialog. Each extra getter looks up
 * the exact name first, then its lower-case form. Each returns a default or null when the intent
 * is null, the name is empty, or neither key exists.
 */
package com.sc.lazada.addproduct.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class IntentHelper {
    /**
     * Walks the ContextWrapper chain from the dialog's context down to the first Activity. For a
     * dialog built on a ContextThemeWrapper around an Activity, this takes one unwrap step. It
     * returns null for a null dialog, or when the chain ends in a context that is neither an
     * Activity nor a wrapper.
     */
    public static Activity getActivityFromDialog(Dialog dialog) {
        Activity activity = null;
        if (dialog != null) {
            Context context = dialog.getContext();
            while (activity == null && context != null) {
                if (context instanceof Activity) { //Found real Activity reference
                    activity = (Activity) context;
                } else if (context instanceof ContextWrapper) { //Search deeper if it's a ContextWrapper
                    context = ((ContextWrapper) context).getBaseContext();
                } else { // Not context, return null
                    context = null;
                }
            }
        }
        return activity;
    }

    /**
     * Accepts a Boolean extra, or a String read with Boolean.parseBoolean, where "TRUE" gives true
     * and "yes" gives false. Any other type, or a missing key, yields defaultValue.
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        boolean result = defaultValue;
        if (intent != null && !TextUtils.isEmpty(name)) {
            Bundle bundle = intent.getExtras();
            Object obj = null;
            if (intent.hasExtra(name)) {
                obj = bundle.get(name);
            } else if (intent.hasExtra(name.toLowerCase())) {
                obj = bundle.get(name.toLowerCase());
            }
            if (obj instanceof Boolean) {
                return (boolean) obj;
            } else if (obj instanceof String) {
                return Boolean.parseBoolean((String) obj);
            }
        }

        return result;

    }

    @Nullable
    public static String getStringExtra(Intent intent, String name) {
        if (intent != null && !TextUtils.isEmpty(name)) {
            if (intent.hasExtra(name)) {
                return intent.getStringExtra(name);
            } else if (intent.hasExtra(name.toLowerCase())) {
                return intent.getStringExtra(name.toLowerCase());
            }
        }
        return null;
    }
}
