/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.global.seller.center.growthcenter;

public class GrowthCenterHelper {
}
