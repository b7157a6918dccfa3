/*
 * Adapts one Talrenor page to the kit Page interface. Navigation questions are answered from the
 * page's place in its App's stack, the tab bar and the app config. Each instance holds the page
 * and an AppExitAction for the owning app, which is either shared by the caller or built from the
 * App. getWindowInfo builds the page's window data on first use and stores it on the page. Several
 * methods read the page without a null check, so those expect it to be non-null.
 */
package app.lifecycle;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.garbero_render.render.WMLTRWebView;
import com.alibaba.triver.utils.CommonUtils;
import com.shop.sellercenter.R;

import app.launch.LaunchMonitor;
import app.util2.PageHelper;
import app.util3.TalrenorAppHelper;

/**
 * Wraps an Talrenor page for the Garbero kit Page interface. The VelreRia wrapper is passed in or
 * built from the App.
 */
public class PageLoadContext implements Page {

    public com.alibaba.ariver.app.api.Page page;
    public AppExitAction velreRia;

    public PageLoadContext(com.alibaba.ariver.app.api.Page page, AppExitAction velreRia) {
        this.page = page;
        this.velreRia = velreRia;
    }

    public PageLoadContext(com.alibaba.ariver.app.api.Page page, App app) {
        this.page = page;
        this.velreRia = new AppExitAction(app);
    }

    @Override
    public void applyTransparentTitle(boolean flag) {
        page.getPageContext().applyTransparentTitle(flag);
    }

    @Override
    public boolean canGoback() {
        // True only when the page sits above index 0 in its App's stack, so the first page gives
        // false.
        if (page != null 
                && page.getApp() != null 
                && page.getApp().getIndexOfChild(page) > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Bitmap captureView() {
        Render render = page.getRender();
        return render.getCapture(0);
    }

    @Override
    public VelreRia getApp() {
        return this.velreRia;
    }

    @Override
    public int getIndex() {
        try {
            // Any exception is logged and reported as index 0, the same value the first page
            // gives.
            return page.getApp().getIndexOfChild(page);
        } catch (Exception e) {
            RVLogger.e("Garbero:PageWrapper","getIndex erro", e);
            return 0;
        }
    }

    @Override
    public LaunchMonitorData getLaunchMonitorData() {
        return LaunchMonitor.getAppMonitorDataFromPage(page);
    }

    @Override
    public String getPagePath() {
        return page.getPageURI();
    }

    @Override
    public Bundle getSceneParams() {
        return page.getSceneParams();
    }

    @Override
    public Bundle getStartParams() {
        return page.getStartParams();
    }

    @Override
    public WindowInfoModel getWindowInfo() {
        // The window info is built from the start params only on the first call and then stored on
        // the page. Later calls return the stored object.
        WindowInfoModel window = page.getData(WindowInfoModel.class);
        if (window == null) {
            window = CommonUtils.z(page.getStartParams());
            page.setData(WindowInfoModel.class, window);
        }
        return window;
    }

    @Override
    public boolean isFirstTab() {
        // With a tab bar, the page URI is checked against the tab bar model. Without one, the
        // home-page test decides.
        if (page != null && page.getApp() != null) {
            if (page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null) {// tabbar
                return PageHelper.checkTabBarItem(page.getApp().getAppContext().getTabBar().getTabbarModel(), page.getPageURI());
            } else { // without tabbar menu
                return isHomePage();
            }
        }
        return false;
    }

    @Override
    public boolean isHomePage() {
        // Three tests run in order: a tab page of the tab bar; a root or entry page when the app
        // has exactly one alive page; or a page listed in the app config that cannot go back.
        // Unlike the other checks, a null page or App returns true.
        if (page != null && page.getApp() != null) {
            if (page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null && page.getApp().getAppContext().getTabBar().isTabPage(page)) {
                return true;
            } else if ((TalrenorAppHelper.isRootPage(page) || TalrenorAppHelper.isEntryPage(page)) && this.velreRia != null && this.velreRia.getPageCount() == 1) {
                return true;
            } else {
                AppConfigModel appConfig = page.getApp().getData(AppConfigModel.class);
                return PageHelper.checkAppConfig(appConfig, page.getPageURI()) && !canGoback();
            }
        }
        return true;
    }

    @Override
    public boolean isStartPage() {
        try {
            // The page query parameter of the ori_url start URL, such as ?page=pages/home, is
            // compared after resolveUrl with the hash of this page's URI. Any exception is
            // swallowed and gives false.
            Uri startUri = Uri.parse(this.velreRia.getStartUrl());
            String indexPagePath = startUri.getQueryParameter("page");
            if (!TextUtils.isEmpty(indexPagePath)) {
                if (TextUtils.equals(PageHelper.resolveUrl(indexPagePath), PageHelper.resolveUrl(UrlUtils.getHash(page.getPageURI())))) {
                    return true;
                }
            }
            
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean isTabPage() {
        // True whenever the app has a tab bar, whether or not this page is one of its tabs.
        return page != null && page.getApp() != null && page.getApp().getAppContext() != null && page.getApp().getAppContext().getTabBar() != null;
    }

    @Override
    public void reload() {
        page.getRender().reload();
    }

    /**
     * Scrolls only when the container holds a WMLTRWebView under garbero_webview_id. The scroll
     * applies to its core view.
     */
    @Override
    public void scrollToTop() {
        if (page != null &&
                page.getPageContext() != null &&
                page.getPageContext().getPageContainer() != null &&
                page.getPageContext().getPageContainer().getView() != null) {

            View v = page.getPageContext().getPageContainer().getView();
            View tr = v.findViewById(R.id.garbero_webview_id);

            if (tr instanceof WMLTRWebView) {
                View wv = ((WMLTRWebView) tr).getCoreView();
                if (wv != null) {
                    wv.scrollTo(0, 0);
                }
            }
        }
    }
}
