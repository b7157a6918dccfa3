/*
 * Final class with no members declared, so it carries no behaviour.
 */
package com.global.seller.center.growthcenter;

public final class GrowthCenterUtils {
}
