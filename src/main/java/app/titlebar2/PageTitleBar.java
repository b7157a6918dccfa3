/*
 * Wraps a GarbeRoTitleView in a FrameLayout container and exposes it through the ITitleBar and
 * ITransparentTitleView contracts for one page at a time. Construction either builds a new title
 * view or reuses one found in an inflated layout, then adds the default close/more action and
 * switches off force-dark under dark mode. attachPage stores the page and binds every existing
 * action to it. setupActions then picks the left, center, right and menu entries from home-page,
 * history and path state, and initTitleBar applies listeners, title, logo, text style, visibility,
 * background and translucency from the page's window info. Unsupported setters return false; the
 * page-dependent ones need attachPage to have run first.
 */
package app.titlebar2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.PriCloseMoreAction;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.BackToHomeAction;
import com.alibaba.triver.kit.widget.action.TitleNameAction;
import com.alibaba.triver.kit.widget.action.AttentionAction;
import com.alibaba.triver.kit.widget.action.NavigationTitleAction;
import com.alibaba.triver.kit.widget.action.MenuButtonAction;

import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import java.lang.reflect.Constructor;
import java.util.Map;

import titlebar.TitleBarAction;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.StatusBarHelper;
import app.widget.config.ZalvoVexController;

public class PageTitleBar implements ITitleBar, ITransparentTitleView {
    public Context context;
    /**
     * Every button, menu, title, logo and background change in this class goes through this view.
     */
    public GarbeRoTitleView titleBarView;
    /**
     * Root returned by getContentView: either a FrameLayout built by initContainer or the inflated
     * view itself when that view is already a FrameLayout.
     */
    public FrameLayout container;
    /**
     * Null until attachPage runs; resetTitle replaces it with the new page.
     */
    public Page page;

    /**
     * Last state decided by setTranslucent; isTranslucent reports it, and it decides whether the
     * container gets a background drawable.
     */
    public boolean translucent;

    /**
     * Builds a fresh title view for the startup URL. The default actions are added before
     * wrapping, so the container starts with the close/more action already in place.
     */
    public PageTitleBar(Context context, String startupUrl) {
        this.context = context;
        titleBarView = new GarbeRoTitleView(context, startupUrl);
        addDefaultActions();
        initContainer();

        // Runs after initContainer because container must exist before the dark-mode proxy can
        // disable force-dark on it.
        if (RVProxy.get(IDarkModeProxy.class) != null &&
                RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(container);
        }
    }

    /**
     * Reuses a title view already inflated inside view, found by its id. All four action groups
     * are emptied first so addDefaultActions does not stack onto actions left from an earlier use.
     */
    public PageTitleBar(View view) {
        titleBarView = view.findViewById(R.id.garbero_title_bar_view);
        context = view.getContext();

        titleBarView.clearLeftActions();
        titleBarView.clearBottomAction();
        titleBarView.clearCenterActions();
        titleBarView.clearRightActions();

        addDefaultActions();
        // An inflated FrameLayout serves directly as the container. Otherwise initContainer
        // detaches the title view from its current parent and wraps it in a new FrameLayout.
        if(view instanceof FrameLayout){
            container = (FrameLayout)view;
        } else {
            initContainer();
        }
        if (RVProxy.get(IDarkModeProxy.class) != null &&
                RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
            RVProxy.get(IDarkModeProxy.class).disableForceDark(container);
        }
    }

