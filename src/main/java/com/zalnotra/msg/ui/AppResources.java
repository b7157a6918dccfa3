/*
 * Exposes a chosen set of the app's generated resource ids as constants, with one nested class per
 * resource kind: colors, drawables, view ids, layouts and strings. Each constant holds the same
 * int as the R field of the same name. Callers can therefore refer to these ids through this class
 * instead of through R directly. The class is final, and its nested classes hold only static
 * fields.
 */
package com.zalnotra.msg.ui;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    public static final class ColorRes2 {
        /**
         * Each field is an id to hand to the resources or a view, not the resource itself.
         * Resolving it still needs a Context's resources.
         */
        public static final int chatting_item_coi_dialog_send_disable = R.color.chatting_item_coi_dialog_send_disable;
        public static final int chatting_item_coi_dialog_send_enable = R.color.chatting_item_coi_dialog_send_enable;
    }

    public static final class DrawableRes2 {
        public static final int shape_chat_coi_dialog_btn_clicked = R.drawable.shape_chat_coi_dialog_btn_clicked;
        public static final int shape_chat_coi_dialog_btn_normal = R.drawable.shape_chat_coi_dialog_btn_normal;
    }

    public static final class IdRes2 {
        /**
         * These ids are only found with findViewById on a view inflated from a layout that
         * contains them.
         */
        public static final int dialog_complete = R.id.dialog_complete;
        public static final int dialog_edittext = R.id.dialog_edittext;
    }

    public static final class LayoutRes2 {
        public static final int chatting_dialog_ae_coi_send_message = R.layout.chatting_dialog_ae_coi_send_message;
    }

    /**
     * String ids are ints to pass to getString or setText, not the text itself.
     */
    public static final class StringRes2 {
        public static final int global_im_ae_tpc_item_count = R.string.global_im_ae_tpc_item_count;
        public static final int global_im_confirm_order_address = R.string.global_im_confirm_order_address;
        public static final int global_im_confirm_order_contact_name = R.string.global_im_confirm_order_contact_name;
        public static final int global_im_confirm_order_edit = R.string.global_im_confirm_order_edit;
        public static final int global_im_confirm_order_mobile_phone = R.string.global_im_confirm_order_mobile_phone;
        public static final int global_im_confirm_order_orderid = R.string.global_im_confirm_order_orderid;
        public static final int global_im_confirm_order_tip = R.string.global_im_confirm_order_tip;
        public static final int global_im_confirm_order_total_count = R.string.global_im_confirm_order_total_count;
        public static final int im_message_rtm_card_order_status = R.string.im_message_rtm_card_order_status;
    }
}
