/*
 * Adapts a GarbeRoTitleView to the ITitleBar interface for mini-app pages, and takes its actions,
 * title, status bar style and background from the attached Page and its WindowInfoModel. Each
 * constructor installs the back and more-menu defaults. attachPage then binds every action to the
 * page, adds page-kind actions in setupActions and applies listeners and styling in isPushedIn, so
 * later calls that read page2 need attachPage to have run first. The static backHomeHiddenApps set
 * is shared by every instance: setupActions adds and removes app ids, and onHide and onShow take
 * an id out and put it back while a page is hidden.
 */
package app.titlebar2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.action.IImageTitleAction;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.alibaba.triver.kit.widget.action.ImageAction;
import com.alibaba.triver.kit.widget.action.PubAppNameAction;
import com.alibaba.triver.kit.widget.action.BackNavAction;
import com.alibaba.triver.kit.widget.action.HomeBadgeAction;
import com.alibaba.triver.kit.widget.action.MoreMenuAction;
import com.shop.sellercenter.R;

import titlebar.TitleBarAction;
import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;
import app.util3.StatusBarHelper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Title bar that wraps a GarbeRoTitleView in a FrameLayout, and getContentView hands out that
 * FrameLayout. Page-dependent actions and styling are applied only in attachPage. Most methods
 * that read the page need page2 to be set there first.
 */
public class GarbeRoTitleBar implements ITitleBar {

    public Context context;
    public GarbeRoTitleView titleView;
    public FrameLayout container2;
    public Page page2;

    /**
     * Holds the last value passed to setTranslucent, and isTranslucent reports it without reading
     * the view.
     */
    public boolean translucent2;
    // App ids whose pages currently show the back-to-home action
    public static Set<String> backHomeHiddenApps = new HashSet<>();
    /**
     * Set by onHide to whether this page's app id was in backHomeHiddenApps, so that onShow can
     * add the id back. It stays false until the first onHide.
     */
    public boolean restoreHidden;

    public GarbeRoTitleBar(Context context) {
        this.context = context;
        this.titleView = new GarbeRoTitleView(context, frameType);
        // The defaults must be in place before attachPage, because attachPage binds the page to
        // every action already in titleView.
        addDefaultActions();
        initContainer();
    }

    /**
     * Builds the WRAP_CONTENT FrameLayout that getContentView returns. A View can have only one
     * parent, so titleView is first removed from any layout it already sits in; otherwise addView
     * would throw IllegalStateException.
     */
    public final void initContainer() {
        if (titleView.getParent() != null) {
            ((ViewGroup) titleView.getParent()).removeView(titleView);
        }
        container2 = new FrameLayout(context);
        container2.setId(R.id.garbero_title_bar_view_container);
        container2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container2.addView(titleView);
    }

    public String frameType;
    public GarbeRoTitleBar(Context context,String frameType) {
        this.frameType=frameType;
        this.context = context;
        this.titleView = new GarbeRoTitleView(context,frameType);
        addDefaultActions();
        initContainer();
    }

    /**
     * Adopts an existing layout that must contain R.id.garbero_title_bar_view. All four action
     * groups are cleared before the defaults are added, so a reused view starts from the same
     * actions as a new one.
     */
    public GarbeRoTitleBar(View view) {
        this.titleView = (GarbeRoTitleView) view.findViewById(R.id.garbero_title_bar_view);
        this.context = view.getContext();
        titleView.clearLeftActions();
        titleView.clearRightActions();
        titleView.clearBottomAction();
        titleView.clearCenterActions();
        addDefaultActions();
        // A FrameLayout passed in becomes the container itself and titleView stays where it is.
        // Any other view type makes initContainer pull titleView out of that view into a new
        // FrameLayout.
        if (view instanceof FrameLayout) {
            container2 = (FrameLayout) view;
        } else {
            initContainer();
        }
    }

    /**
     * Left buttons and right text are not handled by this bar; these calls return false and leave
     * the view unchanged.
     */
    @Override
    public boolean addLeftButton(Drawable leftIcon, View.OnClickListener listener) {
        return false;
    }

