/*
 * Names the app's resource ids under three nested groups, each copying the field of the same name
 * from the generated R class. A resource renamed or removed in the resources breaks compilation
 * here.
 */
package app.feature.message.ui;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * Ids of views in the Q&A detail screen and the guide line view, plus the design library's
     * bottom sheet id.
     */
    public static final class IdRes2 {
        public static final int design_bottom_sheet = R.id.design_bottom_sheet;
        public static final int guide_line_view_close = R.id.guide_line_view_close;
        public static final int guide_line_view_list = R.id.guide_line_view_list;
        public static final int qa_detail_action = R.id.qa_detail_action;
        public static final int qa_detail_buyer_head = R.id.qa_detail_buyer_head;
        public static final int qa_detail_buyer_name = R.id.qa_detail_buyer_name;
        public static final int qa_detail_list = R.id.qa_detail_list;
        public static final int qa_detail_message_item_img = R.id.qa_detail_message_item_img;
        public static final int qa_detail_message_item_product_name = R.id.qa_detail_message_item_product_name;
        public static final int qa_detail_message_item_save_action = R.id.qa_detail_message_item_save_action;
        public static final int qa_detail_unread_num = R.id.qa_detail_unread_num;
        public static final int qa_head_spu_layout = R.id.qa_head_spu_layout;
    }

    /**
     * The two layouts the Q&A detail screen and guide line view inflate.
     */
    public static final class LayoutRes2 {
        public static final int activity_qa_detail = R.layout.activity_qa_detail;
        public static final int view_guide_line = R.layout.view_guide_line;
    }

    /**
     * Texts for the Q&A detail screen, read from R.string.
     */
    public static final class StringRes2 {
        public static final int qa_detail_miss_conversion = R.string.qa_detail_miss_conversion;
        public static final int qa_new = R.string.qa_new;
    }
}
