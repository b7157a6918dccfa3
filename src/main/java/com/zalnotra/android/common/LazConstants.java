/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnotra.android.common;

public class LazConstants {


}
