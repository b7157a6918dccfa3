/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnotra.android.lottie.util;

public class LazLottieConstants {
}
