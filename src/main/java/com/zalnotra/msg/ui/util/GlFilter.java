package com.zalnotra.msg.ui.util;

import android.text.method.LinkMovementMethod;

/**
 * Makes the links in a text view clickable.
 */
public class GlFilter extends LinkMovementMethod {

    private static GlFilter instance;

    public static GlFilter getInstance() {
        if (instance == null) {
            instance = new GlFilter();
        }
        return instance;
    }
}
