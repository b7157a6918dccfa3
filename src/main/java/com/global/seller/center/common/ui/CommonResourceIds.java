package com.global.seller.center.common.ui;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, by kind: each nested class holds the ids of one R class.
 */
public final class CommonResourceIds {

    public static class id extends R.id {
    }
}
