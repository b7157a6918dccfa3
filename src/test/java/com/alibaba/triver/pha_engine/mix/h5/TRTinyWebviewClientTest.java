/*
 * Calls TRTinyWebviewClient.shouldOverrideUrlLoading directly inside a Robolectric activity and
 * inspects the intents that activity started. An ordinary link is claimed by the client and opened
 * with an ACTION_VIEW intent for the same address. One bare home address is swapped for a mobile
 * home page before it is opened. Links marked hybrid=true, empty links and calls with a null web
 * view return false and start nothing.
 */
package com.alibaba.triver.pha_engine.mix.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.uc.webview.export.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mini-app web page's link handling, as the web view asks its client about each link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TRTinyWebviewClientTest {

    private Activity activity;
    private WebView webView;
    private TRTinyWebviewClient client;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // The client gets the activity it starts intents from and the address of the page it
        // serves.
        client = new TRTinyWebviewClient(activity, "https://m.example.com/page.html");
    }

    @Test
    public void anOrdinaryLinkOpensThroughNativeNavigation() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.example.com/item?id=7"));
        // getNextStartedActivity pops the oldest intent the activity started, and each test builds
        // a fresh activity in setUp.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://shop.example.com/item?id=7", started.getDataString());
    }

    @Test
    public void theBareHomeAddressIsReplacedByTheMobileHomePage() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.taobao.com/"));
        assertEquals("http://m.taobao.com/index.htm", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void hybridLinksEmptyLinksAndLinksWithoutAWebViewStayInTheWebView() {
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://shop.example.com/a?hybrid=true"));
        assertFalse(client.shouldOverrideUrlLoading(webView, ""));
        // The cast selects the overload that takes this WebView type when null is passed.
        assertFalse(client.shouldOverrideUrlLoading((WebView) null, "https://shop.example.com/b"));
        // A null here, after all three calls, shows that none of them started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
