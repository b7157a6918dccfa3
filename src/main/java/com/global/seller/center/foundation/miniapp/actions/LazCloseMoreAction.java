/*
 * A title-bar block with "more" and close buttons in one rounded container, plus the menu dialog
 * that opens from "more". b inflates the container once, sets up tracked click handlers on both
 * buttons and registers a local broadcast receiver. Location start and end broadcasts start or
 * stop a blinking "more" button and add or remove the app id in the static locatingApps map; f can
 * then resume blinking for that app, and g leaves the "more" icon alone while the app is in the
 * map. e stops blinking and unregisters the receiver, and f registers it again. showMenu builds
 * its items from page state, shareEnabled and isSpecialApp.
 */
package com.global.seller.center.foundation.miniapp.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.miniapp.RuntimeConfig;
import utils.CommonUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.MiniAppMenu;
import com.alibaba.triver.kit.widget.action.BaseTitleAction;
import com.global.seller.center.foundation.miniapp.dialog.MenuDialogClickListener;
import com.global.seller.center.foundation.miniapp.dialog.MenuItem;
import com.global.seller.center.foundation.miniapp.dialog.MiniAppMenuDialog;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import params.StartParamKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LazCloseMoreAction extends BaseTitleAction implements
        ICloseableAction, IMenuAction, MiniAppMenu.SelectMenuListener {

    public static final String TAG = "LazCloseMoreAction";
    public ImageView moreButton;
    public ImageView closeButton;
    public View menuDivider;
    /**
     * Set only by createMenu; hideMenu and hideExtraView act on it only after a menu has been
     * created.
     */
    public MiniAppMenu menu = null;
    public MiniAppMenu.a_2 menuManager = new MiniAppMenu.a_2();
    /**
     * Last theme given to g, reused by stopBlinkAnimation when it restores the "more" icon.
     */
    public String theme;
    public Page page;
    public LinearLayout containerLayout;
    public Context context;
    public ITitleView titleView;
    /**
     * Keyed by item key, so a second listener with the same key replaces the first.
     */
    public Map<String, OnMenuItemClickListener> customItems = new HashMap<>();
    /**
     * When null, the close button finishes the hosting Activity instead.
     */
    public View.OnClickListener closeClickListener;
    public boolean shareEnabled = true;
    /**
     * Set whether or not a menu exists, so createMenu can apply it to menus built later.
     */
    public boolean extraViewHidden;
    public View rootView;
    // 使用static变量按appId保存定位状态，页面重建后依然会播放更多按钮动画
    public static Map<String, Boolean> locatingApps = new HashMap<>();

    /**
     * Handles only the two location actions and ignores any other action.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "location_broadcast_start")) {
                startBlinkAnimation();
                // If the page or app is missing, the button still blinks, but the state is not
                // recorded for a rebuild.
                if (page != null && page.getApp() != null) {
                    locatingApps.put(page.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), "location_broadcast_end")) {
                stopBlinkAnimation();
                if (page != null && page.getApp() != null) {
                    locatingApps.remove(page.getApp().getAppId());
                }
            }

        }
    };

    /**
     * The title view is used to look up the IHomeAction passed into the button-hit tracking.
     */
    public LazCloseMoreAction(ITitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onBindPage(Page page) {
        this.page = page;

        if (page != null && CommonUtils.isSpecialAppId(page.getApp().getAppId())) {
            menuManager.g(IMenuAction.MENU_TYPE.COMPLAINTS);
        }
    }

    @Override
    public View b(Context context) {
        // The context is refreshed on every call, but the views, listeners and receiver are set up
        // only on the first call.
        this.context = context;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.laz_close_more_div, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);

            containerLayout = (LinearLayout) rootView.findViewById(R.id.more_close_div);
            containerLayout.setBackgroundResource(R.drawable.laz_round_horizon_border_more);

            containerLayout.setOrientation(LinearLayout.HORIZONTAL);
            closeButton = containerLayout.findViewById(R.id.right_close);
            moreButton = containerLayout.findViewById(R.id.menu);

            menuDivider = containerLayout.findViewById(R.id.menu_divider);

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The analytics hit is sent on every tap; the menu opens only when page and
                    // titleView exist and RuntimeConfig is enabled.
                    Map<String, String> args = new UTOriginalCustomHitBuilder(
                            "miniapp_page",
                            2101,
                            "miniapp_more",
                            null, null, null
                    ).build();
                    UTAnalytics.getInstance().getDefaultTracker().send(args);
                    if (page != null && titleView != null) {
                        if (RuntimeConfig.getInstance().isEnabled()) {
                            CommonUtils.trackButtonHit(page, "More",
                                    Pair.create("miniapp_object_type", getOpenObjectType(page, titleView.getAction(IHomeAction.class)))
                            );
                            showMenu();
                        }
                    }
                }
            });


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> args = new UTOriginalCustomHitBuilder(
                            "miniapp_page",
                            2101,
                            "miniapp_close",
                            null, null, null
                    ).build();
                    UTAnalytics.getInstance().getDefaultTracker().send(args);
                    if (page != null) {
                        CommonUtils.trackButtonHit(page, "Close",
                                Pair.create("miniapp_object_type", getCloseObjectType(page, titleView.getAction(IHomeAction.class)))
                        );
                    }
                    // If no listener is set and the context is not an Activity, a close tap is
                    // tracked but nothing closes.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(view);
                    } else {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }

                }
            });

            menuManager.j(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction("location_broadcast_start");
            filter.addAction("location_broadcast_end");
            // Registered only together with the first view creation, so later calls to b do not
            // register it twice.
            LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, filter);
        }
        return rootView;
    }

    @Override
    public void e() {
        // Stops blinking first, then unregisters, so no more location broadcasts arrive.
        stopBlinkAnimation();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(locationReceiver);
    }

    @Override
    public void f() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("location_broadcast_start");
        filter.addAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, filter);
        // Resumes blinking if the static map still holds this app id, for example when location
        // started before the page was rebuilt.
        if (page != null && locatingApps.get(page.getApp().getAppId()) != null) {
            startBlinkAnimation();
        }
    }

    public final void startBlinkAnimation() {
        if (moreButton != null) {
            // Fades from opaque to invisible in 400 ms and then back, without end, so one full
            // blink takes 800 ms.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            moreButton.startAnimation(animation);
        }
    }

    public final void stopBlinkAnimation() {
        if (moreButton != null) {
            Animation animation = moreButton.getAnimation();
            if (animation != null) {
                // The animation is not cut off at once: the first repeat callback only sets the
                // flag, and the second clears the animation. Blinking therefore ends between about
                // 400 and 800 ms later. The listener replaces any earlier one, and nothing happens
                // if no animation is running.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public boolean repeated;
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (repeated) {
                            moreButton.clearAnimation();
                            // Restores the icon chosen by c using the theme stored by the last g
                            // call.
                            moreButton.setImageResource(c(theme) ?
                                    R.drawable.garbero_miniapp_bar_more_dark : R.drawable.garbero_miniapp_bar_more_light);
                        } else {
                            repeated = true;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideMenu() {
        if (menu != null) {
            menu.hide();
        }
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void g(String theme) {
        // The theme is stored even before the view exists; styling is applied only once
        // containerLayout has been built.
        this.theme = theme;
        if (containerLayout != null) {
            containerLayout.setBackgroundResource(c(theme) ? R.drawable.laz_round_horizon_border_more_dark : R.drawable.laz_round_horizon_border_more);
            closeButton.setImageResource(c(this.theme) ? R.drawable.garbero_miniapp_bar_close_dark : R.drawable.garbero_miniapp_bar_close_light);
            // 如果在定位, 则不设置更多按钮图标
            if (moreButton != null && (page == null || locatingApps.get(page.getApp().getAppId()) == null)) {
                moreButton.setImageResource(c(this.theme) ? R.drawable.garbero_miniapp_bar_more_dark : R.drawable.garbero_miniapp_bar_more_light);
            }
        }
    }

    @Override
    public void hideExtraView() {
        if (menu != null) {
            menu.a();
        }
        extraViewHidden = true;
    }


    @Override
    public void onSelectMenu(MiniAppMenu.b_2 menuItem) {
        handleSelectMenu(menuItem);
    }

    public void handleSelectMenu(MiniAppMenu.b_2 menuItem) {
    }

    @Override
    public void addCustomItem(String key, String name, IMenuAction.OnMenuItemClickListener listener) {
        // The item goes to menuManager even when the key is empty or the listener is null; only
        // storing the listener is skipped.
        menuManager.d(key, name, IMenuAction.MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(key) && listener != null) {
            customItems.put(key, listener);
        }
    }

    @Override
    public void addCustomItem(String key, int stringResId, IMenuAction.OnMenuItemClickListener listener) {
        menuManager.c(key, stringResId, IMenuAction.MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(key) && listener != null) {
            customItems.put(key, listener);
        }
    }

    @Override
    public void addItem(IMenuAction.MENU_TYPE type) {
    }

    /**
     * Reads two optional parts of the start map: a "menuExtra" object with a "title" and a "list"
     * array, and a "menuList" array. Each entry supplies name, logo, openUrl and eventName
     * strings, which are null when missing. Any exception, such as a value of the wrong JSON type,
     * is swallowed, so the first bad entry ends all further processing.
     */
    public final void loadMenuItems(Map<String, Object> startMap) {
        if (startMap != null) {
            try {
                JSONObject extraMenus = (JSONObject) startMap.get("menuExtra");
                if (extraMenus != null) {
                    JSONArray items = extraMenus.getJSONArray("list");
                    // The extra part is used only when its list is non-empty, while menuList is
                    // handled even when it is empty.
                    if (items != null && !items.isEmpty()) {
                        menuManager.i();
                        menuManager.l(extraMenus.getString("title"));
                        for (int index = 0; index < items.size(); index++) {
                            JSONObject menuItemObj = items.getJSONObject(index);
                            menuManager.b(
                                    menuItemObj.getString("name"),
                                    menuItemObj.getString("logo"),
                                    menuItemObj.getString("openUrl"),
                                    menuItemObj.getString("eventName"), false
                            );
                        }
                    }
                }
                JSONArray menuItems = (JSONArray) startMap.get("menuList");
                // Only a null check here, so menuManager.h runs for an empty menuList as well.
                if (menuItems != null) {
                    menuManager.h();
                    for (int index = 0; index < menuItems.size(); index++) {
                        JSONObject menuItemObj = menuItems.getJSONObject(index);
                        menuManager.a(
                                menuItemObj.getString("name"),
                                menuItemObj.getString("logo"),
                                menuItemObj.getString("openUrl"),
                                menuItemObj.getString("eventName"), false
                        );
                    }
                }

            } catch (Exception e) {
            }
        }
    }

    public final MiniAppMenu createMenu() {
        // Needs a bound page; the cached action-sheet data is reloaded every time a menu is
        // created.
        ActionSheetCache cache = page.getApp().getData(ActionSheetCache.class);
        if (cache != null) {
            loadMenuItems(cache.getData());
        }
        MiniAppMenu newMenu = menuManager.e(context, page);
        menu = newMenu;
        if (newMenu != null) {
            // The stored extraViewHidden flag decides which of the two calls the new menu gets.
            if (extraViewHidden) {
                newMenu.a();
            } else {
                newMenu.b();
            }
        }
        return menu;
    }

    @Override
    public void showMenu() {
        // The dialog needs a support fragment manager, so with any other context nothing is shown.
        if (context instanceof FragmentActivity) {
            List<MenuItem> menuItems = new ArrayList<>();
            // Item order is Home (only off the home page), add-to-desktop (always), Share (if
            // enabled), then Settings (unless isSpecialApp). For example, the home page of a
            // special app with sharing enabled shows just add-to-desktop and Share.
            if (!page.isHomePage()) {
                menuItems.add(new MenuItem(R.string.laz_uik_menu_name_home, R.drawable.menu_icon_home, IMenuAction.MENU_TYPE.HOME) );
            }
            menuItems.add(new MenuItem(R.string.menu_add_desktop, R.drawable.menu_icon_desktop, IMenuAction.MENU_TYPE.CUSTOM) );
            if (shareEnabled) {
                menuItems.add(new MenuItem(R.string.laz_uik_menu_name_share, R.drawable.menu_icon_share, IMenuAction.MENU_TYPE.SHARE) );
            }
            if (!isSpecialApp(page.getApp().getAppId())) {
                menuItems.add(new MenuItem(R.string.laz_uik_menu_name_settings, R.drawable.menu_icon_settings, IMenuAction.MENU_TYPE.AUTHORIZE_SETTING) );
            }

            new MiniAppMenuDialog.MenuDialogBuilder()
                    .setTitle(page.getApp().getAppName())
                    .setItems(menuItems)
                    .setClickListener(new MenuDialogClickListener() {
                        @Override
                        public void onItemClick(MiniAppMenuDialog dialog, MenuItem item) {
                            Map<String,String> extraParams = new HashMap<>();
                            extraParams.put("mini_app_id",page.getApp().getAppId());
                            // Only HOME and SHARE trigger an action; the other items just close
                            // the dialog.
                            switch (item.type){
                                case HOME:
                                    MiniAppTracker.MiniAppPageTrack.trackBackHome(extraParams);
                                    // A HOME_ACTION start parameter of "back", in any letter case,
                                    // exits the app; any other value, including a missing one,
                                    // pops to the home page.
                                    if("back".equalsIgnoreCase(page.getApp().getStartParams().getString(StartParamKeys.HOME_ACTION))){
                                        page.getApp().exit();
                                    }else{
                                        page.getApp().popToHome();
                                    }
                                    break;
                                case SHARE:
                                    sendShareEvent();
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .show(((FragmentActivity) context).getSupportFragmentManager(),"");
        }
    }


    private String getOpenObjectType(Page page, IHomeAction homeAction) {
        // Open and close tracking both get the same h(page, homeAction) result.
        return h(page, homeAction);
    }

    private String getCloseObjectType(Page page, IHomeAction homeAction) {
        return h(page, homeAction);
    }

    @Override
    public void removeItem(IMenuAction.MENU_TYPE type) {
        // A null type is ignored, so menuManager is never called with null.
        if (type == null) {
            return;
        }
        menuManager.g(type);
    }

    @Override
    public void resetMenu() {
    }

    public void disableShare() {
        shareEnabled = false;
    }

    public boolean isSpecialApp(String appId) {
        // With clientParams present, only appSourceTag == 1 counts and appChannel is ignored;
        // otherwise appChannel == 5 decides. getIntValue yields 0 for a missing key, so missing
        // values give false. For example, {"clientParams":{"appSourceTag":2},"appChannel":5}
        // returns false.
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId));
        if (appModel != null && appModel.getExtendInfos() != null) {
            JSONObject extInfo = appModel.getExtendInfos();
            JSONObject client = extInfo.getJSONObject("clientParams");
            if (client != null) {
                return 1 == client.getIntValue("appSourceTag");
            }
            return 5 == extInfo.getIntValue("appChannel");
        }
        return false;
    }

    public void sendShareEvent() {
        if (page != null) {
            // Sends the event with an empty JSON payload and does nothing when no page is bound.
            page.getApp().sendGlobalEvent("onShare", new JSONObject());
        }
    }
}
