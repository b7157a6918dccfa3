/*
 * Rebuilds the router's tab list from scratch: setupTabs clears it, then adds the home, tools,
 * messages, notifications and me tabs in that order through addTab. addTab checks by reflection
 * that each fragment class can be loaded and skips the tab if not. newHome picks which home and
 * tools fragment classes are used.
 */
package com.sc.lazada.app.activity.main;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.shop.sellercenter.R;

import router.Router;

/**
 * Fills the router with the main screen's tabs: home (the new or the old home page), tools,
 * messages, notifications and me. A tab whose page this build leaves out is not shown.
 */
public class BottomBarHelper {

    public static final String TAG = "BottomBarHelper";

    public static void setupTabs(Activity activity, boolean newHome, boolean showAEPromotionData) {
        Router router = Router.getInstance();
        // Cleared first, so a repeated call replaces the tabs rather than appending a second set.
        router.getTabs().clear();
        ColorStateList textColor = ContextCompat.getColorStateList(activity, R.color.main_tab_text);
        if (newHome) {
            addTab(activity, "fragment_home_v2", "com.global.seller.center.home.SsuHomepageFragment", R.string.main_tab_home, textColor);
        } else {
            addTab(activity, "fragment_home", "com.global.seller.center.home.HomeFragment", R.string.main_tab_home, textColor);
        }
        // The tag is the same for both tools classes, so the tab keeps one name whichever home is
        // chosen.
        addTab(activity, "fragment_toos", newHome ? "com.global.seller.center.home.SsuToolsFragment"
                : "com.global.seller.center.home.ToolsFragment", R.string.main_tab_tools, textColor);
        addTab(activity, "fragment_message", "com.zalnotra.msg.ui.fragment.ConversationListFragment", R.string.main_tab_messages, textColor);
        addTab(activity, "fragment_news", "com.sc.lazada.notice.revamp.page.NotificationPageFragment", R.string.main_tab_news, textColor);
        addTab(activity, "fragment_set", "com.sc.lazada.me.revamp.FragmentMeRevamp", R.string.main_tab_me, textColor);
    }

    /**
     * Class.forName also initializes the class, so its static initializers run here. A
     * LinkageError from a class that exists but cannot link is treated the same as an absent
     * class.
     */
    public static void addTab(Activity activity, String tag, String className, int titleId, ColorStateList textColor) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            Log.i(TAG, "tab not in this build: " + className);
            return;
        }
        // Every tab gets the same two icon drawables and text color. The tag is passed twice, once
        // plain and once with a "Page_" prefix, for example "Page_fragment_news".
        Router.getInstance().addTab(tag, className, titleId,
                ContextCompat.getDrawable(activity, R.drawable.main_tab_icon),
                ContextCompat.getDrawable(activity, R.drawable.main_tab_icon_selected),
                textColor, "Page_" + tag, tag);
    }
}
