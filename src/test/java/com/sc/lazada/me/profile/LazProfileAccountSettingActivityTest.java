/*
 * Opens the account-settings page by the route the Me page uses and checks that the login phone
 * and email come from the member service's getUserInfo answer. The answer is a JSON file in a
 * per-test temporary folder that the gateway reads through the "gateway.responses.dir" property.
 * waitFor polls until the page has stored the user info. setUp fills AppContext2 and registers a
 * request config before the page is built.
 */
package com.sc.lazada.me.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import app.me.MeNavigator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LazProfileAccountSettingActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // The app interface and the request config are registered here, along with the context, so
        // the page can build its request.
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // Each test's folder holds only the answers that test writes.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Wraps the data in the success envelope the gateway reads, and names the file after the API.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * At most 100 rounds of 50 ms, then returns quietly; the assertions after it report a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The Me page's account setting row opens it by its route. */
    private LazProfileAccountSettingActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the page the way the Me page's row does; only the recorded intent comes back.
        MeNavigator.openAccountSettings(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileAccountSettingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileAccountSettingActivity> controller =
                Robolectric.buildActivity(LazProfileAccountSettingActivity.class, started);
        // The AppCompat theme is set before setup() inflates the page.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    @Test
    public void theLoginPhoneAndEmailAreShownFromTheMemberService() throws Exception {
        respond("mtop.global.seller.member.getUserInfo",
                "{\"email\":\"seller@shop.example\",\"phone\":\"91234567\",\"phonePrefixCode\":\"65\"}");
        LazProfileAccountSettingActivity activity = open();
        // The user info arrives after the page opens, so the test waits until it has been stored.
        waitFor(() -> activity.userInfo != null);

        // The phone row joins "+", the prefix, a space and the number: prefix 65 and 91234567 give
        // "+65 91234567".
        assertEquals("+65 91234567", activity.phoneItem.getContent());
        assertEquals("seller@shop.example", activity.emailItem.getContent());
    }
}
