/*
 * Final class with no members, declaring no constants or behavior.
 */
package com.global.seller.center.business.dynamic.framework;

public final class FrameworkConstants {
}
