/*
 * Builds the title-bar capsule with a close button and a "more" button, and drives the popup menu
 * that the more button opens. createView inflates the capsule once, wires both clicks, widens
 * their tap areas and registers a local receiver for location start and end broadcasts; onPause
 * and onDestroy unregister that receiver and onResume registers it again. Menu entries build up in
 * one shared builder through bindPage, addItem, addCustomItem, removeItem and menuList parameters.
 * showMenu either hands off to a proxy menu or builds a fresh popup, and any selection returns
 * through onSelectMenu to handleMenuSelection. A static map of app ids with location active is
 * shared by all instances, so a resumed or re-themed bar can bring back the blinking location
 * icon.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.basic.api.AddToDesktopBridgeExtension;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.model.ActionSheetCache;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IMenuProxy;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.triver.kit.api.widget.IMenu;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.IHomeAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.IGarberoTitleBarProxy;
import com.alibaba.triver.utils.CommonUtils;
import velreria.model.AppModelUtils;
import kitconfig.KitConfig;
import kitutil.AppUrlHelper;
import app.util3.CommonUtils2;
import app.util3.TalrenorAppHelper;
import app.util3.ResourceStrings;
import app.util3.ToastUtils2;
import app.favor2.FavorApi;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关闭和更多按钮的action
 */
public class PriCloseMoreAction extends PageTypeAction implements ICloseableAction, IMenuAction, PriMenu.SelectMenuListener {

    /**
     * Capsule that holds both icons; applyTheme swaps its background, and it is the view that
     * receives the enlarged-tap TouchDelegate.
     */
    public RelativeLayout moreCloseDiv;
    public ImageView closeIcon;
    public ImageView menuIcon;
    public View menuDivider;
    public boolean extraViewHidden;
    /**
     * Shared builder that collects menu entries across addItem, removeItem, addCustomItem and
     * addMenuFromParams; every popup built by createPopupMenu reflects whatever it holds at that
     * moment.
     */
    public PriMenu.PriMenuBuilder menuBuilder;
    /**
     * Keyed by item title, so a later custom item with the same title replaces the earlier
     * listener; consulted only for CUSTOM items that have no link.
     */
    public Map<String, OnMenuItemClickListener> customItemListeners = new HashMap<>();
    /**
     * Last theme given to applyTheme, read again by the blink and reset paths so swapped icons
     * match the current style; null until applyTheme runs.
     */
    public String theme;
    /**
     * Set in createView; the lifecycle methods and broadcast registration use it, so createView
     * has to run before onResume, onPause or onDestroy.
     */
    public Context context;
    public Page page;
    public View rootView;
    /**
     * When set, replaces the default close behaviour of finishing the Activity.
     */
    public View.OnClickListener closeClickListener;
    /**
     * Most recent popup from createPopupMenu, kept to block a second show while it is visible and
     * to dismiss it after a selection.
     */
    public PriMenu popupMenu;
    public ITitleView titleView;

    //当前处于定位状态的应用appId
    public static Map<String, Boolean> locationActiveApps = new HashMap<>();

    /**
     * A builder from the title-bar proxy is preferred; a plain builder is created when the proxy
     * is absent or returns null.
     */
    public PriCloseMoreAction(ITitleView titleView) {
        if (RVProxy.get(IGarberoTitleBarProxy.class) != null) {
            menuBuilder = RVProxy.get(IGarberoTitleBarProxy.class).getPriMenuBuilder();
        }
        if (menuBuilder == null) {
            menuBuilder = new PriMenu.PriMenuBuilder();
        }

        this.titleView = titleView;
    }

    /**
     * For special app ids, drops the report and comment entries from the builder; the app is
     * assumed non-null once a page is given.
     */
    @Override
    public void bindPage(final Page page) {
        this.page = page;
        if (null != page) {
            String appId = page.getApp().getAppId();
            if (CommonUtils2.isSpecialAppId(appId)) {
                menuBuilder.removeCommonMenu(MENU_TYPE.COMPLAINTS);//举报入口
                menuBuilder.removeCommonMenu(MENU_TYPE.COMMENT);//评价入口

            }
        }
    }

