/*
 * Checks that fail at once: checkState throws IllegalStateException when false, and checkNotNull
 * throws NullPointerException on null or otherwise returns the reference for inline assignment.
 */
package com.zalnotra.android.lottie.util;

public class LazPreconditions {

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
