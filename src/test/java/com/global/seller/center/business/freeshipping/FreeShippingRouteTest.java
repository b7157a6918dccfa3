/*
 * Checks two ways into the free-shipping list. One follows the in-app link with a route parameter;
 * the other starts the list directly, with a canned answer that has no data. open() first checks
 * that each started intent names the expected class. It then builds that activity with an
 * AppCompat theme, runs it through setup and drains the main looper, so later checks see the
 * settled screen.
 */
package com.global.seller.center.business.freeshipping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingActivity;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.shop.sellercenter.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppConfigImpl;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

/** The "/flutter" link with route "free_shipping" opens the free-shipping list with its three tabs; an answer without data leaves the list open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FreeShippingRouteTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigImpl config = new AppConfigImpl();
        AppConfigManager.getInstance().setAppConfig(config);
        AppConfigManager.getInstance().setMtopConfig(config);
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    /**
     * Asserting the component class first makes a link that leads elsewhere fail here with both
     * names shown, rather than inside buildActivity.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void freeShippingRouteOpensTheList() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Under the test runner, start() only records the intent on the launcher; it is read back
        // on the next line.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/flutter").param("route", "free_shipping")).start();
        // The entry screen is expected to be finishing after setup, having started the next
        // screen, which is read from its own started intents.
        FlutterMainActivity entry = open(FlutterMainActivity.class, shadowOf(launcher).getNextStartedActivity()).get();
        assertTrue(entry.isFinishing());

        FreeShippingActivity list = open(FreeShippingActivity.class, shadowOf(entry).getNextStartedActivity()).get();
        ViewPager pager = list.findViewById(R.id.vp_freeshipping);
        // Three pages in the pager correspond to the three tabs.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void anAnswerWithoutDataLeavesTheListOpen() throws Exception {
        // The answer reports success in ret but has no data field at all.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.lsms.campaign.freeshipping.query.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"]}".getBytes(StandardCharsets.UTF_8));
        // Set inside try so the finally block clears it even when an assertion fails, keeping
        // other tests away from this folder.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        try {
            FreeShippingActivity list = open(FreeShippingActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FreeShippingActivity.class)).get();
            // An answer without data must not close the list, and the list keeps its three tabs.
            assertFalse(list.isFinishing());
            assertEquals(3, ((ViewPager) list.findViewById(R.id.vp_freeshipping)).getAdapter().getCount());
        } finally {
            System.clearProperty("gateway.responses.dir");
        }
    }
}
