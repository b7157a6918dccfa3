/*
 * Copies R resource ids into nested holder classes grouped by kind, so message-kit code can refer
 * to them through AppResources. Each constant equals the R field of the same name.
 */
package module.message.ui.kit;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResources {

    /**
     * Drawable ids.
     */
    public static final class DrawableRes {
        public static final int shape_dialog_star_tag_grey_background = R.drawable.shape_dialog_star_tag_grey_background;
        public static final int shape_item_background_dotted = R.drawable.shape_item_background_dotted;
    }

    /**
     * View ids, read from R.id.
     */
    public static final class IdRes2 {
        public static final int dialog_complete_btn = R.id.dialog_complete_btn;
        public static final int dialog_recyclerview = R.id.dialog_recyclerview;
        public static final int dialog_user_icon = R.id.dialog_user_icon;
        public static final int dialog_user_img1 = R.id.dialog_user_img1;
        public static final int dialog_user_img2 = R.id.dialog_user_img2;
        public static final int dialog_user_name = R.id.dialog_user_name;
        public static final int item_star_check = R.id.item_star_check;
        public static final int item_star_content = R.id.item_star_content;
        public static final int item_star_icon = R.id.item_star_icon;
        public static final int item_star_root = R.id.item_star_root;
    }

    /**
     * Layout ids, read from R.layout.
     */
    public static final class LayoutRes2 {
        public static final int chatting_dialog_select_color_tags = R.layout.chatting_dialog_select_color_tags;
        public static final int chatting_dialog_select_colors_tags_item = R.layout.chatting_dialog_select_colors_tags_item;
    }
}
