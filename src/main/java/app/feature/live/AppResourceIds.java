/*
 * Names the app's resource ids under four nested groups, and each constant copies the field of the
 * same name from the app's generated R class. Because each value is read from R, a renamed or
 * removed resource fails compilation here rather than at run time. Nothing in these classes
 * computes or checks a value, and the ids are only as stable as the build that generates R.
 */
package app.feature.live;

import com.shop.sellercenter.R;

/**
 * The app's resource ids, grouped by kind.
 */
public final class AppResourceIds {

    /**
     * Backgrounds for the foreshow and live states, an icon for the live state, and one image for
     * the replay state. Together with the state strings they cover three live states.
     */
    public static final class DrawableIds {
        public static final int bg_live_state_foreshow = R.drawable.bg_live_state_foreshow;
        public static final int bg_live_state_live = R.drawable.bg_live_state_live;
        public static final int icon_live_state_live = R.drawable.icon_live_state_live;
        public static final int lazlive_live_state_replay = R.drawable.lazlive_live_state_replay;
    }

    /**
     * The three layouts the live list screen and its copy-link popup are inflated from. Each value
     * comes from R.layout.
     */
    public static final class LayoutIds {
        public static final int item_live_anchor_mgr_live_list = R.layout.item_live_anchor_mgr_live_list;
        public static final int laz_anchor_live_mgr = R.layout.laz_anchor_live_mgr;
        public static final int lazlive_popup_pc_stream_copy_link_successfully = R.layout.lazlive_popup_pc_stream_copy_link_successfully;
    }

    /**
     * The texts include the three live-state labels, a pair of confirm and cancel actions, and the
     * title, summary and cancel for a "not show again" check.
     */
    public static final class StringIds {
        public static final int lazlive_anchor_share_upcoming = R.string.lazlive_anchor_share_upcoming;
        public static final int lazlive_share_panel_title = R.string.lazlive_share_panel_title;
        public static final int live_action_cancel = R.string.live_action_cancel;
        public static final int live_action_ok = R.string.live_action_ok;
        public static final int live_anchor_manager_delete_item = R.string.live_anchor_manager_delete_item;
        public static final int live_anchor_manager_follower_info = R.string.live_anchor_manager_follower_info;
        public static final int live_check_not_show_again_cancel = R.string.live_check_not_show_again_cancel;
        public static final int live_check_not_show_again_summary = R.string.live_check_not_show_again_summary;
        public static final int live_check_not_show_again_title = R.string.live_check_not_show_again_title;
        public static final int live_state_foreshow = R.string.live_state_foreshow;
        public static final int live_state_live = R.string.live_state_live;
        public static final int live_state_replay = R.string.live_state_replay;
    }

    /**
     * View ids are looked up with findViewById in the inflated layouts. An id only finds a view if
     * the layout being searched declares it.
     */
    public static final class ViewIds {
        public static final int avatarImageView = R.id.avatarImageView;
        public static final int backButton = R.id.backButton;
        public static final int cancelBtn = R.id.cancelBtn;
        public static final int continueButton = R.id.continueButton;
        public static final int copy_link_btn = R.id.copy_link_btn;
        public static final int emptyView = R.id.emptyView;
        public static final int entryTipsBtn = R.id.entryTipsBtn;
        public static final int followerInfo = R.id.followerInfo;
        public static final int item = R.id.item;
        public static final int laz_create_foreshow = R.id.laz_create_foreshow;
        public static final int laz_create_live = R.id.laz_create_live;
        public static final int liveCheckIv = R.id.liveCheckIv;
        public static final int liveTimeTextView = R.id.liveTimeTextView;
        public static final int live_check_tips_layout = R.id.live_check_tips_layout;
        public static final int my_live_list = R.id.my_live_list;
        public static final int nameTextView = R.id.nameTextView;
        public static final int setReminderButton = R.id.setReminderButton;
        public static final int shareButton = R.id.shareButton;
        public static final int startButton = R.id.startButton;
        public static final int stateTextView = R.id.stateTextView;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int titleTextView = R.id.titleTextView;
    }
}
