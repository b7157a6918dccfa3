/*
 * Declares an empty final utility class with no fields or methods.
 */
package com.global.seller.center.container.flutter;

public final class FlutterUtils {
}