    public final void initContainer() {
        // A view may have only one parent, and addView below throws if the title view is still
        // attached elsewhere, so it is detached first.
        if (titleBarView.getParent() != null) {
            ((ViewGroup)titleBarView.getParent()).removeView(titleBarView);
        }
        container = new FrameLayout(context);
        container.setId(R.id.garbero_title_bar_view_container);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.addView(titleBarView);
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public View getDivider() {
        // No separate divider view is provided; callers always get null.
        return null;
    }

    @Override
    public boolean setTitle(String title, String subTitle, Drawable icon, String url) {
        // A null title leaves the view unchanged and reports false; subTitle, icon and url are
        // never used.
        if (title == null) {
            return false;
        }
        // On the first tab the call is declined, so the title stays as initTitleBar set it.
        if (page.isFirstTab()) {
            return false;
        }
        titleBarView.setTitle(title);
        return true;
    }

    @Override
    public boolean setTitle(String title, String subTitle, String iconUrl, String url) {
        // Unlike the Drawable overload, a null title is passed on to the view; only the first-tab
        // check applies.
        if (page.isFirstTab()) {
            return false;
        }
        titleBarView.setTitle(title);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        titleBarView.setLogo(logo);
        return true;
    }

    @Override
    public boolean setLogo(String logoUrl) {
        titleBarView.setLogo(logoUrl);
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return translucent;
    }

    @Override
    public boolean setTranslucent(boolean enable) {
        // On the home page the requested state is taken as given: true makes the bar fully
        // transparent (alpha 0, background color 0), false restores an opaque white bar at alpha
        // 255.
        if (page.isHomePage()) {
            translucent = enable;
            if (enable) {
                titleBarView.setTitleBarAlpha(0);
                titleBarView.setBackgroundColor(0);
            } else {
                titleBarView.setBackgroundResource(android.R.color.white);
                titleBarView.setTitleBarAlpha(255);
            }
        } else {
            // On other pages only a window with navigationBarForceEnable can turn translucency
            // off; every other case ends up translucent. Example: navigationBarForceEnable false
            // with enable false still sets translucent to true.
            if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable
                && !enable) {
                titleBarView.setBackgroundResource(android.R.color.white);
                titleBarView.setTitleBarAlpha(255);
                translucent = false;
            } else {
                titleBarView.setTitleBarAlpha(0);
                titleBarView.setBackgroundColor(0);
                translucent = true;
            }

        }

        // While translucent, the container behind the bar gets one of two background drawables. On
        // the home page with neither titleBarColor nor navigationBarTitleBg configured, a default
        // bar color is also set. setTitleBarBgColor itself ignores these calls on a non-home page
        // unless navigationBarForceEnable is set.
        if(translucent){
            // Light text gets the dark drawable and, on an unconfigured home page, a black bar
            // color.
            if(page!=null&&page.getWindowInfo()!=null&&TextUtils.equals(page.getWindowInfo().navigationBarTextStyle,"light")){
                container.setBackgroundResource(R.drawable.garbero_miniapp_pri_titlebar_bg_dark);
                if(page.isHomePage()&&TextUtils.isEmpty(page.getWindowInfo().titleBarColor)&&TextUtils.isEmpty(page.getWindowInfo().navigationBarTitleBg)){
                    setTitleBarBgColor("#000000");
                }
            }else{
                // Any style other than exactly "dark", including a missing window info, is handled
                // the same way as "light".
                if(page==null || page.getWindowInfo()==null || !TextUtils.equals(page.getWindowInfo().navigationBarTextStyle,"dark")){
                    container.setBackgroundResource(R.drawable.garbero_miniapp_pri_titlebar_bg_dark);
                    if (page.isHomePage() && page.getWindowInfo() != null && TextUtils.isEmpty(page.getWindowInfo().titleBarColor) && TextUtils.isEmpty(page.getWindowInfo().navigationBarTitleBg)) {
                        setTitleBarBgColor("#000000");
                    }
                }else{
                    // Dark text under dark mode still gets the dark drawable. A configured
                    // titleBarColor that parses to Color.WHITE with no navigationBarTitleBg is
                    // replaced by black on any page the color gate lets through.
                    if(RVProxy.get(IDarkModeProxy.class)!=null&& RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)){
                        container.setBackgroundResource(R.drawable.garbero_miniapp_pri_titlebar_bg_dark);
                        if (!TextUtils.isEmpty(page.getWindowInfo().titleBarColor) && TextUtils.isEmpty(page.getWindowInfo().navigationBarTitleBg) && CommonUtils2.parseColor(page.getWindowInfo().titleBarColor)==Color.WHITE) {
                            setTitleBarBgColor("#000000");
                        } else {
                            if (page.isHomePage() && TextUtils.isEmpty(page.getWindowInfo().titleBarColor) && TextUtils.isEmpty(page.getWindowInfo().navigationBarTitleBg)) {
                                setTitleBarBgColor("#000000");
                            }
                        }
                    }else{
                        // Dark text without dark mode gets the light drawable and, on an
                        // unconfigured home page, a white bar color.
                        container.setBackgroundResource(R.drawable.garbero_miniapp_pri_titlebar_bg_light);
                        if (page.isHomePage() && TextUtils.isEmpty(page.getWindowInfo().titleBarColor) && TextUtils.isEmpty(page.getWindowInfo().navigationBarTitleBg)) {
                            setTitleBarBgColor("#FFFFFF");
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean addLeftButton(Drawable d, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    @Override
    public boolean addLeftButton(String iconUrl, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    @Override
    public boolean addLeftText(String text, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    /**
     * "share", "cart" and "service" all look up the same MenuButtonAction instance by class and create it only
     * when it is missing. Any other text returns false and adds nothing.
     */
    @Override
    public boolean addRightText(String text, final Map<String, Object> params) {
        // The click handlers below reach the app through page, so nothing is added before
        // attachPage.
        if (page == null) {
            return false;
        }
        if (TextUtils.equals(text, "share")) {
            MenuButtonAction action = titleBarView.getAction(MenuButtonAction.class);
            if (action == null) {
                action = new MenuButtonAction();
                titleBarView.addRightAction(action);
            }
            // A share click sends a global onShare event with an empty JSONObject to the page's
            // app.
            action.showMenuButton(R.string.garbero_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null) {
                        page.getApp().sendGlobalEvent("onShare", new JSONObject());
                    }
                }
            });
        } else if (TextUtils.equals(text, "cart")) {
            MenuButtonAction action = titleBarView.getAction(MenuButtonAction.class);
            if (action == null) {
                action = new MenuButtonAction();
                titleBarView.addRightAction(action);
            }

            action.showMenuButton(R.string.garbero_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caller params are reused and get fromAppId written into them on each click;
                    // null params are replaced by a fresh JSONObject.
                    Map<String, Object> cartParams = params == null ? new JSONObject() : params;
                    cartParams.put("fromAppId", page.getApp().getAppId());
                    // The business proxy is created per click through the extension point. Both
                    // callbacks are empty, so this class never sees the outcome.
                    IEBizProxy bizProxy = ExtensionPoint.as(IEBizProxy.class).create();
                    bizProxy.openCart(context, page, cartParams, new IEBizProxy.IEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject args) {

                        }

                        @Override
                        public void onFail(String errorMsg, String errorCode, JSONObject extra) {

                        }
                    });
                }
            });
        } else if (TextUtils.equals(text, "service")) {
            MenuButtonAction action = titleBarView.getAction(MenuButtonAction.class);
            if (action == null) {
                action = new MenuButtonAction();
                titleBarView.addRightAction(action);
            }

            action.showMenuButton(R.string.garbero_service, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same parameter handling as the cart button, but the proxy opens a chat
                    // instead.
                    Map<String, Object> chatParams = params == null ? new JSONObject() : params;
                    chatParams.put("fromAppId", page.getApp().getAppId());
                    IEBizProxy bizProxy = ExtensionPoint.as(IEBizProxy.class).create();
                    bizProxy.openChat(context, page, chatParams, new IEBizProxy.IEBizCallback() {
                        @Override
                        public void onSuccess(JSONObject args) {

                        }

                        @Override
                        public void onFail(String errorMsg, String errorCode, JSONObject extra) {

                        }
                    });
                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean addRightButton(Drawable d, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    @Override
    public boolean addRightButton(String iconUrl, View.OnClickListener listener) {
        // 不支持
        return false;
    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public void setTitleBarBgDrawable(Drawable bg) {
        // The background changes only on the home page, on a page whose window info sets
        // navigationBarForceEnable, or while no page is attached.
        if (page != null && !page.isHomePage() && (page.getWindowInfo() == null || !page.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        titleBarView.setTitleBarBgDrawable(bg);
    }

    @Override
    public void setTitleBarBgDrawable(final String url) {
        if (page != null && !page.isHomePage() && (page.getWindowInfo() == null || !page.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        // Loads through the image proxy with options.width set to 1. The callback applies only a
        // non-null drawable, so a failed load keeps the previous background.
        IImageProxy.ImageOptions2 options = new IImageProxy.ImageOptions2();
        options.width = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, options, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                titleBarView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public void setTitleBarBgColor(String color) {
        // Same page gate as the drawable setters, so applyTitleBarBackground has no effect on an
        // ordinary non-home page.
        if (page != null && !page.isHomePage() && (page.getWindowInfo() == null || !page.getWindowInfo().navigationBarForceEnable)) {
            return;
        }

        // A null or empty color falls back to #111111 before parsing, so a window with no
        // titleBarColor still gets a bar color.
        if (TextUtils.isEmpty(color)) {
            color = "#111111";
        }
        titleBarView.setTitleBarBgColor(CommonUtils2.parseColor(color));
    }

    @Override
    public String getTransparentTitle() {
        // Reads transparentTitle from the page's start params. On the home page "always" is
        // downgraded to "auto"; any other value, including null, is returned unchanged.
        String transparentTitle = BundleUtils.getString(page.getStartParams(), "transparentTitle");
        if (page.isHomePage() && TextUtils.equals(transparentTitle, "always")) {
            return "auto";
        }
        return transparentTitle;
    }

    @Override
    public long getTitleColor() {
        // Only a ColorDrawable content background yields a color; an image or other drawable gives
        // 0. The int ARGB value is widened with its sign, so an opaque color comes back negative.
        return titleBarView.getContentBgDrawable() instanceof ColorDrawable ?
                ((ColorDrawable) titleBarView.getContentBgDrawable()).getColor() : 0;
    }

    @Override
    public boolean setBackButton(String backIconUrl) {
        return false;
    }

    @Override
    public boolean showBackButton() {
        // 不支持
        return false;
    }

    @Override
    public boolean hideBackButton() {
        // 不支持
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        // 不支持
        return false;
    }

    /**
     * Only for a non-home page with no history. The existing back action is removed first, so the
     * left side never shows both. An existing BackToHomeAction instance is reused and shown again.
     */
    @Override
    public boolean showBackToHomepage() {
        if (page == null || page.isHomePage() || page.canGoback()) {
            return false;
        }

        IBackableAction backableAction = titleBarView.getAction(IBackableAction.class);
        if (backableAction != null) {
            // removeAction takes a TitleBarAction, so the IBackableAction found is cast to that
            // type before removal.
            titleBarView.removeAction((TitleBarAction) backableAction);
        }
        BackToHomeAction action = titleBarView.getAction(BackToHomeAction.class);
        if (action == null) {
            action = new BackToHomeAction();
            // Only a newly created action is bound here; a reused one was already bound by
            // attachPage.
            action.bindPage(page);
            titleBarView.addLeftAction(action);
        }
        action.show();

        return true;
    }

    @Override
    public boolean hideBackHome() {
        // 不支持
        return false;
    }

    @Override
    public boolean setStyle(String style) {
        // Exactly "dark" turns on dark status-bar styling; any other value, null included, does
        // not. The cast requires the view's context to be an Activity.
        StatusBarHelper.applyStatusBarStyle((Activity) titleBarView.getContext(), "dark".equals(style));
        titleBarView.setStyle(style);
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {

        // Example: after setTranslucent(true) the background is color 0, so a scroll alpha of 128
        // is applied. On an opaque white bar the call changes nothing yet still returns true.
        if (titleBarView.getBackground() instanceof ColorDrawable && ((ColorDrawable) titleBarView.getBackground()).getColor() == 0) {
            // 仅在透明模式时才做动画
            titleBarView.setTitleBarAlpha(alpha);
        }
        return true;
    }

    @Override
    public int getBarHeight() {
        return titleBarView.getBarHeight();
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        // 不支持
        return false;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        // 不支持
        return false;
    }

    @Override
    public void onShow() {
        titleBarView.onShow();
    }

    @Override
    public void onHide() {
        titleBarView.onHide();
    }

    @Override
    public void onDestroy() {
        // Guards a partly built bar, where the view lookup in the inflating constructor may have
        // found nothing.
        if (titleBarView != null) {
            titleBarView.onDestroy();
        }
    }

    @Override
    public void attachPage(Page page) {
        // Stored first because setupActions and initTitleBar both read this field rather than
        // their argument alone.
        this.page = page;

        // Binds actions created before a page existed, such as the close/more and back actions
        // from addDefaultActions.
        for (TitleBarAction action : titleBarView.getActions()) {
            action.bindPage(page);
        }

        titleBarView.attachPage(page);

        // Page-specific actions are added after the existing ones are bound; initTitleBar runs
        // last to apply styling and visibility over the full set.
        setupActions(page);

        initTitleBar();
    }

    public final boolean isPushedIn() {
        // Reads the _wml_push_in boolean extra of the hosting Activity's intent; a non-Activity
        // context, or a missing extra, counts as not pushed in.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.getIntent().getBooleanExtra("_wml_push_in", false);
        }
        return false;
    }

    public final void initTitleBar() {
        // The close button exits the whole app, while back goes through the app's own back
        // handling below.
        titleBarView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.getApp().exit();
            }
        });

        titleBarView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard is best effort: any Throwable is swallowed so the back press
                // still reaches the app.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    }
                } catch (Throwable e) {
                }
                page.getApp().backPressed();
            }
        });

        // 设置名称
        if (page.getApp() != null) {
            // App name and logo are the starting title; a non-home page with a defaultTitle
            // overrides the name further down.
            titleBarView.setTitle(page.getApp().getAppName());
            titleBarView.setLogo(page.getApp().getAppLogo());
        }
        String textStyle = null;
        if (page != null && page.getWindowInfo() != null) {
            textStyle = page.getWindowInfo().navigationBarTextStyle;
            // Under dark mode a "dark" text style is switched to "light", so neither the status
            // bar nor the view uses dark styling on the dark background.
            if(RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)&&TextUtils.equals(textStyle,"dark")){
                textStyle = "light";
            }
            // 先根据 navigationBarTextStyle 设置状态栏和返回键颜色
            StatusBarHelper.applyStatusBarStyle((Activity) titleBarView.getContext(), "dark".equals(textStyle));
            // An empty style becomes "light" for the view, while the status bar is dark only for
            // exactly "dark".
            titleBarView.setStyle(TextUtils.isEmpty(textStyle) ? "light" : textStyle);
        } else {
            // Without window info the status bar is set not dark and the view gets a null style.
            StatusBarHelper.applyStatusBarStyle((Activity) titleBarView.getContext(), false);
            titleBarView.setStyle(null);
        }
        if (page.getWindowInfo() != null && page.getWindowInfo().defaultTitle != null && !page.isHomePage()) {
            titleBarView.setTitle(page.getWindowInfo().defaultTitle);
        }
        IAppNameAction nameAction = titleBarView.getAction(IAppNameAction.class);
        if (nameAction != null) {
            // The name shows only when window info sets showNavigationBarTitle; missing window
            // info hides it.
            nameAction.setAppNameVisible(
                    page.getWindowInfo() != null &&
                            page.getWindowInfo().showNavigationBarTitle ?
                            View.VISIBLE : View.GONE
            );
        }
        IAppLogoAction logoAction = titleBarView.getAction(IAppLogoAction.class);
        if (logoAction != null) {
            // The logo shows only when showNavigationBarLogo is present and true; a null value
            // hides it just like false.
            if (page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo != null) {
                logoAction.setAppLogoVisible(
                    page.getWindowInfo() != null && page.getWindowInfo().showNavigationBarLogo ?
                        View.VISIBLE : View.GONE
                );
            } else {
                logoAction.setAppLogoVisible(View.GONE);
            }
        }
        titleBarView.setTag(page.getWindowInfo() != null ? page.getWindowInfo().navigationBarTag : null);
        // showNavigationBar false hides the bar with no animation; missing window info leaves it
        // shown.
        if (page.getWindowInfo() !=null &&!page.getWindowInfo().showNavigationBar) {
            titleBarView.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        // The configured background comes first, so the default colors setTranslucent picks for an
        // unconfigured home page are the last ones applied.
        applyTitleBarBackground();

        setTranslucent(page.getWindowInfo() != null && page.getWindowInfo().translucent);
    }

    public final void applyTitleBarBackground() {
        String color = null;
        String url = null;
        // A non-empty navigationBarBackgroundBg image URL wins over titleBarColor. Under dark mode
        // a color that CommonUtils2.parseColor turns into Color.WHITE is swapped for #000000
        // before it is applied.
        if (page.getWindowInfo() != null) {
            color = page.getWindowInfo().titleBarColor;
            url = page.getWindowInfo().navigationBarBackgroundBg;
            if(RVProxy.get(IDarkModeProxy.class)!=null && RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)&&CommonUtils2.parseColor(color)==Color.WHITE){
                color = "#000000";
            }
        }
        if (TextUtils.isEmpty(url)) {
            setTitleBarBgColor(color);
        } else {
            setTitleBarBgDrawable(url);
        }
    }

    @Override
    public void reset() {
        // Reapplies only background and translucency from window info; resetTitle is the call that
        // rebuilds the actions.
        applyTitleBarBackground();
        setTranslucent(page.getWindowInfo() != null && page.getWindowInfo().translucent);
    }

    @Override
    public void resetBackground() {
        applyTitleBarBackground();
    }

    public final boolean canFavor() {
        // Favoriting needs both the app's favor flag and the page being the first tab.
        return page.getApp().isFavorEnable() && page.isFirstTab();
    }

    public void setupActions(Page page) {
        // The home page, unless pushed in, gets the navigation-title action, a fixed
        // share/about/comment menu and, when canFavor allows, a favor action. Every other page
        // takes the branch below, where path and history choose the buttons.
        if (page.isHomePage() && !isPushedIn()) {
            // 首页和可以收藏的小程序才支持收藏
            NavigationTitleAction navigationTitleAction = new NavigationTitleAction();
            navigationTitleAction.bindPage(page);
            titleBarView.addLeftAction(navigationTitleAction);

            // Used without a null check, so an IMenuAction must already be on the view when this
            // runs.
            IMenuAction menuAction = titleBarView.getAction(IMenuAction.class);
            menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
            menuAction.addItem(IMenuAction.MENU_TYPE.COMMENT);

            if (canFavor()) {
                // Tool-type apps load the favor action by reflection and also get an ADD menu
                // item. If loading or constructing it fails, the error is printed and no favor
                // button or ADD item appears. Other apps get an AttentionAction.
                if (this.page != null && this.page.getApp() != null && FrameType.isTool(this.page.getApp().getAppFrameType())) {
                    try {
                        Class<?> aClass = Class.forName("com.alibaba.triver.kit.pub.widget.pub.PubFavorAction");
                        Constructor<?> constructor = aClass.getConstructor(Page.class);
                        titleBarView.addRightAction((TitleBarAction) constructor.newInstance(page));
                        menuAction.addItem(IMenuAction.MENU_TYPE.ADD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    titleBarView.addRightAction(new AttentionAction(page));
                }
            } else {
                // Without favor support the navigation title action is reset with false.
                navigationTitleAction.resetWith(false);
            }
            // Ties the left panel to the left of the right panel, so the title area ends where the
            // right-side buttons begin.
            View leftPanel = titleBarView.findViewById(R.id.left_panel);
            View rightPanel = titleBarView.findViewById(R.id.right_panel);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, rightPanel.getId());
            leftPanel.setLayoutParams(layoutParams);

        } else {
            // The name action reaches the center only for settings pages and for pages whose
            // window info sets navigationBarForceEnable.
            TitleNameAction nameAction = new TitleNameAction();
            nameAction.bindPage(page);
            // A pushed-in screen already got a back action from addDefaultActions, so none is
            // added here.
            if (page.canGoback() && !isPushedIn()) {
                BackNavAction backAction = new BackNavAction();
                backAction.bindPage(page);
                titleBarView.addLeftAction(backAction);
            }
            final IMenuAction menuAction = titleBarView.getAction(IMenuAction.class);
            // Unless CommonUtils.q() is true, about pages get AUTHORIZE_SETTING only after an auth
            // check on the normal executor. The menu change is then posted to the UI executor,
            // since it touches views.
            if (TalrenorAppHelper.isAboutUrl(this.page.getPagePath())) {
                // 针对多页面关于页进行处理，
                if (!CommonUtils.q()) {
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                        @Override
                        public void run() {
                            if (PageTitleBar.this.page.getApp().hasAuth()) {
                                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (menuAction != null) {
                                            menuAction.addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (TalrenorAppHelper.isSettingsUrl(this.page.getPagePath())) {
                // A settings page with no history still gets a back action, and the COMPLAINTS
                // item is removed from its menu.
                if (!page.canGoback()) {
                    BackNavAction backAction = new BackNavAction();
                    backAction.bindPage(page);
                    titleBarView.addLeftAction(backAction);
                    menuAction.removeItem(IMenuAction.MENU_TYPE.COMPLAINTS);
                }
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                titleBarView.addCenterAction(nameAction, 0);
            } else if (!page.canGoback()) {
                // A root non-home page hides the menu's extra view; apart from that its menu
                // matches the one for pages with history.
                menuAction.hideExtraView();
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                menuAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    titleBarView.addCenterAction(nameAction, 0);
                }
            } else {
                menuAction.addItem(IMenuAction.MENU_TYPE.HOME);
                menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                menuAction.addItem(IMenuAction.MENU_TYPE.COMMENT);
                if (page.getWindowInfo() != null && page.getWindowInfo().navigationBarForceEnable) {
                    titleBarView.addCenterAction(nameAction, 0);
                }
            }
        }
        // Every page with a path, the home page included, gets AUTHORIZE_SETTING here, except the
        // authorize settings page and about pages. About pages therefore get it only from the
        // asynchronous check above.
        if (!TextUtils.isEmpty(page.getPagePath())) {
            if (!page.getPagePath().contains("trvNative://authorize/settings") && !TalrenorAppHelper.isAboutUrl(this.page.getPagePath())) {
                titleBarView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            }
        }
        // OPEN_PROXY appears only when the start params mark a debug launch and ZalvoVexController
        // does not report it closed.
        if ((page.getApp() != null) && CommonUtils2.isDebugStartParams(page.getApp().getStartParams()) && !ZalvoVexController.isOpenProxyClosed()) {
            titleBarView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.OPEN_PROXY);
        }
        // ADD_TO_DESKTOP is added for every page whenever ZalvoVexController enables it.
        if (ZalvoVexController.isAddToDesktopEnabled()) {
            titleBarView.getAction(IMenuAction.class).addItem(IMenuAction.MENU_TYPE.ADD_TO_DESKTOP);
        }
    }

    @Override
    public void resetTitle(Page page) {
        // All four action groups are cleared and the defaults re-added before attachPage, so
        // nothing from the previous page remains next to the new actions.
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        addDefaultActions();

        attachPage(page);
    }

    @Override
    public void clearLeftButtons() {
        if (titleBarView != null) {
            titleBarView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (titleBarView != null) {
            titleBarView.clearRightActions();
        }
    }

    @Override
    public void clearBottomButtons() {
        if (titleBarView != null) {
            titleBarView.clearBottomAction();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (titleBarView != null) {
            titleBarView.clearCenterActions();
        }
    }

    public void addDefaultActions() {
        // The close/more action is always added on the right. A pushed-in screen also gets an
        // unbound back action, which attachPage binds later.
        titleBarView.addRightAction(new PriCloseMoreAction(titleBarView));
        if (isPushedIn()) {
            titleBarView.addLeftAction(new BackNavAction());
        }
    }

    @Override
    public <T> T getAction(Class<T> clz) {
        // Returns null instead of failing when no title view exists.
        if (titleBarView != null) {
            return titleBarView.getAction(clz);
        } else {
            return null;
        }
    }

    @Override
    public void removeAction(TitleBarAction action) {
        if (titleBarView != null) {
            titleBarView.removeAction(action);
        }
    }

    @Override
    public void enableFavor() {
        // Unlike setupActions, this path does not check the app's favor flag and adds no ADD menu
        // item. A failed reflective load is printed and leaves the bar without a favor button.
        if (page.isFirstTab()) {
            if (page != null && page.getApp() != null && FrameType.isTool(page.getApp().getAppFrameType())) {
                try {
                    Class<?> aClass = Class.forName("com.alibaba.triver.kit.pub.widget.pub.PubFavorAction");
                    Constructor<?> constructor = aClass.getConstructor(Page.class);
                    titleBarView.addRightAction((TitleBarAction) constructor.newInstance(page));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                titleBarView.addRightAction(new AttentionAction(page));
            }
        }
    }
}