    @Override
    public boolean addRightButton(String iconUrl, final View.OnClickListener listener) {
        // Wraps the caller's listener so that each tap is first tracked as a CustomizeNavButton
        // hit, with object type index on the home page or subpage elsewhere. A null listener still
        // gets the tracking. page2 is read at tap time, so attachPage must have run by then.
        final View.OnClickListener proxyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<String, String> objectType = new Pair<>("miniapp_object_type", page2.isHomePage() ? "index" : "subpage");
                CommonUtils2.trackButtonHit(page2, "CustomizeNavButton", objectType);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        };
        // Only one ImageAction is kept. A second call replaces the icon and listener on the
        // existing action instead of adding another button.
        ImageAction imageAction = titleView.getAction(ImageAction.class);
        if (imageAction == null) {
            imageAction = new ImageAction();
            titleView.addRightAction(imageAction);
            imageAction.setIconUrl(iconUrl, proxyListener);
        } else {
            imageAction.setIconUrl(iconUrl, proxyListener);
        }
        return true;
    }

    @Override
    public boolean addRightButton(Drawable iconDrawable, final View.OnClickListener listener) {
        final View.OnClickListener proxyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<String, String> objectType = new Pair<>("miniapp_object_type", page2.isHomePage() ? "index" : "subpage");
                CommonUtils2.trackButtonHit(page2, "CustomizeNavButton", objectType);
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        };
        // Uses the same single-ImageAction reuse as the URL overload, but with a drawable icon.
        ImageAction imageAction = titleView.getAction(ImageAction.class);
        if (imageAction == null) {
            imageAction = new ImageAction();
            titleView.addRightAction(imageAction);
            imageAction.setIconDrawable(iconDrawable, proxyListener);
        } else {
            imageAction.setIconDrawable(iconDrawable, proxyListener);
        }
        return true;
    }

    @Override
    public boolean addRightText(String text, View.OnClickListener listener) {
        return false;
    }

    @Override
    public void attachPage(Page page) {
        // page2 must be assigned before setupActions and isPushedIn, because both read the field
        // rather than the parameter.
        this.page2 = page;
        // Binds the page to the actions already present, such as the defaults. Actions added later
        // in setupActions bind themselves.
        for (TitleBarAction action : titleView.getActions()) {
            action.bindPage(page);
        }
        setupActions(page);
        isPushedIn();
    }


    /**
     * The background comes from the navigationBarBackgroundBg image URL first, then titleBarColor,
     * then white. For example, no image URL and titleBarColor "#FF0000" gives a red bar, and both
     * empty gives "#FFFFFF". Needs page2.
     */
    public final void applyTitleBarBackground() {
        String backgroundColor = null;
        String backgroundUrl = null;
        if (page2.getWindowInfo() != null) {
            backgroundColor = page2.getWindowInfo().titleBarColor;
            backgroundUrl = page2.getWindowInfo().navigationBarBackgroundBg;
        }
        if (TextUtils.isEmpty(backgroundUrl)) {
            if (!TextUtils.isEmpty(backgroundColor)) {
                setTitleBarBgColor(backgroundColor);
            } else {
                setTitleBarBgColor("#FFFFFF");
            }
        } else {
            setTitleBarBgDrawable(backgroundUrl);
        }

    }

    /**
     * Home pages get the app-name action and the share and about menu items, and their app id is
     * cleared from backHomeHiddenApps. Other pages may get a HomeBadgeAction, and their menu items
     * depend on the page path.
     */
    public void setupActions(Page page) {
        if (page.isHomePage()) {
            PubAppNameAction pubAppNameAction = new PubAppNameAction(titleView);
            pubAppNameAction.bindPage(page);
            titleView.addLeftAction(pubAppNameAction);
            backHomeHiddenApps.remove(page.getApp().getAppId());
            IMenuAction iMenuAction = titleView.getAction(IMenuAction.class);
            iMenuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
            iMenuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
        } else {
            // A non-home page shows the home badge when it has no back history, or when an earlier
            // page of the same app already showed the badge, unless its window info sets
            // hideBackHome. Recording the app id here makes later pushed pages of that app keep
            // the badge until a home page removes the id.
            if (!page.canGoback() || backHomeHiddenApps.contains(page.getApp().getAppId())) {
                WindowInfoModel windowInfo = page.getWindowInfo();
                if (windowInfo == null || !windowInfo.hideBackHome) {
                    backHomeHiddenApps.add(page.getApp().getAppId());
                    HomeBadgeAction homeAction = new HomeBadgeAction();
                    titleView.addLeftAction(homeAction);
                    homeAction.bindPage(page);
                }
            }
            // page2 is the same object as page here, because attachPage assigns it first. When
            // isAboutUrl matches, the authorization item is added only if the app has auth. When
            // isSettingsUrl matches, no items are added. All other pages get share and about.
            final IMenuAction menuAction = titleView.getAction(IMenuAction.class);
            if (TalrenorAppHelper.isAboutUrl(page2.getPagePath())) {
                // The auth check runs off the UI thread; the menu item is added back on it
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NORMAL).execute(new Runnable() {
                    @Override
                    public void run() {
                        if (page2.getApp().hasAuth()) {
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
            } else if (!TalrenorAppHelper.isSettingsUrl(page2.getPagePath())) {
                // Both branches add share and about; pages without back history also call
                // hideExtraView first.
                if (!page.canGoback()) {
                    menuAction.hideExtraView();
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                } else {
                    menuAction.addItem(IMenuAction.MENU_TYPE.SHARE);
                    menuAction.addItem(IMenuAction.MENU_TYPE.ABOUT);
                }
            }

        }
    }


    @Override
    public boolean addLeftButton(String iconUrl, View.OnClickListener listener) {
        return false;
    }


    @Override
    public void clearBottomButtons() {
        if (this.titleView != null) {
            titleView.clearBottomAction();
        }
    }

    @Override
    public void clearCenterButtons() {
        if (this.titleView != null) {
            titleView.clearCenterActions();
        }
    }

    @Override
    public void clearLeftButtons() {
        if (this.titleView != null) {
            titleView.clearLeftActions();
        }
    }

    @Override
    public void clearRightButtons() {
        if (this.titleView != null) {
            titleView.clearRightActions();
        }
    }


    @Override
    public boolean setStyle(String style) {
        // Passes true to the status bar helper for every style except "light", so null or unknown
        // styles take the same path as dark ones.
        StatusBarHelper.applyStatusBarStyle(getActivity(), !"light".equals(style));
        this.titleView.setStyle(style);
        return true;
    }



    /**
     * Uses the title view's own context when it is an Activity; otherwise asks the environment
     * service for the top activity.
     */
    public final Activity getActivity() {
        if (titleView.getContext() instanceof Activity) {
            return (Activity) titleView.getContext();
        } else {
            return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
    }

    /**
     * Adds the back action on the left and the more-menu action on the right. Called by each
     * constructor, and by resetTitle after it clears all groups.
     */
    public void addDefaultActions() {
        this.titleView.addLeftAction(new BackNavAction());
        this.titleView.addRightAction(new MoreMenuAction(titleView));
    }

    /**
     * Applies page-wide setup from page2 and its window info: close and back listeners, title,
     * logo, text style, title image, bar visibility, background and translucency.
     */
    public void isPushedIn() {
        this.titleView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page2.getApp().exit();
            }
        });
        this.titleView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the soft keyboard is best effort; any Throwable is swallowed so that
                // backPressed still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (Throwable t) {
                }
                page2.getApp().backPressed();
            }
        });

        if (this.page2.getApp() != null) {
            // The app name is only the starting title; a non-empty defaultTitle below overrides
            // it.
            this.titleView.setTitle(page2.getApp().getAppName());
                this.titleView.setLogo(page2.getApp().getAppLogo());
        }
        if (this.page2 != null && this.page2.getWindowInfo() != null) {
            StatusBarHelper.applyStatusBarStyle(getActivity(), !"light".equals(page2.getWindowInfo().navigationBarTextStyle));
            this.titleView.setStyle(page2.getWindowInfo().navigationBarTextStyle);
        } else {
            StatusBarHelper.applyStatusBarStyle(getActivity(), true);
            this.titleView.setStyle(null);
        }
        if (this.page2.getWindowInfo() != null && !TextUtils.isEmpty(this.page2.getWindowInfo().defaultTitle)) {
            this.titleView.setTitle(this.page2.getWindowInfo().defaultTitle);
        }
        // A non-empty navigationBarTitleBg is handed to the title-image action when one is
        // present.
        if (this.page2.getWindowInfo() != null && !TextUtils.isEmpty(this.page2.getWindowInfo().navigationBarTitleBg)) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(this.page2.getWindowInfo().navigationBarTitleBg);
            }
        }
        // A showNavigationBar value of false hides the bar with no animation.
        if (this.page2.getWindowInfo() != null && !this.page2.getWindowInfo().showNavigationBar) {
            this.titleView.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        // The background is applied before translucency because setTitleBarBgColor forces alpha
        // 255, and setTranslucent(true) afterwards brings it back to 0. Null window info counts as
        // not translucent.
        applyTitleBarBackground();
        setTranslucent(page2.getWindowInfo() != null && page2.getWindowInfo().translucent);
    }


    @Override
    public void onDestroy() {
        if (titleView != null) {
            titleView.onDestroy();
        }
    }

    @Override
    public void onHide() {
        // Moves this app's id out of the shared set while the page is hidden, and remembers
        // whether it was there, so pages set up meanwhile do not see it.
        titleView.onHide();
        if (page2 != null) {
            restoreHidden = backHomeHiddenApps.contains(page2.getApp().getAppId());
            backHomeHiddenApps.remove(page2.getApp().getAppId());
        }
    }

    @Override
    public void onShow() {
        titleView.onShow();
        // Re-adds the id only if onHide found it in the set.
        if (page2 != null && restoreHidden) {
            backHomeHiddenApps.add(page2.getApp().getAppId());
        }
    }


    @Override
    public void setTitleBarBgColor(String color) {
        // A solid color always restores full opacity, alpha 255.
        titleView.setTitleBarBgColor(CommonUtils2.parseColor(color));
        titleView.setTitleBarAlpha(255);
    }

    @Override
    public void setTitleBarBgDrawable(Drawable drawable) {
        titleView.setTitleBarBgDrawable(drawable);
        titleView.setTitleBarAlpha(255);
    }

    @Override
    public void setTitleBarBgDrawable(String url) {
        // Loads the image through the image proxy with width 1 in the options, and the result
        // arrives in a callback. A null drawable leaves the current background. Unlike the other
        // background setters, this one does not reset alpha to 255.
        IImageProxy.ImageOptions2 options = new IImageProxy.ImageOptions2();
        options.width = 1;
        RVProxy.get(IImageProxy.class).loadImage(url, options, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable == null) {
                    return;
                }
                titleView.setTitleBarBgDrawable(drawable);
            }
        });
    }

    @Override
    public boolean setTranslucent(boolean translucent) {
        // Translucent means alpha 0 over a transparent view background. Opaque means alpha 255
        // over Android's white color resource.
        if (translucent) {
            titleView.setTitleBarAlpha(0);
            titleView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            titleView.setTitleBarAlpha(255);
            titleView.setBackgroundResource(android.R.color.white);
        }
        this.translucent2 = translucent;
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return this.translucent2;
    }


    @Override
    public int getBarHeight() {
        return this.titleView.getBarHeight();
    }

    @Override
    public View getContentView() {
        return this.container2;
    }

    @Override
    public long getTitleColor() {
        // Only a ColorDrawable background has a color to report; an image background or no
        // background gives 0. The ARGB int is sign-extended to long, so opaque white 0xFFFFFFFF
        // returns -1.
        if (titleView.getContentBgDrawable() instanceof ColorDrawable) {
            ColorDrawable drawable = (ColorDrawable) titleView.getContentBgDrawable();
            return drawable.getColor();
        }
        return 0;
    }

    @Override
    public boolean hideTitleBar(NavigatorBarAnimType animType) {
        this.titleView.hideTitleBar(animType);
        return true;
    }

    @Override
    public boolean showTitleBar(NavigatorBarAnimType animType) {
        this.titleView.showTitleBar(animType);
        return true;
    }

    @Override
    public boolean setAlpha(int alpha) {
        this.titleView.setTitleBarAlpha(alpha);
        return true;
    }

    @Override
    public boolean setLogo(String appLogo) {
        this.titleView.setLogo(appLogo);
        return true;
    }

    @Override
    public boolean setLogo(Drawable logo) {
        this.titleView.setLogo(logo);
        return true;
    }

    @Override
    public boolean setTitle(String title, String badge, String color, String subtitle) {
        // A non-empty color argument is passed to the title-image action as its icon, and the
        // title text is left unchanged. True is returned even when no such action exists.
        // Otherwise a non-null title is set as text, and a null title with an empty color returns
        // false.
        if (!TextUtils.isEmpty(color)) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(color);
            }
            return true;
        } else if (title != null) {
            this.titleView.setTitle(title);
            return true;
        }
        return false;
    }

    @Override
    public boolean setTitle(String title, String badge, Drawable color, String subtitle) {
        // Follows the same rule as the String overload: a non-null drawable becomes the title
        // icon, otherwise a non-null title is set.
        if (color != null) {
            IImageTitleAction action = getAction(IImageTitleAction.class);
            if (action != null) {
                action.setTitleIcon(color);
            }
            return true;
        } else if (title != null) {
            this.titleView.setTitle(title);
            return true;
        }
        return false;
    }

    @Override
    public void enableFavor() {

    }

    @Override
    public boolean setBorderBottomColor(String color) {
        return false;
    }

    @Override
    public boolean addRightText(String menuContent, Map<String, Object> params) {
        return false;
    }

    /**
     * Returns the view's lookup through an unchecked cast. Gives null when titleView is absent or
     * holds no matching action.
     */
    @Override
    public <T> T getAction(Class<T> actionClass) {
        if (titleView != null) {
            return (T) titleView.getAction(actionClass);
        }
        return null;
    }

    /**
     * Reapplies the page-derived background and translucency without touching the actions;
     * attachPage must have set page2 first.
     */
    @Override
    public void reset() {
        applyTitleBarBackground();
        setTranslucent(page2.getWindowInfo() == null ? false : page2.getWindowInfo().translucent);
    }

    @Override
    public void resetBackground() {
        applyTitleBarBackground();
    }

    /**
     * Clears all four groups before re-adding the defaults and calling attachPage. attachPage adds
     * page-specific actions every time, so without the clearing those actions would pile up.
     */
    @Override
    public void resetTitle(Page page) {
        clearBottomButtons();
        clearCenterButtons();
        clearLeftButtons();
        clearRightButtons();
        addDefaultActions();
        attachPage(page);
    }

    /**
     * This bar does not handle the back, share and home toggles; each of these calls returns
     * false.
     */
    @Override
    public boolean showBackButton() {
        return false;
    }

    @Override
    public boolean hideBackButton() {
        return false;
    }

    @Override
    public boolean setBackButton(String icon) {
        return false;
    }

    @Override
    public boolean hideShareMenu() {
        return false;
    }

    @Override
    public boolean hideBackHome() {
        return false;
    }



    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public void removeAction(TitleBarAction action) {
        if (titleView != null) {
            titleView.removeAction(action);
        }
    }

    @Override
    public boolean showBackToHomepage() {
        return false;
    }

    @Override
    public boolean addLeftText(String s, View.OnClickListener onClickListener) {
        return false;
    }
}
