/*
 * Declares an empty final class with no fields or methods.
 */
package com.global.seller.center.foundation.router;

public final class RouterConstants {
}