    /**
     * Inflates and wires the capsule only on the first call; later calls return the cached root
     * but still replace the stored context.
     */
    @Override
    public View createView(Context context) {
        this.context = context;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.garbero_close_more_div, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(params);

            moreCloseDiv = (RelativeLayout)rootView.findViewById(R.id.more_close_div);
            // Starts with the light background; applyTheme switches it once a theme is known.
            moreCloseDiv.setBackgroundResource(R.drawable.garbero_round_horizon_border_more);
            closeIcon = (ImageView) moreCloseDiv.findViewById(R.id.right_close);
            menuIcon = (ImageView) moreCloseDiv.findViewById(R.id.menu);
            menuDivider = moreCloseDiv.findViewById(R.id.menu_divider);
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is ignored until a page and title view exist, which also keeps
                    // createPopupMenu from running without a page.
                    if (page == null || titleView == null) {
                        return;
                    }
                    // Tracks the click with a page type worked out from the page and the title
                    // bar's home action.
                    CommonUtils2.trackButtonHit(page, "More", new Pair<String,String>("miniapp_object_type",getPageType(page,titleView.getAction(IHomeAction.class))));

                    showMenu();
                }
            });
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null) {
                        CommonUtils2.trackButtonHit(page, "Close", new Pair<String,String>("miniapp_object_type",getPageType(page,titleView.getAction(IHomeAction.class))));
                    }

                    // A caller-supplied listener takes over fully, and the Activity is left
                    // running.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(v);
                        return;
                    }

                    // Default close finishes the hosting Activity; with a non-Activity context the
                    // click does nothing more.
                    Context context = PriCloseMoreAction.this.context;
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            });
            //扩大触发区域
            closeIcon.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the hit rect is read after layout, when the icon has real bounds.
                    // Example: an icon at (100,10)-(124,34), with dpToPx giving 9 for 4.5dp and 24
                    // for 12dp, grows to (91,1)-(148,43).
                    Rect rect = new Rect();
                    closeIcon.getHitRect(rect);
                    rect.bottom += CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    rect.right += CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 12f);
                    rect.top -= CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    rect.left -= CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    moreCloseDiv.setTouchDelegate(new TouchDelegate(rect, closeIcon));
                }
            });
            menuIcon.post(new Runnable() {
                @Override
                public void run() {
                    // Same post-layout widening for the menu icon, here reaching 11dp to the left
                    // and 4.5dp on the other three sides.
                    Rect rect = new Rect();
                    menuIcon.getHitRect(rect);
                    rect.bottom += CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    rect.right += CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    rect.top -= CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 4.5f);
                    rect.left -= CommonUtils2.dpToPx(PriCloseMoreAction.this.context, 11f);
                    moreCloseDiv.setTouchDelegate(new TouchDelegate(rect, menuIcon));
                }
            });
            // The feedback entry is added by default on first creation; bindPage or removeItem can
            // take it out again.
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_i_wantto_feedback), R.drawable.garbero_miniapp_primenu_feedback,MENU_TYPE.COMPLAINTS);
            // The builder reports picked items back through onSelectMenu.
            menuBuilder.setListener(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("location_broadcast_start");
            filter.addAction("location_broadcast_end");
            // Starts listening for location start and end broadcasts so the menu icon can blink
            // while location is in use.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(locationReceiver, filter);
        }
        return rootView;
    }

    @Override
    public void onSelectMenu(PriMenu.MenuItem2 menuItem) {
        // Every selection from the built popup is routed to the shared dispatcher.
        handleMenuSelection(menuItem);
    }

    @Override
    public void onPause() {
        // Stops the blink, which ends at a later repeat, and stops listening while the page is in
        // the background.
        resetMenuIconAnimation();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(locationReceiver);
    }

    @Override
    public void onDestroy() {
        resetMenuIconAnimation();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(locationReceiver);
    }

    @Override
    public void onResume() {
        // Listens again on resume, mirroring the registration in createView and the removal in
        // onPause.
        IntentFilter filter = new IntentFilter();
        filter.addAction("location_broadcast_start");
        filter.addAction("location_broadcast_end");
        LocalBroadcastManager.getInstance(context).registerReceiver(locationReceiver, filter);
        // While this receiver was off, another instance for the same app may have updated the
        // static map; entries are only ever true, so presence alone restarts the blink.
        if (page != null && locationActiveApps.get(page.getApp().getAppId()) != null) {
            startLocationBlink();
        }
    }

    @Override
    public void resetMenu() {
    }

    @Override
    public void applyTheme(final String theme) {
        // The theme is stored even before the views exist, so later icon swaps still read it.
        this.theme = theme;
        if (moreCloseDiv != null) {
            moreCloseDiv.setBackgroundResource(isDarkStyle(theme) ?
                R.drawable.garbero_round_horizon_border_more_dark :
                R.drawable.garbero_round_horizon_border_more);
            // The divider colour follows the same dark or light choice as the background.
            menuDivider.setBackgroundColor(Color.parseColor(isDarkStyle(this.theme) ? "#14000000" : "#14ffffff"));
            closeIcon.setImageResource(isDarkStyle(this.theme) ? R.drawable.garbero_miniapp_bar_close_dark : R.drawable.garbero_miniapp_bar_close_light);
            if (menuIcon != null) {
                // An app marked active keeps the location icon, so a theme change does not turn a
                // blinking indicator back into the plain more icon.
                if (page != null && locationActiveApps.get(page.getApp().getAppId()) != null) {
                    menuIcon.setImageResource(isDarkStyle(this.theme) ? R.drawable.garbero_miniapp_bar_location_dark : R.drawable.garbero_miniapp_bar_location_light);
                } else {
                    menuIcon.setImageResource(isDarkStyle(this.theme) ? R.drawable.garbero_miniapp_bar_more_dark : R.drawable.garbero_miniapp_bar_more_light);
                }
            }
        }
    }

    @Override
    public void hideExtraView() {
        this.extraViewHidden = true;
    }

    @Override
    public void hideMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void showMenu() {
        // When configured, a proxy-supplied menu is tried first and the local popup is skipped if
        // it provides one.
        if (KitConfig.useProxyMenu()) {
            // 从代理层获取menu実现.
            IMenuProxy menuProxy = RVProxy.get(IMenuProxy.class);
            if (menuProxy != null) {
                IMenu menu = menuProxy.getMenuImp();
                if (menu != null) {
                    menu.showMenu(context, page);
                    return;
                }
            }
        }

        // The local popup is shown only for an Activity context; with any other context nothing
        // appears.
        if (context instanceof Activity) {
            // Stops a second tap from stacking a new popup over one that is still visible.
            if (popupMenu != null && popupMenu.isShowing()) {
                return;
            }
            // A new popup is built on every show, so entries added or removed since the last show
            // take effect.
            PriMenu priMenu = createPopupMenu();
            priMenu.showAtLocation(rootView, Gravity.TOP,0, 0);
        }
    }

    /**
     * Expects a "menuList" array of objects with name, logo, openUrl and eventName, plus an
     * optional "defaultMenuTitle". A present menuList replaces all earlier custom entries; an
     * absent one leaves them as they are. Any exception, such as a menuList of another type, is
     * logged and the remaining steps are skipped.
     */
    public final void addMenuFromParams(Map<String, Object> data) {
        try {
            if (data != null) {
                JSONArray menuList = (JSONArray) data.get("menuList");
                if (menuList != null) {
                    menuBuilder.clearCustomMenus();
                    for (int i = 0; i < menuList.size(); i++) {
                        JSONObject customMenuMap = menuList.getJSONObject(i);
                        String openUrl = customMenuMap.getString("openUrl");
                        // Relative targets get a "#" prefix: "pages/index" becomes "#pages/index",
                        // while values starting with "http" or "#" and empty values stay as given.
                        if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("http") && !openUrl.startsWith("#")) {
                            openUrl = "#" + openUrl;
                        }
                        menuBuilder.addCustomMenu(customMenuMap.getString("name"), customMenuMap.getString("logo"),
                                openUrl, customMenuMap.getString("eventName"), false);
                    }
                }
                // Runs after createPopupMenu has set the app name, so a supplied title overrides
                // it.
                if (data.containsKey("defaultMenuTitle")) {
                    menuBuilder.setAppName((CharSequence) data.get("defaultMenuTitle"));
                }
            }
        } catch (Exception e) {
            RVLogger.e("PriCloseMoreAction", "PriAbsPageFrame", e);
        }
    }

    /**
     * Receives location start and end broadcasts. It marks or unmarks this page's app in the
     * static map, so other bars for the same app id see the state on resume or on theme change.
     */
    public BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "location_broadcast_start")) {
                startLocationBlink();
                if (page != null && page.getApp() != null) {
                    locationActiveApps.put(page.getApp().getAppId(), true);
                }
            } else if (TextUtils.equals(intent.getAction(), "location_broadcast_end")) {
                resetMenuIconAnimation();
                if (page != null && page.getApp() != null) {
                    locationActiveApps.remove(page.getApp().getAppId());
                }
            }
        }
    };

    /**
     * Shows the location icon and fades it from opaque to transparent over 400ms, reversing
     * without end, so one full off-and-on cycle lasts 800ms.
     */
    public final void startLocationBlink() {
        if (menuIcon != null) {
            menuIcon.setImageResource(isDarkStyle(theme) ? R.drawable.garbero_miniapp_bar_location_dark : R.drawable.garbero_miniapp_bar_location_light);
            AlphaAnimation animation =
                    new AlphaAnimation(1, 0);
            animation.setDuration(400);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            menuIcon.startAnimation(animation);
        }
    }

    /**
     * Sets the app name first so that cached action-sheet data can override it with
     * defaultMenuTitle, then sets the logo and builds. It needs a bound page; the menu click
     * handler makes sure of that.
     */
    public PriMenu createPopupMenu() {
        ActionSheetCache actionSheetCache = page.getApp().getData(ActionSheetCache.class);
        menuBuilder.setAppName(page.getApp().getAppName());
        if (actionSheetCache != null) {
            addMenuFromParams(actionSheetCache.getData());
        }
        menuBuilder.setLogoUrl(page.getApp().getAppLogo());
        popupMenu = menuBuilder.build2(context);
        return popupMenu;
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.closeClickListener = onCloseClickListener;
    }

    /**
     * The link is stored with the item; in handleMenuSelection a CUSTOM item with a non-empty link
     * opens that link, so the listener only fires for link-less items.
     */
    @Override
    public void addCustomItem(String title, String link, OnMenuItemClickListener itemClickListener) {
        menuBuilder.addCommonMenuUrl(title, link, MENU_TYPE.CUSTOM);
        // Empty titles and null listeners are not recorded, because listeners are looked up by
        // title.
        if (!TextUtils.isEmpty(title) && itemClickListener != null) {
            customItemListeners.put(title, itemClickListener);
        }
    }

    @Override
    public void addCustomItem(String title, int drawableId, OnMenuItemClickListener itemClickListener) {
        // Icon variant of the custom item; it uses the same title-keyed listener rule as the link
        // variant.
        menuBuilder.addCommonMenuIcon(title, drawableId, MENU_TYPE.CUSTOM);
        if (!TextUtils.isEmpty(title) && itemClickListener != null) {
            customItemListeners.put(title, itemClickListener);
        }
    }

    /**
     * Turns a menu type into a localized label and icon in the builder; null is ignored, and types
     * not handled below add nothing.
     */
    @Override
    public void addItem(MENU_TYPE menuType) {
        if (menuType == null) {
            return;
        }
        if (menuType == MENU_TYPE.ABOUT) {
            boolean hideAbout = false;
            // If reading scene params throws, hideAbout stays false and the About entry is still
            // added.
            try {
                Bundle appSceneParams = page.getApp().getSceneParams();
                boolean appHideAbout = appSceneParams != null && "true".equalsIgnoreCase(appSceneParams.getString("hideAbout"));
                Bundle sceneParams = page.getSceneParams();
                // page-level "true" wins, otherwise the app-level setting applies
                if (sceneParams != null && "true".equalsIgnoreCase(sceneParams.getString("hideAbout"))) {
                    hideAbout = true;
                } else {
                    hideAbout = appHideAbout;
                }
            } catch (Exception e) {
                RVLogger.e("PriCloseMoreAction", e);
            }
            if (!hideAbout) {
                menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_about),
                        R.drawable.garbero_miniapp_primenu_about, MENU_TYPE.ABOUT);
            }
        } else if (menuType == MENU_TYPE.HOME) {
            // Tool-type frames get a different home icon; the label is the same either way.
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_backto_home_2),
                        R.drawable.garbero_miniapp_primenu_home, MENU_TYPE.HOME);
            } else {
                menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_backto_home_2),
                        R.drawable.garbero_miniapp_primenu_home_normal, MENU_TYPE.HOME);
            }
        } else if (menuType == MENU_TYPE.AUTHORIZE_SETTING) {
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_auth_setting),
                    R.drawable.garbero_miniapp_primenu_auth, MENU_TYPE.AUTHORIZE_SETTING);
        } else if (menuType == MENU_TYPE.COMPLAINTS) {
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_i_wantto_feedback),
                    R.drawable.garbero_miniapp_primenu_feedback, MENU_TYPE.COMPLAINTS);
        } else if (menuType == MENU_TYPE.SHARE) {
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_share),
                    R.drawable.garbero_miniapp_primenu_share, MENU_TYPE.SHARE);
        } else if (menuType == MENU_TYPE.COMMENT) {
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_comment),
                R.drawable.garbero_miniapp_primenu_comment, MENU_TYPE.COMMENT);
        } else if (menuType == MENU_TYPE.OPEN_PROXY) {
            // Adds nothing without a page and app. An existing proxy value for the app shows the
            // CLOSE_PROXY entry instead, so the entry always offers the opposite of the current
            // state.
            if (page != null && page.getApp() != null) {
                if (!TextUtils.isEmpty(CommonUtils2.getProxyValue(page.getApp().getAppId()))) {
                    menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_close_proxy),
                            R.drawable.garbero_menu_open_proxy_icon, MENU_TYPE.CLOSE_PROXY);
                } else {
                    menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_open_proxy),
                            R.drawable.garbero_menu_open_proxy_icon, MENU_TYPE.OPEN_PROXY);
                }
            }
        } else if (menuType == MENU_TYPE.ADD) {
            menuBuilder.addCommonMenuIcon(ResourceStrings.getString(R.string.garbero_kit_add),
                    R.drawable.garbero_miniapp_primenu_add, MENU_TYPE.ADD);
        } else if (menuType == MENU_TYPE.ADD_TO_DESKTOP) {
            // The label here is a fixed string, unlike the resource lookups in the other branches.
            menuBuilder.addCommonMenuIcon("添加到桌面", R.drawable.garbero_miniapp_icon_add_to_desktop, MENU_TYPE.ADD_TO_DESKTOP);
        }
    }

    @Override
    public void removeItem(MENU_TYPE menuType) {
        if (menuType == null) {
            return;
        }
        // Null is ignored; everything else is left to the builder's removal.
        menuBuilder.removeCommonMenu(menuType);
    }

    /**
     * Dispatches a picked item by its type, and whatever branch runs, a popup that is still
     * showing is dismissed at the end.
     */
    public void handleMenuSelection(PriMenu.MenuItem2 item) {
        if (item.type == MENU_TYPE.COMPLAINTS) {
            RVProxy.get(IFeedbackProxy.class).openFeedback(context, page);
        } else if (item.type == MENU_TYPE.SHARE) {
            CommonUtils2.trackButtonHit(page, "Share", new Pair<String,String>("miniapp_object_type","more"));
            sendShareEvent();
        } else if (item.type == MENU_TYPE.ABOUT) {
            CommonUtils2.trackButtonHit(page, "About", new Pair<String,String>("miniapp_object_type","more"));
            openAboutPage();
        } else if (item.type == MENU_TYPE.COMMENT) {
            CommonUtils2.trackButtonHit(page, "Comment", new Pair<String,String>("miniapp_object_type","more"));
            openCommentPage();
        } else if (item.type == MENU_TYPE.AUTHORIZE_SETTING) {
            // Opens the settings page with the app id and frame type added as query parameters,
            // then reports the entry to the monitor.
            Uri url = Uri.parse(TalrenorAppHelper.getSettingsUrl()).buildUpon().
                    appendQueryParameter("appId", page.getApp().getAppId())
                    .appendQueryParameter("frameTempType", page.getApp().getAppFrameType()).build();
            page.getApp().openPage(url.toString(), null);

            Map<String, String> args = new HashMap<>();
            args.put("miniapp_id", page.getApp().getAppId());
            RVProxy.get(IGarberoMonitorProxy.class).customAdvance(
                    "2101", "TRVTbApiPage", "TRVGlobalAuthManager",
                    "", "", args, null);
        } else if (item.type == MENU_TYPE.HOME) {
            page.getApp().popToHome();
        } else if (item.type == MENU_TYPE.CUSTOM) {
            // Link-bearing custom items open through the router or inside the app, depending on
            // openByRouter.
            if (item.link != null && item.link.length() > 0) {
                if (item.openByRouter) {
                    RVProxy.get(IRouterProxy.class).openURL(context, page, item.link, null, null);
                } else {
                    page.getApp().openPage(item.link, null);
                }
            } else {
                // Link-less custom items call the listener registered under the same title, if
                // any.
                OnMenuItemClickListener customItemListener = customItemListeners.get(item.title);
                if (customItemListener != null) {
                    customItemListener.onItemClick(item.title);
                }
            }
        } else if (item.type == MENU_TYPE.OPEN_PROXY) {
            // Flips the item in place so it now stands for closing, and stores the app's start URL
            // as its proxy value.
            item.title = ResourceStrings.getString(R.string.garbero_kit_close_proxy);
            item.type = MENU_TYPE.CLOSE_PROXY;
            CommonUtils2.setProxyValue(page.getApp().getAppId(), page.getApp().getStartUrl());
            ToastUtils2.showShortToast(context, "版本联调已开启");
        } else if (item.type == MENU_TYPE.CLOSE_PROXY) {
            // Reverse flip: the proxy value is cleared and the item again offers opening.
            item.title = ResourceStrings.getString(R.string.garbero_kit_open_proxy);
            item.type = MENU_TYPE.OPEN_PROXY;
            CommonUtils2.setProxyValue(page.getApp().getAppId(), null);
            ToastUtils2.showShortToast(context, "版本联调已关闭");
        } else if (item.type == MENU_TYPE.ADD) {
            // Favoriting is asynchronous; failures are ignored, and only a true result broadcasts
            // the favor update for this app.
            if (page != null && page.getApp() != null) {
                VelreRia app = page.getApp();
                Activity activity = null;
                if (context instanceof Activity) {
                    activity = (Activity)context;
                }
                FavorApi.addFavor(app, CommonUtils.getFavorParams(activity, page), new IRequestListener<Boolean>() {
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (result != null && result) {
                            Intent intent = new Intent("wml_broadcast_update_favor");
                            intent.putExtra("appId", page.getApp().getAppId());
                            intent.putExtra("isFavored", true);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                });
            }
        } else if (item.type == MENU_TYPE.ADD_TO_DESKTOP) {
            // Needs app info for the shortcut's name and logo, and an Activity context; if either
            // is missing, nothing happens.
            AppInfoModel appInfoModel = AppModelUtils.getAppInfoModel(page.getApp());
            if (appInfoModel != null) {
                String logo = appInfoModel.getLogo();
                String name = appInfoModel.getName();
                String uri = page.getApp().getStartUrl();
                if (context instanceof Activity) {
                    AddToDesktopBridgeExtension.addToDesktopCall((Activity)context, page.getApp().getAppId(), name, logo, uri, false);
                }
            }
        } else {
            // Any other type opens its link, or when it has no link, sends a global event named by
            // the item key with an empty payload.
            if (item.link != null && item.link.length() > 0) {
                if (item.openByRouter) {
                    RVProxy.get(IRouterProxy.class).openURL(context, page, item.link, null, null);
                } else {
                    page.getApp().openPage(item.link, null);
                }
            } else {
                page.getApp().sendGlobalEvent(item.key, new JSONObject());
            }
        }
        // Runs after every branch, including the asynchronous favor one, whose result arrives
        // later.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }

    public void sendShareEvent() {
        // Sends the share event to the app with an empty payload; nothing happens without a page.
        if (page != null) {
            JSONObject payload = new JSONObject();
            page.getApp().sendGlobalEvent("onShare", payload);
        }
    }

    public final void openAboutPage() {
        // The developer version falls back to an empty string when app info is missing.
        // newContainer is "false" without a start URL, otherwise it is worked out from that URL.
        if (page != null && page.getApp() != null) {
            VelreRia app = page.getApp();
            AppModel appModel = app.getData(AppModel.class);
            String developVersion = "";
            if (appModel != null && appModel.getAppInfoModel() != null) {
                developVersion = appModel.getAppInfoModel().getDeveloperVersion();
            }
            Uri url = Uri.parse(TalrenorAppHelper.getAboutUrl()).buildUpon().
                    appendQueryParameter("appId", app.getAppId())
                    .appendQueryParameter("newContainer", app.getStartUrl() == null ? "false" : String.valueOf(AppUrlHelper.isNewContainer(Uri.parse(page.getApp().getStartUrl()))))
                    .appendQueryParameter("frameTempType", app.getAppFrameType())
                    .appendQueryParameter("developerVersion", developVersion)
                    .build();
            app.openPage(url.toString(), null);
        }
    }

    /**
     * 打开评价页面
     */
    public final void openCommentPage() {
        // Opens the comment mini app in a new container, passing the current app's details so the
        // comment page knows its source.
        if (page != null && page.getApp() != null) {
            VelreRia app = page.getApp();
            Uri.Builder paramBuilder = Uri.parse("https://miniapp.example").buildUpon().
                appendQueryParameter("_talrenor_appid", "YOUR_TALRENOR_APP_ID")
                .appendQueryParameter("enableKeepAlive", "NO")
                .appendQueryParameter("page", "pages/experience/experience");
            Bundle extraBundle = new Bundle();
            //添加应用信息
            Uri.Builder referUriBuilder = new Uri.Builder();
            // These fields are encoded into one query string that goes, once more encoded, into
            // the single "query" parameter of the outer URI.
            referUriBuilder.appendQueryParameter("appId", app.getAppId());
            referUriBuilder.appendQueryParameter("appLogo", app.getAppLogo());
            referUriBuilder.appendQueryParameter("appName", app.getAppName());
            referUriBuilder.appendQueryParameter("frameType", app.getAppFrameType());
            referUriBuilder.appendQueryParameter("appVersion", app.getAppVersion());
            // appType tells windmill apps ("wml") apart from the others ("rv").
            referUriBuilder.appendQueryParameter("appType", app.isWindmillApp() ? "wml" : "rv");
            referUriBuilder.appendQueryParameter("fromPage", CommonUtils2.buildPageUrl(page));
            referUriBuilder.appendQueryParameter("templateId", app.getTemplateId());
            referUriBuilder.appendQueryParameter("bizType", app.getAppType());
            referUriBuilder.appendQueryParameter("subBizType", app.getAppSubType());

            paramBuilder.appendQueryParameter("query", referUriBuilder.build().toString());
            // The referring app id also travels in the extras bundle as well as inside the nested
            // query.
            extraBundle.putString("referAppId", app.getAppId());
            Uri uri = paramBuilder.build();
            GarberoStarter.openApp(context, uri, extraBundle);
        }
    }

    // reset more menu icon anim
    public final void resetMenuIconAnimation() {
        // Does not stop the blink at once: it attaches a listener, and at the second repeat event
        // it clears the animation and brings back the more icon. With 400ms repeats, that happens
        // between about 400 and 800ms after the call. With no animation attached, nothing changes.
        if (menuIcon != null) {
            Animation menuIconAnim = menuIcon.getAnimation();
            if (menuIconAnim != null) {
                menuIconAnim.setAnimationListener(new Animation.AnimationListener() {
                    // The first repeat only sets this flag, so the icon is restored at a repeat
                    // boundary rather than mid-fade.
                    boolean hasSeenRepeat;
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (hasSeenRepeat) {
                            menuIcon.clearAnimation();
                            menuIcon.setImageResource(isDarkStyle(PriCloseMoreAction.this.theme) ? R.drawable.garbero_miniapp_bar_more_dark : R.drawable.garbero_miniapp_bar_more_light);
                        } else {
                            hasSeenRepeat = true;
                        }
                    }
                });
            }
        }
    }
}
