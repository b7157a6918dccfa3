/*
 * Handles toolbar clicks by turning the back button into Activity.onBackPressed and menu item ids
 * into in-app navigation through NavRouter. Each fixed destination gets an spm query value built
 * from the page's tracking name and a short label derived from its url, while a link carried in a
 * menu item's intent is opened without spm. The share item instead sends a local broadcast with
 * the intent's link. Navigation happens only when the context is an Activity that is not
 * finishing.
 */
package com.zalnotra.android.compat.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.ILazPageUserTrack;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.nav.NavRouter;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTPageHitHelper;

public class LazToolbarDefaultListener implements LazToolbar.OnLazToolbarAction {
    private Context context;

    public LazToolbarDefaultListener(Context context) {
        this.context = context;
    }

    private void broadcastMenuClickEvent(String action, String link) {
        Intent intent = new Intent(action);
        intent.putExtra("link", link);
        // Goes through the application's LocalBroadcastManager, so only receivers inside this app
        // registered for the action get it.
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    private void forward(String url) {
        forwardWithSpm(url, getSpmValue(context, url));
    }
    
    private void forwardWithSpm(String url, String spm) {
        // Silently skipped for an empty url, a non-Activity context or a finishing Activity; an
        // empty spm opens the url unchanged.
        if (!TextUtils.isEmpty(url) && context instanceof Activity && !((Activity)context).isFinishing()) {
            if (TextUtils.isEmpty(spm)) {
                NavRouter.from(context, url).start();
            } else {
                NavRouter.from(context, url).appendQueryParameter("spm", spm).start();
            }
        }
    }

    public static String getNeedHelpUrl() {
        // The remote config key ends with the current environment country's code; a missing or
        // empty value falls back to the help chat page on that country's domain.
        String url = OrangeConfig.getInstance().getConfig("feedback", "feedback_tip_link_" + I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode(), null);
        return TextUtils.isEmpty(url) ? getDefaultUrl() : url;
    }

    private static String getDefaultUrl() {
        String domain = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getDomain("lazada");
        return String.format("https://www.%s/help/chat/", domain);
    }
    
    /**
     * Builds "a211g0.<tag>.top.<label>", where tag is the page's spm-B when the context provides
     * one, else the current tracked page name, else the context's class name, else "unknown".
     */
    private String getSpmValue(Context context, String url) {
        String tag;
        if (context instanceof ILazPageUserTrack) {
            tag = ((ILazPageUserTrack)context).getPageSpmB();
        } else {
            String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (!TextUtils.isEmpty(currentPageName)) {
                tag = currentPageName;
            } else if (context != null) {
                tag = context.getClass().getSimpleName();
            } else {
                tag = "unknown";
            }
        }
        // Known destination urls map to short labels, and any other url, including the home tab
        // url, is labelled home; for example, the searchbox url from an ILazPageUserTrack page
        // with spm-B "b" gives "a211g0.b.top.search".
        if ("http://native.m.zalnotra.com/shopping_cart".equals(url)) {
            url = "cart";
        } else if ("http://native.m.zalnotra.com/maintab?tab=ACCOUNT".equals(url)) {
            url = "account";
        } else if ("http://native.m.zalnotra.com/searchbox".equals(url)) {
            url = "search";
        } else if ("lazada://sg/inbox".equals(url)) {
            url = "message";
        } else if ("http://native.m.zalnotra.com/maintab?tab=CATEGORY".equals(url)) {
            url = "categories";
        } else if (getNeedHelpUrl().equals(url)) {
            url = "helpcenter";
        } else if ("http://native.m.zalnotra.com/feedback".equals(url)) {
            url = "feedback_page";
        } else {
            url = "home";
        }
        return String.format("%s.%s.top.%s", "a211g0", tag, url);
    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * 返回按钮被点击
     */
    @Override
    public void onNavigationClick(View view) {
        // Ignored when the context is not an Activity or is already finishing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.onBackPressed();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = item.getIntent();
        int id = item.getItemId();
        // Any item except share whose intent carries a non-empty link opens that link first,
        // bypassing the fixed id-based destinations below.
        if (intent != null && id != R.id.laz_ui_item_share) {
            if (interceptMenuIntentAction(intent)) return true;
        }
        if (id == R.id.laz_ui_item_search) {
            forward("http://native.m.zalnotra.com/searchbox");
            return true;
        } else if (id == R.id.laz_ui_item_cart) {
            forward("http://native.m.zalnotra.com/shopping_cart");
            return true;
        } else if (id == R.id.laz_ui_item_home) {
            forward("http://native.m.zalnotra.com/maintab?tab=HOME");
            return true;
        } else if (id == R.id.laz_ui_item_categories) {
            forward("http://native.m.zalnotra.com/maintab?tab=CATEGORY");
            return true;
        }  else if (id == R.id.laz_ui_item_message) {
            forward("lazada://sg/inbox");
            return true;
        } else if (id == R.id.laz_ui_item_account) {
            forward("http://native.m.zalnotra.com/maintab?tab=ACCOUNT");
            return true;
        } else if (id == R.id.laz_ui_item_help) {
            forward(getNeedHelpUrl());
            return true;
        } else if (id == R.id.laz_ui_item_user_feedback) {
            forward("http://native.m.zalnotra.com/feedback");
            return true;
        } else if (id == R.id.laz_ui_item_share) {
            // Share always consumes the click; the broadcast carries an empty link when the item
            // has no intent.
            broadcastMenuClickEvent("laz_menu_share_click_event", intent != null ? intent.getStringExtra("link") : "");
            return true;
        }
        return false;
    }

    /**
     * Returns true whenever the link is non-empty, even if forwardWithSpm then skips navigation
     * because the context is not a usable Activity.
     */
    public boolean interceptMenuIntentAction(Intent intent) {
        if (intent != null) {
            String link = intent.getStringExtra("link");
            if (!TextUtils.isEmpty(link)) {
                forwardWithSpm(link, null);
                return true;
            }
        }
        return false;
    }
}
