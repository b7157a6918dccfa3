/*
 * TimelineThumbnailer is an empty class with no members beyond the default constructor.
 */
package com.taobao.tixel.api.android;

public class TimelineThumbnailer {
}
