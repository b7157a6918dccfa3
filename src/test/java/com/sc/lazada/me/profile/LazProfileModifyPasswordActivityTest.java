/*
 * Robolectric tests for the change-password page, started the way its caller starts it. A blank
 * launcher activity calls newInstance, and the intent that call records is used to build the real
 * page, so the extras carry over. setUp fills the AppContext2 statics and the Mtop config, and
 * points gateway.responses.dir at a per-test temporary folder. A test that expects a server reply
 * writes that reply into the folder as a JSON file named after the API before it opens the page.
 */
package com.sc.lazada.me.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
public class LazProfileModifyPasswordActivityTest {

    /**
     * A new folder is made for each test and deleted afterwards; it holds that test's canned
     * replies.
     */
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
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Cleared so a later test in the same JVM does not see the path of this test's folder,
        // which the rule has already deleted.
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about five seconds in all, and idles the main
     * looper each round so callbacks posted from background work get to run. On timeout it returns
     * quietly, so the caller's next assertion is what reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** As the account setting's "change password" opens it, after the seller verified. */
    private static LazProfileModifyPasswordActivity open() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        LazProfileModifyPasswordActivity.newInstance(launcher, 3, "verify-token");
        // newInstance only records the start on the launcher's shadow, so the intent is read back
        // from there.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyPasswordActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileModifyPasswordActivity> controller =
                Robolectric.buildActivity(LazProfileModifyPasswordActivity.class, started);
        // The theme is set on the not-yet-created activity so it is in place when setup() inflates
        // the layout.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LazProfileModifyPasswordActivity activity = controller.setup().get();
        // Runs anything posted during creation before the test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aConfirmationThatDiffersIsRefusedBeforeAnyRequest() {
        LazProfileModifyPasswordActivity activity = open();
        activity.oldPwdEdit.setText("Oldpass123");
        activity.newPwdEdit.setText("Newpass123");
        // Differs from the new password only in its last character. This test writes no reply
        // file.
        activity.confirmPwdEdit.setText("Newpass124");

        activity.submitButton.performClick();

        // Only the confirmation field carries the error; the new password itself passes, and the
        // page stays open.
        assertNull(activity.newPwdLayout.getError());
        assertNotNull(activity.confirmPwdLayout.getError());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAcceptedChangeClosesThePageWithOk() throws Exception {
        // A success envelope with empty data for the changePassword API.
        Files.write(new File(gateway.getRoot(), "mtop.global.seller.passwordManage.changePassword.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        LazProfileModifyPasswordActivity activity = open();
        // The token passed to newInstance reaches the page through the intent.
        assertEquals("verify-token", activity.token);
        activity.oldPwdEdit.setText("Oldpass123");
        activity.newPwdEdit.setText("Newpass123");
        activity.confirmPwdEdit.setText("Newpass123");

        activity.submitButton.performClick();
        // The submit reply arrives asynchronously, so the test polls until the page is finishing.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
