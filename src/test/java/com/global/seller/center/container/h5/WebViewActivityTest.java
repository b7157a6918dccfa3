/*
 * Checks WebViewActivity.start. An empty URL starts no activity. A real URL starts the page, and
 * its web view loads that exact URL. The message kit's ConfigManager singleton has its login
 * adapter reset after the test.
 */
package com.global.seller.center.container.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taobao.message.kit.ConfigManager;

import lib.seller.core.common.container.AppResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The container's plain web page: start opens it on the URL; an empty URL opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void tearDown() {
        // ConfigManager is a singleton that outlives the test, so its login adapter is nulled to
        // keep state out of later tests.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void startLoadsTheUrl_emptyUrlOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.start(host, "");
        // getNextStartedActivity removes what it returns, so null here shows the empty URL started
        // nothing at all.
        assertNull(shadowOf(host).getNextStartedActivity());

        WebViewActivity.start(host, "https://www.shop.test/terms");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(AppResourceIds.Ids.webview);
        // Robolectric's web view shadow records the last loadUrl call, so the URL is compared
        // without any network.
        assertEquals("https://www.shop.test/terms", shadowOf(webView).getLastLoadedUrl());
    }
}
