/*
 * Opens LazadaWebActivity under Robolectric with view intents for its H5 and Weex routes. Each
 * intent wraps the real page address, URL-encoded, in the __original_url__ query parameter. Each
 * test builds and sets up the activity, then idles the main looper so the fragment showing the
 * page is committed before it is looked up by type or by FRAGMENT_TAG. The H5 tests then check the
 * retry path, the back stack and two navigation bar calls sent through the JS bridge. The Weex
 * tests find the Weex fragment and call the registered navigation bar module directly.
 */
package com.zalnotra.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.shop.sellercenter.R;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.bridge.JSCallback;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.weex.module.LazadaNavigationBarModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The web container, opened by the link the router hands it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazadaWebActivityTest {

    @Before
    public void setUp() {
        // As the app's start does.
        LazGlobal.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aWebLinkOpensInTheH5Page() {
        Application app = RuntimeEnvironment.getApplication();
        String page = "https://pages.example.com/help?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        // Pinning the package means resolveActivity can only match an activity declared in this
        // app, so the non-null check proves the link is routed within the app.
        intent.setPackage(app.getPackageName());
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));

        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        // The fragment transaction started during setup runs only when the main looper is drained.
        ShadowLooper.idleMainLooper();

        // The fragment is found by type rather than by tag, and if several H5 fragments were
        // present, the last one wins.
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LazadaH5Fragment) {
                shown = f;
            }
        }
        assertNotNull(shown);
        assertTrue(shown.isAdded());
        // getTopUrl gives back the decoded original address, which shows that the wrapper's
        // encoding was undone.
        assertEquals(page, ((LazadaH5Fragment) shown).getTopUrl());
    }

    @Test
    public void retryingAFailedH5PageShowsThePageAgain() {
        String page = "https://pages.example.com/help?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        LazadaH5Fragment h5 = (LazadaH5Fragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LazadaWebActivity.FRAGMENT_TAG);

        // The load fails, then the user taps the error page to retry.
        h5.showErrorView("402", "network error");
        // The check that follows is only that the web view is visible again, not that the page
        // reloaded.
        activity.findViewById(R.id.lazada_error_page).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.lazada_windvane_webview).getVisibility());
    }

    @Test
    public void aNoHistoryLinkWithOtherFlagsStaysOutOfTheBackStack() {
        String page = "https://pages.example.com/help?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        // With NO_HISTORY combined with NEW_TASK, the fragment is still added, but it gets no
        // back-stack entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(LazadaWebActivity.FRAGMENT_TAG));
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void anH5PageSetsItsSearchBar() {
        String page = "https://pages.example.com/search?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The page asks the navigation bar plugin for its search bar, through the JS bridge.
        WVUCWebView webView = activity.findViewById(R.id.lazada_windvane_webview);
        // The hybrid URL names the plugin, a callback id of 7 and the method, with the JSON
        // parameters URL-encoded. The id 7 is echoed back in the JavaScript that reports the
        // result.
        WVJsBridge.getInstance().callMethod(webView, "hybrid://LANavigationBar:7/setSearchBar?"
                + Uri.encode("{\"title\":\"Search in shop\",\"titleColor\":\"#333333\"}"));
        // The bridge delivers the call and its reply through the main looper, so the looper is
        // drained again before checking.
        ShadowLooper.idleMainLooper();

        // The page is told it succeeded, and the bar shows its title.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("(\"7\",true,"));
        TextView title = activity.findViewById(R.id.laz_search_web_txt);
        assertEquals("Search in shop", title.getText().toString());
    }

    @Test
    public void anH5PageSetsAShareItemOnItsToolbar() {
        String page = "https://pages.example.com/product?from=app";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_h5_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        WVUCWebView webView = activity.findViewById(R.id.lazada_windvane_webview);
        // setRightItem takes a list of items, and a single share icon should make the toolbar's
        // share entry visible.
        WVJsBridge.getInstance().callMethod(webView, "hybrid://LANavigationBar:8/setRightItem?"
                + Uri.encode("{\"items\":[{\"icon\":\"share\"}]}"));
        ShadowLooper.idleMainLooper();

        // The toolbar is reached through the navigation bar manager's singleton, not through the
        // activity's views.
        MenuItem share = LazadaNavigationBarMgt.getInstance().getToolbar().getMenu().findItem(R.id.laz_ui_item_share);
        assertNotNull(share);
        assertTrue(share.isVisible());
    }

    @Test
    public void aWeexLinkOpensInTheWeexPage() {
        String page = "https://pages.example.com/campaign.js?wh_weex=true";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_weex_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LazadaWeexFragment) {
                shown = f;
            }
        }
        assertNotNull(shown);
        assertTrue(shown.isAdded());
    }

    @Test
    public void aWeexPageSetsItsSearchBar() throws Exception {
        String page = "https://pages.example.com/search.js?wh_weex=true";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.zalnotra.com/_lzd_weex_?__original_url__="
                + Uri.encode(page)));
        LazadaWebActivity activity = Robolectric.buildActivity(LazadaWebActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // The page's script calls the navigation bar module the page start registered.
        LazadaNavigationBarModule bar = (LazadaNavigationBarModule) WXSDKEngine.getModuleClass("navigationBar")
                .getDeclaredConstructor().newInstance();
        // A one-slot array lets the anonymous callbacks write their answer back where the test can
        // read it.
        final Object[] answer = new Object[1];
        JSCallback ok = new JSCallback() {
            @Override public void invoke(Object data) { answer[0] = data; }
            @Override public void invokeAndKeepAlive(Object data) { answer[0] = data; }
        };
        // The failure callback overwrites the answer with failed, so a failed call cannot pass the
        // success check.
        JSCallback failed = new JSCallback() {
            @Override public void invoke(Object data) { answer[0] = "failed"; }
            @Override public void invokeAndKeepAlive(Object data) { answer[0] = "failed"; }
        };
        // No looper is idled after this call, so the module must answer through a callback and
        // update the title before it returns.
        bar.setSearchBar("{\"title\":\"Search in shop\"}", ok, failed);

        // The success payload must be exactly this JSON string, spaces included.
        assertEquals("{\"result\": \"HY_SUCCESS\"}", answer[0]);
        TextView title = activity.findViewById(R.id.laz_search_web_txt);
        assertEquals("Search in shop", title.getText().toString());
    }
}
