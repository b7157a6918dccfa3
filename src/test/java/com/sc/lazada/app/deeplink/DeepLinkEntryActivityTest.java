/*
 * A Robolectric test of DeepLinkEntryActivity for an outside web link. setUp fills AppContext2
 * with scheme and host and installs AppConfigImpl as the Qap config; tearDown clears the login
 * adapter and the Qap config. The test starts the entry with an openH5Page link whose url
 * parameter is a percent-encoded page address, and expects the entry to finish during setup and a
 * new activity to be started with the decoded address as its data.
 */
package com.sc.lazada.app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.config2.AppConfigManager;
import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.taobao.message.kit.ConfigManager;

import config.AppConfigImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkEntryActivityTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppConfigManager.getInstance().setQapConfig(new AppConfigImpl());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
        AppConfigManager.getInstance().setQapConfig(null);
    }

    /** An outside link to a web page opens that page, and the entry closes. */
    @Test
    public void outsideLinkIsMappedAndTheEntryCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://seller.example/m/deeplink/lazadaseller/openH5Page?url=https%3A%2F%2Fseller.example%2Fhelp"))
                .setClass(app, DeepLinkEntryActivity.class);
        DeepLinkEntryActivity activity = Robolectric.buildActivity(DeepLinkEntryActivity.class, link).setup().get();

        // The entry must already be finishing once setup() has run create, start and resume.
        assertTrue(activity.isFinishing());
        // The started intent is read from the application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://seller.example/help", started.getDataString());
    }
}
