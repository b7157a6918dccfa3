/*
 * Repeats ids from the app's R class as constants, grouped by kind into view ids, layouts and
 * strings for Q&A list items, guideline rows, report rows and the small tab bar. Each constant has
 * the same name and value as its R entry. Renaming or removing a resource means editing the
 * matching line here, or this class stops compiling. A class of the same name in another package
 * holds the ids for the list and detail screens.
 */
package lib.messaging.ui.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * View ids: the guideline number and content, a message item's buyer, product, image,
     * question, unread mark, time and save action, and a report row's label, select box, input and
     * split.
     */
    public static final class IdRes2 {
        public static final int guide_line_item_content = R.id.guide_line_item_content;
        public static final int guide_line_item_num = R.id.guide_line_item_num;
        public static final int qa_message_item_buyer_name = R.id.qa_message_item_buyer_name;
        public static final int qa_message_item_img = R.id.qa_message_item_img;
        public static final int qa_message_item_product_name = R.id.qa_message_item_product_name;
        public static final int qa_message_item_question_title = R.id.qa_message_item_question_title;
        public static final int qa_message_item_question_unread = R.id.qa_message_item_question_unread;
        public static final int qa_message_item_save_action = R.id.qa_message_item_save_action;
        public static final int qa_message_item_time = R.id.qa_message_item_time;
        public static final int qa_report_item_input = R.id.qa_report_item_input;
        public static final int qa_report_item_label = R.id.qa_report_item_label;
        public static final int qa_report_item_select_box = R.id.qa_report_item_select_box;
        public static final int qa_report_item_split = R.id.qa_report_item_split;
        public static final int small_tab_layout = R.id.small_tab_layout;
    }

    /**
     * Layouts for guideline, message and report items and for the small tab item and tab layout.
     */
    public static final class LayoutRes2 {
        public static final int view_guide_line_item = R.layout.view_guide_line_item;
        public static final int view_qa_message_item = R.layout.view_qa_message_item;
        public static final int view_qa_report_item = R.layout.view_qa_report_item;
        public static final int view_qa_small_tab_item = R.layout.view_qa_small_tab_item;
        public static final int view_qa_small_tab_layout = R.layout.view_qa_small_tab_layout;
    }

    /**
     * Texts for the replied-on and time-ago labels.
     */
    public static final class StringRes2 {
        public static final int qa_item_replied_on = R.string.qa_item_replied_on;
        public static final int qa_time_ago = R.string.qa_time_ago;
    }
}
