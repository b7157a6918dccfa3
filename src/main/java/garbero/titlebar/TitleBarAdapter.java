/*
 * Adapts a LazTitleView to the Triver ITitleBar interface, choosing which left, right and menu
 * actions a mini-app page shows and styling the bar from the page's window info. Construction
 * installs the close/more action through initActions. attachPage must run before most other
 * methods, because they read the page field without a null check. attachPage gives the page to
 * every existing action, configureActions adds page-specific actions, and bindListeners wires
 * clicks, title, logo, status bar, background and translucency; resetTitle clears all four areas
 * and replays that sequence for a new page.
 */
package garbero.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.miniapp.RuntimeConfig;
import startparams.StartParamKeys;
import titlebar.TitleBarAction;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.StatusBarHelper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.MenuInfoCache;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.action.AttentionAction;
import com.alibaba.triver.kit.widget.action.BackToHomeAction;
import com.alibaba.triver.kit.widget.action.MenuButtonAction;
import com.global.seller.center.foundation.miniapp.actions.AppNameView;
import com.global.seller.center.foundation.miniapp.actions.LazAppTitleAction;
import com.global.seller.center.foundation.miniapp.actions.LazBackAction;
import com.global.seller.center.foundation.miniapp.actions.LazCloseMoreAction;
import com.global.seller.center.foundation.miniapp.widget.LazTitleView;
import com.shop.sellercenter.R;

import java.util.Map;

public class TitleBarAdapter implements ITitleBar {

    /**
     * The wrapped view; every action, style and visibility call is forwarded to it.
     */
    public LazTitleView titleBar;

    public Context context;

    /**
     * Right-side close/more action created in initActions; hideShareMenu dereferences it without a
     * check.
     */
    public LazCloseMoreAction closeMoreAction;

    /**
     * Set by attachPage and null before it; most methods below use it unchecked.
     */
    public Page page;

    /**
     * Value last chosen by setTranslucent and reported by isTranslucent; on non-home pages it can
     * differ from the value that was requested.
     */
    public boolean translucent;

    /**
     * A freshly built view has no actions yet, so initActions can add its own without clearing
     * first.
     */
    public TitleBarAdapter(Context context) {
        this.context = context;
        titleBar = new LazTitleView(context);
        initActions();
    }

    /**
     * A reused view may still hold actions, so all four areas are cleared first to avoid duplicate
     * close/more or back actions.
     */
    public TitleBarAdapter(LazTitleView titleBar) {
        this.titleBar = titleBar;
        this.context = titleBar.getContext();
        titleBar.clearLeftActions();
        titleBar.clearBottomAction();
        titleBar.clearCenterActions();
        titleBar.clearRightActions();
        initActions();
    }

    /**
     * A non-empty navigationBarBackgroundBg image wins over titleBarColor. With no window info
     * both stay null, and setTitleBarBgColor falls back to its default grey.
     */
    public final void updateBackground() {
        String titleColor = null;
        String navigationBarBgDrawable = null;
        WindowInfoModel windowInfoModel = page.getWindowInfo();
        if (windowInfoModel != null) {
            titleColor = page.getWindowInfo().titleBarColor;
            navigationBarBgDrawable = page.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(navigationBarBgDrawable)) {
            setTitleBarBgColor(titleColor);
        } else {
            setTitleBarBgDrawable(navigationBarBgDrawable);
        }
    }

    /**
     * Order matters here. Existing actions, including the unattached back action from initActions,
     * get the page first. bindListeners runs last, so its action lookups and visibility settings
     * see what configureActions added.
     */
    @Override
    public void attachPage(Page page) {
        this.page = page;
        for (TitleBarAction action : titleBar.getActions()) {
            action.attachPage(page);
        }
        configureActions(page);
        bindListeners();
    }

