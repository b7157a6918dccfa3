/*
 * A Robolectric test that the change-phone deep link goes through identity verification before the
 * new-phone page. The navigator service from ServiceLocator resolves the link, and the started
 * intent builds LazProfileModifyNewVerifyActivity. That page fetches the user info, whose reply
 * the test has written into the folder named by gateway.responses.dir. The test then calls
 * finishWithToken directly in place of a completed verification. It follows the next started
 * intent into LazProfileModifyNewPhoneOrEmailActivity and checks that the change type and the
 * token are passed along.
 */
package com.sc.lazada.me.profile.newsop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import com.taobao.message.kit.ConfigManager;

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
public class LazProfileModifyNewVerifyActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // Resets the login adapter on the ConfigManager instance so it does not carry into the
        // next test.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Wraps the given data in a success envelope and writes it to <api>.json. The data must itself
     * be valid JSON, such as {} or an object literal.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round. It
     * returns quietly on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A link to change the login phone opens it and fetches the account to verify first. */
    @Test
    public void theChangePhoneLinkVerifiesTheCurrentPhoneFirst() throws Exception {
        // The phonePrefixCode and phone in this reply are what the page joins into the account
        // asserted below.
        respond("mtop.global.seller.member.getUserInfo",
                "{\"email\":\"seller@shop.example\",\"phone\":\"91234567\",\"phonePrefixCode\":\"65\"}");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The scheme and host match those set in setUp; the path selects the change-phone flow.
        ServiceLocator.getInstance().getService(INavigatorService.class)
                .navigate(launcher, "shopseller://com.shop.sellercenter/accountsetting/changephonenumber");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyNewVerifyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileModifyNewVerifyActivity> controller =
                Robolectric.buildActivity(LazProfileModifyNewVerifyActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyNewVerifyActivity activity = controller.setup().get();
        // The user info arrives asynchronously. If it never arrives, the wait ends after about
        // five seconds and the account check fails.
        waitFor(() -> activity.userInfo != null);

        assertEquals("CHANGE_PHONE", activity.changeType);
        // 65 and 91234567 give +65 91234567; the email in the same reply does not become the
        // account for a phone change.
        assertEquals("+65 91234567", activity.account);

        // Verified: the link goes on to enter the new phone with the token.
        activity.finishWithToken("tok-1");
        // The next page is started by the verify page itself, so its intent is read from that
        // activity's shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LazProfileModifyNewPhoneOrEmailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LazProfileModifyNewPhoneOrEmailActivity> nextController =
                Robolectric.buildActivity(LazProfileModifyNewPhoneOrEmailActivity.class, next);
        nextController.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyNewPhoneOrEmailActivity newPhone = nextController.setup().get();
        assertEquals("CHANGE_PHONE", newPhone.modifyType);
        assertEquals("tok-1", newPhone.token);
    }
}
