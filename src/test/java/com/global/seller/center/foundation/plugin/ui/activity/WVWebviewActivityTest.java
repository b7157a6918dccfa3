/*
 * Opens WVWebviewActivity through its static start method and checks both outcomes. With a URL the
 * web view loads it and the page stays open. With an empty string the page is already finishing
 * after setup. open launches from a fresh host activity and replays the recorded intent, and the
 * login adapter is reset after the test.
 */
package com.global.seller.center.foundation.plugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plugin's plain web page: opened with a title and a URL it loads; without a URL it closes. */
@RunWith(RobolectricTestRunner.class)
public class WVWebviewActivityTest {

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Each call builds its own host, so the intent read back is the one this start produced.
     */
    private WVWebviewActivity open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WVWebviewActivity.start(host, "Help", url);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WVWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheUrlItWasGiven_andClosesWithoutOne() {
        WVWebviewActivity page = open("https://help.shop.test/faq");
        WebView webView = page.findViewById(R.id.webview);
        // getLastLoadedUrl shows the exact address handed to loadUrl.
        assertEquals("https://help.shop.test/faq", shadowOf(webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // An empty string counts as no URL, so setup already ends with the page finishing.
        assertTrue(open("").isFinishing());
    }
}
