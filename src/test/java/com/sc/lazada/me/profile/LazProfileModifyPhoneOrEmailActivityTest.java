/*
 * A Robolectric test for the page that edits a profile phone or email. The page is opened through
 * newInstance on a blank launcher and built from the intent that call records. setUp sets the
 * AppContext2 statics and the main handler, and points gateway.responses.dir at a temporary
 * folder. The test writes the success reply for the profile update API into that folder before
 * opening the page.
 */
package com.sc.lazada.me.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
public class LazProfileModifyPhoneOrEmailActivityTest {

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        // The ConfigManager instance returned by getInstance outlives a single test, so its login
        // adapter is set back to null here.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * A contact email of a profile group that needs no code, as the business-info page opens it:
     * the typed address is saved to the group's field and the page closes.
     */
    @Test
    public void contactEmailIsSavedToItsProfileGroup() throws Exception {
        Files.write(new File(gateway.getRoot(), "mtop.lazada.merchant.platform.user.profile.update.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // With these arguments the page treats the field as an email and shows no code field, as
        // the assertions below check.
        LazProfileModifyPhoneOrEmailActivity.newInstance(launcher, false, "contact", "email", "modify_contact_email", "tok");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        ActivityController<LazProfileModifyPhoneOrEmailActivity> controller =
                Robolectric.buildActivity(LazProfileModifyPhoneOrEmailActivity.class, started);
        // The theme goes on before setup() so it applies when the layout is inflated.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyPhoneOrEmailActivity activity = controller.setup().get();

        assertTrue(activity.isEmail);
        assertFalse(activity.verifyCodeView.isShown());
        activity.inputView.getInputView().setText("seller@shop.example");
        // The save button is pressed with only the address typed; no code is entered.
        activity.findViewById(R.id.profile_modify_btn).performClick();

        // A bounded poll of up to 100 rounds of 50 ms, idling the main looper so the reply's
        // callbacks run. A timeout falls through to the assertion below.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }
}
