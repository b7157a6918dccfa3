/*
 * Adapts a title-bar view obtained from IPageLoadProxy to the TitleBar interface. The view is held
 * in titleBar and replaced by the proxy's result when a page is attached. attachPage applies
 * translucency and can set up scroll-driven alpha fading. It also forces a white background with
 * the "dark" style for settings URLs, and makes the content clickable unless titlePenetrate is
 * YES. Titles, colors, the back button and loading state are passed through to the view, and
 * teardown always runs on the main thread.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITransparentTitleView;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.utils.ResourceUtils;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;
import app.util3.TalrenorAppHelper;

public class GarberoTitleBar implements TitleBar {

    public Page page;
    public ITitleBar titleBar;
    public App app;
    public AppExitAction titleBarContext;

    /**
     * Three quarters of the scroll height used for fading, computed in initTransparentScroll.
     */
    public int switchThemePoint;
    public int maxScrollHeight;
    /**
     * Pixels of scroll per alpha unit; it is never 0, because computeAlpha divides by it.
     */
    public int scrollStep = 1;
    /**
     * Running scroll offset. It is seeded from the render's scrollY and then advanced by each
     * callback's dy.
     */
    public int scrollY;
    public boolean fixedTitle = false; // set by a forced setTitle call; later non-forced calls without a logo are ignored

    public GarberoTitleBar(Context activityContext, App app) {
        this.app = app;
        // The same AppExitAction is reused as the context when attachPage wraps the page.
        this.titleBarContext = new AppExitAction(app);
        this.titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(activityContext, titleBarContext);
    }

    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public View getContent() {
        return titleBar.getContentView();
    }

    @Override
    public View getDivider() {
        return titleBar.getDivider();
    }

    @Override
    public int getTitleColor() {
        try {
            long color = titleBar.getTitleColor();
            // The view's long color is narrowed to an int; if the call throws, 0 is returned
            // instead.
            return (int) color;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getTransparentTitle() {
        return null;
    }

    @Override
    public void attachPage(Page page) {
        this.page = page;
        // The proxy may return a different view, so later calls use the attached one.
        titleBar = RVProxy.get(IPageLoadProxy.class).attachPage(titleBar, new PageLoadContext(page, titleBarContext));
        if (page.getPageContext() != null) {
            page.getPageContext().applyTransparentTitle(titleBar.isTranslucent());
        }
        Bundle params = page.getStartParams();
        //初始化透明渐变效果
        if (titleBar instanceof ITransparentTitleView) {
            if ("auto".equals(((ITransparentTitleView) titleBar).getTransparentTitle())) {
                initTransparentScroll(params);
            }
        } else {
            if ("auto".equals(BundleUtils.getString(params, "transparentTitle"))) {
                initTransparentScroll(params);
            }
        }

        if (page.getOriginalURI() != null && TalrenorAppHelper.isSettingsUrl(page.getOriginalURI())) {
            titleBar.setTitleBarBgColor("#ffffff");
            titleBar.setStyle("dark");
        }
        setContentClickable(params);
    }

    /**
     * Needs page to be set, so it runs only after attachPage. The default distance is 255. The
     * step uses integer division: a distance of 600 gives step 2 and switch point 450, while a
     * distance of 100 gives 0, raised to 1. Each call registers a new scroll callback on the
     * render.
     */
    public final void initTransparentScroll(Bundle params) {
        int maxScrollDistance = 255;
        int scrollDistance = BundleUtils.getInt(params, "scrollDistance", maxScrollDistance);
        maxScrollHeight = scrollDistance;
        int finalMaxScrollHeight = maxScrollHeight;
        scrollStep = finalMaxScrollHeight / maxScrollDistance;
        if (scrollStep == 0) {
            scrollStep = 1;
        }
        switchThemePoint = finalMaxScrollHeight * 3 / 4;
        RVLogger.d("GarberoTitleBar", "transparentTitleBar finalMaxScrollHeight is " + finalMaxScrollHeight + ", switchThemePoint is " + switchThemePoint);
        // The first alpha uses the render's live scroll position; later ones use the cached
        // scrollY.
        titleBar.setAlpha(computeAlpha(finalMaxScrollHeight, scrollStep, false));
        scrollY = page.getRender().getScrollY();
        page.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
            @Override
            public void onScroll(int scrollX, int dy) {
                scrollY += dy;
                int titleAlpha = computeAlpha(maxScrollHeight, scrollStep, true);
                titleBar.setAlpha(titleAlpha);
            }
        });
    }

    public final int computeAlpha(int finalMaxScrollHeight, int scrollStep, boolean useCachedScrollY) {
        int scrollY = useCachedScrollY ? this.scrollY : page.getRender().getScrollY();
        // At or past the max height, alpha is 0 when scrollY is 0 or below and 255 otherwise.
        // Below it, alpha is |scrollY / step| capped at 255: step 2 at 300 gives 150, and a distance of 100
        // gives 99 at 99 but jumps to 255 at 100.
        int alpha = (Math.abs(scrollY) >= finalMaxScrollHeight) ? (scrollY <= 0 ? 0 : 0xff) : Math.min(0xff, Math.abs(scrollY / scrollStep));
        return alpha;
    }

    public final void setContentClickable(Bundle params) {
        String titlePenetrate = BundleUtils.getString(params, "titlePenetrate", "NO");
        // Unless titlePenetrate is "YES" in any letter case, the content is made clickable. A
        // clickable view consumes touch events, so taps on the bar do not fall through to the
        // page.
        if (!"YES".equalsIgnoreCase(titlePenetrate)) {
            titleBar.getContentView().setClickable(true);
        }
    }

    public ITitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onDestroy() {
        // Off the main thread, the same detach-then-destroy sequence is posted to the UI executor
        // so the view is touched only on the UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            RVProxy.get(IPageLoadProxy.class).detachPage();
            titleBar.onDestroy();
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    RVProxy.get(IPageLoadProxy.class).detachPage();
                    titleBar.onDestroy();
                }
            });
        }
    }

    @Override
    public void setDivider(View line) {

    }

    @Override
    public void setTitle(String title, String icon, String logo, String action, boolean forceSet) {
        // A non-empty logo always takes this path and returns, ignoring forceSet and leaving
        // fixedTitle unchanged. An internal logo is loaded and decoded into a BitmapDrawable, and
        // a null resource leaves the title as it was.
        if (!TextUtils.isEmpty(logo)) {
            String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
            ResourceUtils.ResourceType resourceType = ResourceUtils.getResourceType(logo, onlineHost);
            if (resourceType != ResourceUtils.ResourceType.INTERNAL) {
                // 远程URL
                titleBar.setTitle(title, icon, logo, action);
            } else {
                // 内部图片
                String iconUrl;
                if (!logo.startsWith(onlineHost)) {
                    iconUrl = FileUtils.combinePath(onlineHost, logo);
                } else {
                    iconUrl = logo;
                }
                Resource resource = ExtensionPoint.as(ResourceLoadPoint.class).node(app).create()
                        .load(ResourceLoadContext.newBuilder().originUrl(iconUrl).build());
                if (resource == null) {
                    return;
                }
                byte[] data = resource.getBytes();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                titleBar.setTitle(title, icon, new BitmapDrawable(bitmap), action);
            }
            return;
        }
        if (fixedTitle && !forceSet) {
            return;
        }
        // Once this is true it stays true, because only forced calls get past the check above and
        // they set it to true again.
        fixedTitle = forceSet;
        titleBar.setTitle(title, icon, logo, action);
    }

    @Override
    public void setTitleColor(int fontColorInt, boolean isShouldOutState, boolean isShouldClearAction) {
        // The int literal is OR-ed as an int and then sign-extended to long, so 0xff0000 becomes
        // 0xffff0000 and is passed as the string "-65536". The value is applied as the bar
        // background.
        long fontColor = 0xff000000 | fontColorInt; //add required alpha
        titleBar.setTitleBarBgColor(String.valueOf(fontColor));
        if (isShouldOutState) {
            titleBar.resetBackground();
        }
        if (isShouldClearAction) {
            titleBar.reset();
        }
    }

    @Override
    public void setTransparentTitle(String transparentTitle) {
        if ("always".equals(transparentTitle)) {
            titleBar.setTranslucent(true);
        } else if ("auto".equals(transparentTitle)) {
            // "auto" also sets up the scroll fade again from the page's start params. Values other
            // than "always", "auto" and "none" change nothing.
            titleBar.setTranslucent(true);
            initTransparentScroll(page.getStartParams());
        } else if ("none".equals(transparentTitle)) {
            titleBar.setTranslucent(false);
        }
    }

    @Override
    public void showBackButton(boolean show) {
        if (show) {
            titleBar.showBackButton();
        } else {
            titleBar.hideBackButton();
        }
    }

    @Override
    public void showOptionMenu(boolean show) {

    }

    @Override
    public void showTitleLoading(boolean show) {
        // When the view offers no ILoadingAction, the call does nothing.
        ILoadingAction loadingAction = titleBar.getAction(ILoadingAction.class);
        if (loadingAction != null) {
            if (show) {
                loadingAction.showLoading();
            } else {
                loadingAction.hideLoading();
            }
        }
    }
}
