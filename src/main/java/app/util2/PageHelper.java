/*
 * Page URL and navigation helpers for a mini-app. They resolve a page's displayed URL or the app's
 * current URL, delegate config and tab-bar checks to TalrenorAppHelper, and open a new page from a
 * frame. pushWindow resolves the target against the current page and runs a security check. It
 * then lets a PushWindowPoint extension take over, and only otherwise pushes the page on the App.
 */
package app.util2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ParamUtils;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.point.app.PushWindowPoint;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.security.SecurityUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSONObject;

import app.util3.TalrenorAppHelper;
import app.util3.CommonUtils2;

public class PageHelper {


    /**
     * When start params carry ori_url and the page has a URI, returns ori_url passed through
     * CommonUtils2.appendQueryParams with a page value holding the page URI's fragment. Otherwise
     * returns the page URI as is, which may be null.
     */
    public static String getPageUrl(Page page) {
        String pageUrl = page.getPageURI();

        if (page.getStartParams() != null) {
            String ori_url = page.getStartParams().getString("ori_url");
            if (!TextUtils.isEmpty(ori_url)) {
                JSONObject jo = new JSONObject();
                if (page.getPageURI() != null) {
                    jo.put("page", Uri.parse(page.getPageURI()).getFragment());
                    pageUrl = CommonUtils2.appendQueryParams(Uri.parse(ori_url), jo).toString();
                }
            }
        }

        return pageUrl;
    }


    /**
     * Returns an empty string for a null app, and the app's start URL before any page is active.
     */
    public static String getActivePageUri(App app) {
        String pageUrl = "";

        if (app == null) {
            return pageUrl;
        }

        Page activePage = app.getActivePage();
        if (activePage == null) {
            pageUrl = app.getStartUrl();
        } else {
            pageUrl = activePage.getPageURI();
        }

        return pageUrl;
    }

    public static boolean checkAppConfig(AppConfigModel appConfigModel, String pageUrl) {
        return TalrenorAppHelper.isPageInConfig(appConfigModel, pageUrl);
    }

    public static boolean checkTabBarItem(TabBarModel tabBarModel, String pageUrl) {
        return TalrenorAppHelper.isFirstTabUrl(tabBarModel, pageUrl);
    }

    public static String resolveUrl(String pagePath) {
        return TalrenorAppHelper.normalizeUrl(pagePath);
    }

    public static void pushWindow(Page page, String url, Bundle extraData) {
        App app = page.getApp();
        RVLogger.d("GarberoAppWrapper", "pushWindow from frame，url = " + url);
        //empty url or anchor
        String currentURL = page.getOriginalURI();
        // An anchor-only target keeps the current page and swaps its fragment: #b on a page at
        // index#a becomes index#b. If the current URL has no #, url stays #b.
        if(url.startsWith("#")){
            int index = currentURL.indexOf('#');
            if(index != -1){
                url = currentURL.substring(0, index) + url;
                RVLogger.d("GarberoAppWrapper", "stripAnchor url:" + url);
            }
        }else{
            url = UrlUtils.mergeUrl(currentURL, url);
        }
        if(TextUtils.isEmpty(url)){
            return;
        }

        if (!SecurityUtils.checkUrlCanStartInPushWindow(url)) {
            RVLogger.d("GarberoAppWrapper", "pushWindow from frame security check failed!");
            return;
        }

        // Parameters start from the page's own start params, extraData then overrides them, and
        // fromType is always forced to pushWindow last.
        Bundle param = new Bundle();
        param.putAll(page.getStartParams());
        if (extraData != null) {
            param.putAll(extraData);
        }
        param.putString("fromType", "pushWindow");

        PushWindowPoint interceptor = ExtensionPoint.as(PushWindowPoint.class).node(page).create();
        // The extension sees the unfiltered parameters. A true result means it handled the page
        // itself, so nothing is pushed here.
        boolean handled = interceptor.handlePushWindow(page, url, param, null);
        if (handled) {
            return;
        }

        // Filtering happens only on the default path, just before the app pushes the resolved URL
        // with the current page's scene params.
        ParamUtils.filterCreatePageParams(param);
        RVLogger.d("GarberoAppWrapper", "pushWindow from frame, oldParams is " + param.toString());
        app.pushPage(url, param, page.getSceneParams());
    }

}
