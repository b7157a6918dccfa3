/*
 * Declares an empty public class with no fields, methods or constants.
 */
package com.zalnotra.android.compat.homepagetools;

public class EGMTRequestCode {
}
