package com.global.seller.center.products;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class ProductsRes {

    public static class ColorRes extends R.color {
    }

    public static class StringRes2 extends R.string {
    }
}
