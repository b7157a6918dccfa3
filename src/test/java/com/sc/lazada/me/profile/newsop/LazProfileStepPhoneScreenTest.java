/*
 * A Robolectric layout test of the verify page's two step labels on a 360x740 dp screen at xxhdpi.
 * The page is opened through the same change-phone deep link used by the verify test. The labels'
 * window positions and widths are then compared with the decor view's width. All setup happens
 * inside the test method, and only the ConfigManager login adapter is reset afterwards.
 */
package com.sc.lazada.me.profile.newsop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import service.ServiceLocator;

/** The verify page's two step marks, on a 360x740 dp phone: each shows its word, side by side on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class LazProfileStepPhoneScreenTest {

    @After
    public void tearDown() {
        // Clears the login adapter left on the ConfigManager instance.
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    @Test
    public void theStepMarksShowTheirWordsSideBySide() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        AppContext2.setScheme("shopseller");
        // No gateway.responses.dir is set here; the test checks only the layout after creation.
        AppContext2.setHost("com.shop.sellercenter");
        // A link to change the login phone opens the verify page, with the same step marks the e-mail row shows.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.getInstance().getService(INavigatorService.class)
                .navigate(launcher, "shopseller://com.shop.sellercenter/accountsetting/changephonenumber");
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LazProfileModifyNewVerifyActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LazProfileModifyNewVerifyActivity> controller = Robolectric.buildActivity(LazProfileModifyNewVerifyActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LazProfileModifyNewVerifyActivity activity = controller.setup().get();
        // Runs posted work so that layout has set the positions and widths before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView first = activity.findViewById(R.id.profile_step_1);
        TextView second = activity.findViewById(R.id.profile_step_2);
        // The decor view width is in pixels. At xxhdpi one dp is three pixels, so 360 dp gives
        // 1080.
        int width = activity.getWindow().getDecorView().getWidth();
        int[] a = new int[2];
        int[] b = new int[2];
        // getLocationInWindow fills x and then y, measured from the window's top-left corner.
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        // A zero width would mean the label was laid out with no room for its text.
        assertTrue("step 1 has no word", first.getText().length() > 0 && first.getWidth() > 0);
        assertTrue("step 2 has no word", second.getText().length() > 0 && second.getWidth() > 0);
        // The checks are the same top y, the first label's right edge at or before the second's
        // left edge, and the second's right edge inside the window. For example, with the first
        // label at x 48 and 300 wide, the second must start at 348 or later and end by 1080.
        assertTrue("steps not side by side on the screen: " + a[0] + "," + a[1] + " " + b[0] + "," + b[1],
                a[1] == b[1] && a[0] + first.getWidth() <= b[0] && b[0] + second.getWidth() <= width);
    }
}
