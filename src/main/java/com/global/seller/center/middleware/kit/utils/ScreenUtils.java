package com.global.seller.center.middleware.kit.utils;

/**
 * Screen sizes and dp conversion; the same as DisplayUtils.
 */
public class ScreenUtils extends DisplayUtils {
}
