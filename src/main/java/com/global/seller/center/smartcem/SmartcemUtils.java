/*
 * Declares an empty final class with no fields or methods.
 */
package com.global.seller.center.smartcem;

public final class SmartcemUtils {
}
