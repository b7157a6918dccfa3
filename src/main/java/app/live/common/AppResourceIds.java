/*
 * Re-exports generated R identifiers under nested classes grouped by kind. Each constant holds the
 * value of the R field with the same name.
 */
package app.live.common;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * These are drawable ids, like those in DrawableIds, kept under their own group.
     */
    public static final class BackgroundIds {
        public static final int lazlive_dialog_bg_single_btn = R.drawable.lazlive_dialog_bg_single_btn;
        public static final int lazlive_dialog_bg_two_btns = R.drawable.lazlive_dialog_bg_two_btns;
    }

    public static final class DrawableIds {
        public static final int transparent = R.drawable.transparent;
    }

    public static final class LayoutIds {
        public static final int laz_live_anchor_start_tips = R.layout.laz_live_anchor_start_tips;
        public static final int lazlive_common_dialog_layout = R.layout.lazlive_common_dialog_layout;
        public static final int view_basket_button = R.layout.view_basket_button;
    }

    /**
     * String resources; only the ids are held here, and the text is looked up at runtime through a
     * Context.
     */
    public static final class StringIds {
        public static final int lazlive_stream_from_pc_start_title = R.string.lazlive_stream_from_pc_start_title;
        public static final int live_action_cancel = R.string.live_action_cancel;
        public static final int live_manager_item_button_copy_link = R.string.live_manager_item_button_copy_link;
        public static final int live_manager_item_button_copy_link_content = R.string.live_manager_item_button_copy_link_content;
    }

    public static final class StyleIds {
        public static final int lazlive_dialog_common_style = R.style.lazlive_dialog_common_style;
        public static final int taolive_popup_from_bottom = R.style.taolive_popup_from_bottom;
    }

    /**
     * View ids from R.id, found inside inflated layouts; generic names such as content and title
     * can occur in several layouts.
     */
    public static final class ViewIds {
        public static final int basketAnimationView = R.id.basketAnimationView;
        public static final int btns_container = R.id.btns_container;
        public static final int content = R.id.content;
        public static final int countTextView = R.id.countTextView;
        public static final int focusableView = R.id.focusableView;
        public static final int laz_anchor_live_btn = R.id.laz_anchor_live_btn;
        public static final int laz_anchor_live_cover = R.id.laz_anchor_live_cover;
        public static final int laz_anchor_live_title = R.id.laz_anchor_live_title;
        public static final int negative = R.id.negative;
        public static final int positive = R.id.positive;
        public static final int title = R.id.title;
    }
}
