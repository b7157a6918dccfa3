/*
 * Declares an empty class with no fields or methods.
 */
package com.zalnotra.android.feedgenerator.utils;

public class FeedGeneratorConstants {

}