    /**
     * Uses the same condition as shouldShowFavor and does not check whether an AttentionAction is
     * already on the bar.
     */
    @Override
    public void enableFavor() {
        if (page.getApp().isFavorEnable() && page.isFirstTab()) {
            titleBar.addRightAction(new AttentionAction(page));
        }
    }

    /**
     * Reapplies background and translucency from the current window info without touching actions;
     * missing window info counts as not translucent.
     */
    @Override
    public void reset() {
        updateBackground();
        boolean translucent = page.getWindowInfo() != null && page.getWindowInfo().translucent;
        setTranslucent(translucent);
    }

    /**
     * The stack counts as full when the index has reached the app's page count, e.g. index 5 with
     * 5 pages; configureActions then treats the page like the home page.
     */
    public final boolean isPageStackFull() {
        return page.getIndex() >= page.getApp().getPageCount();
    }

    /**
     * A context that is not an Activity counts as not launched from a push.
     */
    public final boolean isLaunchedFromPush() {
        if (context instanceof Activity) {
            final Intent intent = ((Activity) context).getIntent();
            return intent.getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    /**
     * Home-like pages are the home page not opened from a push, or any page with a full stack.
     * They get the app title action plus Share and About, and a follow action only when
     * shouldShowFavor holds; otherwise the title action is reset with false. Other pages may get a
     * back action, then menu items by path: About pages add only Authorize Setting when the app
     * has auth and get no app name action. Settings pages add Home, pages with no history hide the
     * extra view and add Home, Share and About, and the rest add Home, Share and About.
     */
    public void configureActions(final Page page) {
        if ((page.isHomePage() && !isLaunchedFromPush()) || isPageStackFull()) {
            LazAppTitleAction appTitleAction = new LazAppTitleAction();
            appTitleAction.attachPage(page);
            titleBar.addLeftAction(appTitleAction);
            // The lookup result is used without a null check, so an IMenuAction must already be on
            // the bar.
            IMenuAction menuAction = titleBar.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            if (shouldShowFavor()){
                titleBar.addRightAction(new AttentionAction(page));
            } else {
                appTitleAction.resetWith(false);
            }

        } else {
            AppNameView appNameAction = new AppNameView();
            appNameAction.attachPage(page);
            // Push launches skip this because initActions has already added a back action.
            if (page.canGoback() && !isLaunchedFromPush()) {
                TitleBarAction backableAction = new LazBackAction();
                backableAction.attachPage(page);
                titleBar.addLeftAction(backableAction);
            }
            IMenuAction menuAction = titleBar.getAction(IMenuAction.class);
            if (TalrenorAppHelper.isAboutUrl(this.page.getPagePath())) {
                if (this.page.getApp().hasAuth()) {
                    menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                }
            } else if (TalrenorAppHelper.isSettingsUrl(this.page.getPagePath())) {
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                titleBar.addLeftAction(appNameAction);
            } else if (!page.canGoback()) {
                menuAction.hideExtraView();
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                titleBar.addLeftAction(appNameAction);
            } else {
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                titleBar.addLeftAction(appNameAction);
            }
        }

    }

    /**
     * The follow action is offered only on the first tab of an app with favor enabled.
     */
    public final boolean shouldShowFavor() {
        return page.getApp().isFavorEnable() && page.isFirstTab();
    }

    /**
     * 清空下部分的所有按钮
     */
    @Override
    public void clearBottomButtons() {
        if (titleBar != null) {
            titleBar.clearBottomAction();
        }
    }

    /**
     * 清空中间区域的所有按钮
     */
    @Override
    public void clearCenterButtons() {
        if (titleBar != null) {
            titleBar.clearCenterActions();
        }
    }

    /**
     * 清空左边区域的所有按钮
     */
    @Override
    public void clearLeftButtons() {
        if (titleBar != null) {
            titleBar.clearLeftActions();
        }
    }

    /**
     * 清空右边区域的所有按钮
     */
    @Override
    public void clearRightButtons() {
        if (titleBar != null) {
            titleBar.clearRightActions();
        }
    }

    /**
     * titleBar的contentView
     */
    public LazTitleView getTitleBarView() {
        return titleBar;
    }

    /**
     * After clearing, initActions re-adds close/more, plus a back action for push launches, and
     * registers this adapter with RuntimeConfig again before attachPage configures the new page.
     */
    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        initActions();
        attachPage(page);
    }

    /**
     * Runs on every construction and every resetTitle, each time calling RuntimeConfig.setProvider
     * with this adapter. The back action added here has no page until attachPage loops over
     * getActions.
     */
    public void initActions() {
        closeMoreAction = new LazCloseMoreAction(titleBar);
        titleBar.addRightAction(closeMoreAction);
        if (isLaunchedFromPush()) {
            titleBar.addLeftAction(new LazBackAction());
        }
        RuntimeConfig.getInstance().setProvider(this);
    }

    /**
     * Sharing is disabled on the close/more action, yet false is reported to the caller.
     */
    @Override
    public boolean hideShareMenu() {
        closeMoreAction.disableShare();
        return false;
    }

    /**
     * On the home page the request is honoured: translucent means alpha 0 and colour 0, otherwise
     * white at alpha 255. Other pages turn opaque only when window info forces the navigation bar
     * and the request is not translucent. Every remaining case, including missing window info,
     * clears the title and turns translucent, so a false request can still leave isTranslucent
     * true. The result is true in every case.
     */
    @Override
    public boolean setTranslucent(boolean translucent) {
        if(page.isHomePage()){
            this.translucent = translucent;
            if (translucent) {
                this.titleBar.setTitleBarAlpha(0);
                this.titleBar.setBackgroundColor(0);
            } else {
                this.titleBar.setBackgroundResource(android.R.color.white);
                this.titleBar.setTitleBarAlpha(255);
            }
        }else if(page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable && !translucent){
            this.titleBar.setBackgroundResource(android.R.color.white);
            this.titleBar.setTitleBarAlpha(255);
            this.translucent = false;
        }else{
            this.titleBar.setTitleBarAlpha(0);
            this.titleBar.setTitle("");
            this.titleBar.setBackgroundColor(0);
            this.translucent = true;
        }
        return true;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType navigatorBarAnimType) {
        titleBar.hideTitleBar(navigatorBarAnimType);
        return true;
    }

    @Override
    public boolean setLogo(String logoUrl) {
        titleBar.setLogo(logoUrl);
        return true;
    }

    @Override
    public boolean setLogo(Drawable drawable) {
        titleBar.setLogo(drawable);
        return true;
    }

    /**
     * The status bar style is applied only when the start params do not set KEY_HIDE_TITLE_BAR to
     * "true" (case-insensitive). Only the exact string "dark" passes true, and the cast needs the
     * view's context to be an Activity. The view's own style is set in every case.
     */
    @Override
    public boolean setStyle(String style) {
        if (page.getApp() == null || page.getApp().getStartParams() == null || !"true".equalsIgnoreCase(page.getApp().getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {
            StatusBarHelper.applyStatusBarStyle(((Activity) titleBar.getContext()), "dark".equals(style));
        }
        titleBar.setStyle(style);
        return true;
    }

    /**
     * The first tab keeps its title. Only the title is used; subtitle, url and linkKey are
     * ignored.
     */
    @Override
    public boolean setTitle(String title, String subTitle, String url, String linkKey) {
        if(page.isFirstTab()){
            return false;
        }
        titleBar.setTitle(title);
        return true;
    }

    /**
     * Behaves like the string overload but also rejects a null title.
     */
    @Override
    public boolean setTitle(String title, String subTitle, Drawable url, String linkKey) {
        if (title == null) {
            return false;
        }
        if(page.isFirstTab()){
            return false;
        }
        titleBar.setTitle(title);
        return true;
    }

    /**
     * A null or empty colour becomes #999999 before parsing.
     */
    @Override
    public void setTitleBarBgColor(String bgColor) {
        if(TextUtils.isEmpty(bgColor)){
            bgColor = "#999999";
        }
        titleBar.setTitleBarBgColor(CommonUtils2.parseColor(bgColor));
    }

    @Override
    public void setTitleBarBgDrawable(Drawable bgDrawable) {
        titleBar.setTitleBarBgDrawable(bgDrawable);
    }

    /**
     * Loads the image asynchronously through the IImageProxy from RVProxy with width option 1; a
     * null result leaves the current background unchanged.
     */
    @Override
    public void setTitleBarBgDrawable(String viewImage) {
        IImageProxy.ImageOptions2 imageOptions = new IImageProxy.ImageOptions2();
        imageOptions.width = 1;
        RVProxy.get(IImageProxy.class).loadImage(viewImage, imageOptions, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                titleBar.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    /**
     * Returns true even when the alpha is not applied, e.g. over an image background or a non-zero
     * colour.
     */
    @Override
    public boolean setAlpha(int alpha) {
        if (titleBar.getBackground() instanceof ColorDrawable) {
            // only applied while the background is fully transparent
            if (0 == ((ColorDrawable) (titleBar.getBackground())).getColor()) {
                titleBar.setTitleBarAlpha(alpha);
            }
        }
        return true;
    }

    @Override
    public View getContentView() {
        return titleBar;
    }

    @Override
    public void onShow() {
        titleBar.onShow();
    }

    @Override
    public void onHide() {
        titleBar.onHide();
    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }

    /**
     * Acts only on non-home pages with no history. It removes any backable action and reuses an
     * existing BackToHomeAction instead of adding a second one, then shows it.
     */
    @Override
    public boolean showBackToHomepage() {
        if(page != null && !page.isHomePage() && !page.canGoback()){
            IBackableAction action = titleBar.getAction(IBackableAction.class);
            if(action != null){
                titleBar.removeAction((TitleBarAction)action);
            }

            BackToHomeAction backHomeAction = titleBar.getAction(BackToHomeAction.class);
            if(backHomeAction == null){
                backHomeAction = new BackToHomeAction();
                backHomeAction.attachPage(page);
                titleBar.addLeftAction(backHomeAction);
            }
            backHomeAction.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean setBackButton(String url) {
        return false;
    }

    @Override
    public void onDestroy() {
        if (titleBar != null) {
            titleBar.onDestroy();
        }
    }

    /**
     * With no page or on the home page the result is false. "share" ensures a MenuButtonAction
     * exists and shows a share button whose click sends onShare with an empty JSON object. "cart"
     * and "service" only ensure that action exists, and any other event returns false. The data
     * map is never read.
     */
    @Override
    public boolean addRightText(String event, Map<String, Object> data) {
        if (page == null || page.isHomePage()) {
            return false;
        }
        if (TextUtils.equals(event, "share")) {
            MenuButtonAction menuAction = titleBar.getAction(MenuButtonAction.class);
            if (menuAction == null) {
                menuAction = new MenuButtonAction();
                titleBar.addRightAction(menuAction);
            }
            menuAction.showMenuButton(R.string.garbero_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null) {
                        page.getApp().sendGlobalEvent("onShare", new JSONObject());
                    }
                }
            });
            return true;
        } else if (TextUtils.equals(event, "cart")) {
            MenuButtonAction menuAction = titleBar.getAction(MenuButtonAction.class);
            if (menuAction == null) {
                menuAction = new MenuButtonAction();
                titleBar.addRightAction(menuAction);
            }
            return true;
        } else if (TextUtils.equals(event, "service")) {
            MenuButtonAction menuAction = titleBar.getAction(MenuButtonAction.class);
            if (menuAction == null) {
                menuAction = new MenuButtonAction();
                titleBar.addRightAction(menuAction);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String url, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(String url, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addLeftButton(Drawable drawable, View.OnClickListener listener) {
        return false;
    }

    /**
     * Returns the content background's ARGB colour widened to long, or 0 when the background is
     * not a plain colour.
     */
    @Override
    public long getTitleColor() {
        if(titleBar.getContentBgDrawable() instanceof ColorDrawable){
            return ((ColorDrawable) titleBar.getContentBgDrawable()).getColor();
        }
        return 0;
    }

    @Override
    public <T> T getAction(Class<T> actionClass) {
        if (titleBar != null) {
            return titleBar.getAction(actionClass);
        } else {
            return null;
        }
    }

    @Override
    public void removeAction(TitleBarAction action) {
        if (titleBar != null) {
            titleBar.removeAction(action);
        }
    }

    @Override
    public int getBarHeight() {
        return titleBar.getBarHeight();
    }

    @Override
    public boolean isTranslucent() {
        return this.translucent;
    }

    @Override
    public void resetBackground() {
        updateBackground();
    }

    /**
     * Later steps override earlier ones. For example, defaultTitle replaces the app name on
     * non-home pages, and setTranslucent can clear that title again on a non-home page.
     */
    public final void bindListeners() {
        titleBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.getApp().exit();
            }
        });
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard is best effort: any failure is printed and back handling
                // still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                page.getApp().backPressed();
            }
        });
        if (page.getApp() != null) {
            titleBar.setTitle(page.getApp().getAppName());
            titleBar.setLogo(page.getApp().getAppLogo());
        }

        // When the app was started with the title bar hidden, status bar and text style are left
        // unchanged.
        if (page.getApp() != null && page.getApp().getStartParams() != null &&
                "true".equalsIgnoreCase(page.getApp().getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {

        } else {
            if (page != null && page.getWindowInfo() != null) {
                StatusBarHelper.applyStatusBarStyle((Activity) titleBar.getContext(), "dark".equals(page.getWindowInfo().navigationBarTextStyle));
                titleBar.setStyle(page.getWindowInfo().navigationBarTextStyle);
            } else {
                StatusBarHelper.applyStatusBarStyle((Activity) titleBar.getContext(), false);
                titleBar.setStyle(null);
            }
        }

        if (page.getWindowInfo() != null && page.getWindowInfo().defaultTitle != null && !page.isHomePage()) {
            titleBar.setTitle(page.getWindowInfo().defaultTitle);
        }

        // Runs for non-first tabs, or any tab when the app sub type is "13". The app name stays
        // hidden unless showNavigationBarTitle is set, while a null showNavigationBarLogo leaves
        // the logo visible.
        if(!page.isFirstTab() || "13".equals(page.getApp().getAppSubType())) {
            IAppNameAction appNameAction = titleBar.getAction(IAppNameAction.class);
            if (appNameAction != null) {
                if (page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarTitle) {
                    appNameAction.setAppNameVisible(View.VISIBLE);
                } else {
                    appNameAction.setAppNameVisible(View.GONE);
                }
            }
            IAppLogoAction appLogoAction = titleBar.getAction(IAppLogoAction.class);
            if (appLogoAction != null) {
                if (page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo != null) {
                    if (page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo) {
                        appLogoAction.setAppLogoVisible(View.VISIBLE);
                    } else {
                        appLogoAction.setAppLogoVisible(View.GONE);
                    }
                } else {
                    appLogoAction.setAppLogoVisible(View.VISIBLE);
                }
            }
        }
        
        // The tag is navigationBarTag, or null when there is no window info.
        titleBar.setTag(page.getWindowInfo()!=null?page.getWindowInfo().navigationBarTag:null);

        updateBackground();

        boolean translucent = page.getWindowInfo() != null && page.getWindowInfo().translucent;
        setTranslucent(translucent);

        // A cached right-side entry is replayed through addRightText, which ignores it on the home
        // page.
        MenuInfoCache menuInfo = page.getApp().
                getData(MenuInfoCache.class);
        if (null != menuInfo) {
            addRightText(menuInfo.getEvent(), menuInfo.getData());
        }
    }
}
