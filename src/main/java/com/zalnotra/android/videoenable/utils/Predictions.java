package com.zalnotra.android.videoenable.utils;

/**
 * Argument checks: a null where a value is required fails at once.
 */
public class Predictions {
    public static <T> T notNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
