/*
 * Repeats ids from the app's R class as constants, grouped by kind into view ids, layouts and
 * strings for the Q&A message list and detail screens. Each constant has the same name and value
 * as its R entry. Renaming or removing a resource means editing the matching line here, or this
 * class stops compiling. A class of the same name in another package holds the ids for the Q&A
 * list items, guidelines and report rows.
 */
package lib.message.feature.app;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * View ids: the list's empty, error and retry states, the list and its refresh view, and the
     * parts of a detail item, such as the question, answer input, draft edit, guideline, reply and
     * report.
     */
    public static final class IdRes2 {
        public static final int empty_view = R.id.empty_view;
        public static final int error_retry_view = R.id.error_retry_view;
        public static final int error_view = R.id.error_view;
        public static final int qa_detail_item_answer_display = R.id.qa_detail_item_answer_display;
        public static final int qa_detail_item_answer_display_layout = R.id.qa_detail_item_answer_display_layout;
        public static final int qa_detail_item_answer_draft_edit = R.id.qa_detail_item_answer_draft_edit;
        public static final int qa_detail_item_answer_guide_line = R.id.qa_detail_item_answer_guide_line;
        public static final int qa_detail_item_answer_input = R.id.qa_detail_item_answer_input;
        public static final int qa_detail_item_answer_time = R.id.qa_detail_item_answer_time;
        public static final int qa_detail_item_answer_title = R.id.qa_detail_item_answer_title;
        public static final int qa_detail_item_input_layout = R.id.qa_detail_item_input_layout;
        public static final int qa_detail_item_question = R.id.qa_detail_item_question;
        public static final int qa_detail_item_reply_action = R.id.qa_detail_item_reply_action;
        public static final int qa_detail_item_report = R.id.qa_detail_item_report;
        public static final int qa_detail_item_split_line = R.id.qa_detail_item_split_line;
        public static final int qa_detail_item_time = R.id.qa_detail_item_time;
        public static final int qa_message_list = R.id.qa_message_list;
        public static final int qa_message_list_refresh = R.id.qa_message_list_refresh;
        public static final int qa_message_list_sub_title = R.id.qa_message_list_sub_title;
        /**
         * The qna_ prefix is the resource's own name, unlike the qa_ prefix on the ids around it.
         */
        public static final int qna_message_list_error_layout = R.id.qna_message_list_error_layout;
        public static final int status_hint_content = R.id.status_hint_content;
    }

    /**
     * Layouts for one detail item and for the whole message list.
     */
    public static final class LayoutRes2 {
        public static final int view_qa_message_detail_item = R.layout.view_qa_message_detail_item;
        public static final int view_qa_message_list = R.layout.view_qa_message_list;
    }

    /**
     * Texts for the draft label, the empty and error answer states, a missing question, an empty
     * list and the title.
     */
    public static final class StringRes2 {
        public static final int qa_answer_draft = R.string.qa_answer_draft;
        public static final int qa_detail_answer_empty = R.string.qa_detail_answer_empty;
        public static final int qa_detail_answer_error = R.string.qa_detail_answer_error;
        public static final int qa_detail_miss_question = R.string.qa_detail_miss_question;
        public static final int qa_list_empty = R.string.qa_list_empty;
        public static final int qa_title = R.string.qa_title;
    }
}
