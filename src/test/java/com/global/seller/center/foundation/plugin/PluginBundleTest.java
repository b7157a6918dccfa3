/*
 * Confirms that once a PluginBundle is registered with the shared BundleManager, dispatching a
 * logout empties the WebView cookie store.
 */
package com.global.seller.center.foundation.plugin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.bundle.BundleManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginBundleTest {

    /** A sign-out dispatched to the app's bundles drops the plugin pages' cookies. */
    @Test
    public void logoutDropsThePluginPagesCookies() {
        BundleManager.getInstance().registerBundle(new PluginBundle());
        CookieManager.getInstance().setCookie("https://sellercenter.example", "sid=abc");
        // Asserting the seeded cookie exists first means the final check can only pass because of
        // the logout.
        assertTrue(CookieManager.getInstance().hasCookies());

        BundleManager.getInstance().dispatchLogout("1001");

        assertFalse(CookieManager.getInstance().hasCookies());
    }
}
