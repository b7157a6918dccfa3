/*
 * Holds constant copies of R ids in nested groups: one layout, two strings and four views, all for
 * the live fans voucher.
 */
package ext.live.app;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * The voucher layout that the view ids below are found in.
     */
    public static final class LayoutIds {
        public static final int lazada_live_fans_voucher_layout = R.layout.lazada_live_fans_voucher_layout;
    }

    /**
     * The labels for collecting and copying a voucher.
     */
    public static final class StringIds {
        public static final int lazlive_voucher_collect = R.string.lazlive_voucher_collect;
        public static final int lazlive_voucher_copy = R.string.lazlive_voucher_copy;
    }

    public static final class ViewIds {
        public static final int collect_btn = R.id.collect_btn;
        public static final int item = R.id.item;
        public static final int voucher_desc = R.id.voucher_desc;
        public static final int voucher_title = R.id.voucher_title;
    }
}
