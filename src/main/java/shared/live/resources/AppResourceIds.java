/*
 * Collects some of the app's R ids under nested holders by kind: drawables, layouts, strings and
 * view ids. Code in this package can then write AppResourceIds.ViewIds.send_btn in place of
 * R.id.send_btn. Each constant takes the value of the R field with the same name.
 */
package shared.live.resources;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * A drawable id, as R.drawable gives it.
     */
    public static final class DrawableIds {
        public static final int shape_product_showing_background = R.drawable.shape_product_showing_background;
    }

    public static final class LayoutIds {
        public static final int lazada_live_input_dialog_layout = R.layout.lazada_live_input_dialog_layout;
        public static final int view_product_showing = R.layout.view_product_showing;
    }

    public static final class StringIds {
        public static final int lazlive_send_chat_hint = R.string.lazlive_send_chat_hint;
    }

    /**
     * View ids are sorted by name; findViewById returns null for an id the inflated layout does
     * not declare.
     */
    public static final class ViewIds {
        public static final int coverImageView = R.id.coverImageView;
        public static final int deletingPriceTextView = R.id.deletingPriceTextView;
        public static final int edit_text = R.id.edit_text;
        public static final int flashSaleStateView = R.id.flashSaleStateView;
        public static final int priceTextView = R.id.priceTextView;
        public static final int send_btn = R.id.send_btn;
        public static final int titleTextView = R.id.titleTextView;
    }
}
