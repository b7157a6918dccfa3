/*
 * Declares an empty class that has no fields, constants or methods.
 */
package com.zalnotra.android.feedgenerator.event;

public class FeedGeneratorEventType {
}
