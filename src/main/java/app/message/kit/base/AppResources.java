/*
 * Copies resource ids from the app's generated R class into two nested holders: view ids go in
 * IdRes and layout ids in LayoutRes.
 */
package app.message.kit.base;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * View ids; each value is exactly its R.id counterpart, so renaming or removing one of these
     * resources breaks the build here.
     */
    public static final class IdRes {
        public static final int empty_view = R.id.empty_view;
        public static final int error_retry_view = R.id.error_retry_view;
        public static final int error_view = R.id.error_view;
        public static final int qna_message_list_error_layout = R.id.qna_message_list_error_layout;
        public static final int qna_message_list_view = R.id.qna_message_list_view;
        public static final int qna_search_bt = R.id.qna_search_bt;
        public static final int qna_search_edit = R.id.qna_search_edit;
        public static final int qna_small_tab = R.id.qna_small_tab;
        public static final int status_hint_content = R.id.status_hint_content;
        public static final int translation_dialog_open_tip_btn_no_thanks = R.id.translation_dialog_open_tip_btn_no_thanks;
        public static final int translation_dialog_open_tip_btn_turn_on = R.id.translation_dialog_open_tip_btn_turn_on;
    }

    /**
     * Layout ids, taken from R.layout the same way.
     */
    public static final class LayoutRes {
        public static final int chatting_translation_dialog_open_tip = R.layout.chatting_translation_dialog_open_tip;
        public static final int fragment_qna_home = R.layout.fragment_qna_home;
    }
}
