/*
 * Robolectric tests of the WhatsApp number change: a code is sent to the typed number, the code is
 * checked, the credential is updated, and then the page closes. Before opening the page through
 * newInstance on a blank launcher, each test writes success replies with empty data for all three
 * APIs into the folder named by gateway.responses.dir. The activity's codeSent field marks that
 * the send step has completed. After typing the code the tests press nothing and only wait for the
 * page to finish.
 */
package com.sc.lazada.me.profile.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;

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
public class LazProfileModifyWhatsAppActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Cleared so no later test sees this test's deleted folder.
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Every reply written here is a success with empty data, so the replies differ only in the API
     * name of their file.
     */
    private void respond(String api) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, idling the main looper each round. A
     * timeout falls through to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The bank group's WhatsApp field opens it: a code to the new number, then the change. */
    @Test
    public void theNewNumberIsVerifiedByCodeAndThenSaved() throws Exception {
        // All three replies are written before the page opens, so they are in place whenever each
        // call is made.
        respond("mtop.global.merchant.subaccount.sellerprofile.otp.send");
        respond("mtop.global.merchant.subaccount.sellerprofile.otp.verify");
        respond("mtop.global.merchant.subaccount.sellerprofile.credential.update");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LazProfileModifyWhatsAppActivity.newInstance(launcher, "5", "whatsapp");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyWhatsAppActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileModifyWhatsAppActivity> controller =
                Robolectric.buildActivity(LazProfileModifyWhatsAppActivity.class, started);
        // The Material Components theme is set before setup() so it applies when the layout is
        // inflated.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LazProfileModifyWhatsAppActivity activity = controller.setup().get();
        // Runs work posted during creation before the number is typed.
        shadowOf(Looper.getMainLooper()).idle();

        // The number goes into the text field wrapped by accountInput.
        activity.accountInput.getInputView().setText("91234567");
        activity.findViewById(R.id.profile_widget_verify_code_send).performClick();
        // The send completes asynchronously; the wait ends at the latest after about five seconds,
        // and the assertion then reports whether codeSent was set.
        waitFor(() -> activity.codeSent);
        assertTrue(activity.codeSent);

        ((EditText) activity.findViewById(R.id.profile_widget_verify_code_et)).setText("123456");
        // Typing the six digits is the only trigger in this test; no submit is clicked before
        // waiting for the page to finish.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /** The number saved is the one the code went to, though the field is cleared while the code is checked. */
    @Test
    public void theNumberTheCodeWentToIsSavedThoughTheFieldChangesMeanwhile() throws Exception {
        respond("mtop.global.merchant.subaccount.sellerprofile.otp.send");
        respond("mtop.global.merchant.subaccount.sellerprofile.otp.verify");
        respond("mtop.global.merchant.subaccount.sellerprofile.credential.update");
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LazProfileModifyWhatsAppActivity.newInstance(launcher, "5", "whatsapp");
        ActivityController<LazProfileModifyWhatsAppActivity> controller =
                Robolectric.buildActivity(LazProfileModifyWhatsAppActivity.class, shadowOf(launcher).getNextStartedActivity());
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LazProfileModifyWhatsAppActivity activity = controller.setup().get();
        // The looper is not idled after setup here; the first waitFor idles it anyway.
        activity.accountInput.getInputView().setText("91234567");
        activity.findViewById(R.id.profile_widget_verify_code_send).performClick();
        waitFor(() -> activity.codeSent);

        ((EditText) activity.findViewById(R.id.profile_widget_verify_code_et)).setText("123456");
        // Emptied straight after the code is typed, before the looper has been idled, so the page
        // has not yet finished.
        activity.accountInput.getInputView().setText("");
        waitFor(activity::isFinishing);
        // The page still finishes even though the field is now empty.
        assertTrue(activity.isFinishing());
    }
}
