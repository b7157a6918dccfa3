/*
 * Tests the notification settings page in two cases. In the first, no gateway answers are
 * available, and the page must stay open and show a toast. In the second, canned categoryGet and
 * categorySubscribe answers let it be opened the way the settings menu does. It must then list two
 * full-width category rows stacked within the screen, and tapping the unsubscribed switch turns it
 * on. finish() must then hand back a result asking the caller to refresh. answer() writes each
 * canned response inside the gateway's success envelope.
 */
package com.sc.lazada.notice.revamp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.context.AppContext2;
import app.settings.SettingsMenuServiceImpl;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationSettingActivityTest {

    /**
     * A fresh folder for each test, deleted afterwards, holding one "<api>.json" file per answered
     * API.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
    }

    @After
    public void tearDown() {
        // The property is process-wide, so leaving it set would point later tests at a deleted
        // folder.
        System.clearProperty("gateway.responses.dir");
    }

    @Test
    public void opensAndSaysSoWhenTheCategoriesCannotBeLoaded() {
        // No gateway.responses.dir is set in this test, so the categories request has no answer to
        // read.
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class);
        // The theme is set on the built but not yet created activity, so it is in place when
        // setup() runs onCreate and inflates the layout.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        NotificationSettingActivity activity = controller.setup().get();
        // Runs work posted during startup, including the toast checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void eachCategoryIsAFullWidthRowAndTheSecondsSwitchSubscribesIt() throws Exception {
        // subscribe 1 and 0 are expected to show as a checked and an unchecked switch.
        answer("mtop.lazada.lsms.notification.categoryGet", "{\"model\":["
                + "{\"displayName\":\"Order updates\",\"categoryCode\":\"order\",\"subscribe\":1,\"categroyId\":11},"
                + "{\"displayName\":\"Promotions\",\"categoryCode\":\"promotion\",\"subscribe\":0,\"categroyId\":12}]}");
        answer("mtop.lazada.lsms.notification.categorySubscribe", "{\"model\":true}");
        // Set after the files are written and before the page is opened, so the first request
        // finds them.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getPath());
        // Me -> Notifications, as the settings menu opens it.
        Application app = RuntimeEnvironment.getApplication();
        // The settings menu's route is built from this scheme and host.
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        SettingsMenuServiceImpl.openNotification(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<NotificationSettingActivity> controller = Robolectric.buildActivity(NotificationSettingActivity.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        NotificationSettingActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The width and position checks below need a layout pass over the whole window first.
        Touch.layOut(activity.getWindow().getDecorView());
        LinearLayout rows = activity.findViewById(R.id.lyt_root);
        assertEquals(2, rows.getChildCount());
        View first = rows.getChildAt(0);
        View second = rows.getChildAt(1);
        assertEquals("Order updates", ((TextView) first.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Promotions", ((TextView) second.findViewById(R.id.txt_title)).getText().toString());
        // 1233 px is the full 411dp width at 3x, so each row spans the screen.
        assertEquals(1233, first.getWidth());
        assertEquals(1233, second.getWidth());
        // The second row must begin at or below the first row's bottom and end above 2193 px, the
        // bottom of the screen.
        assertTrue("Promotions starts at " + second.getTop() + ", under Order updates ending at " + first.getBottom(),
                second.getTop() >= first.getBottom() && second.getBottom() < 2193);

        CompoundButton promotions = second.findViewById(R.id.btn_switch);
        assertFalse(promotions.isChecked());
        // Turns on the unsubscribed category. The categorySubscribe answer is {"model":true}, so
        // the switch should stay checked.
        Touch.tap(promotions);
        assertTrue(promotions.isChecked());
        // The first category's switch is unaffected by the tap on the second.
        assertTrue(((CompoundButton) first.findViewById(R.id.btn_switch)).isChecked());
        // The subscription went out and came back: leaving asks the caller to refresh.
        activity.finish();
        // getResultIntent reads the result the page set before finishing.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("key_need_refresh_important_data", false));
    }

    /**
     * Writes "<api>.json" into the gateway folder. For example, answer("x", "{}") writes x.json
     * containing {"api":"x","v":"1.0","ret":["SUCCESS::ok"],"data":{}}. The data argument is
     * inserted as raw JSON and is not quoted.
     */
    private void answer(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                        .getBytes(StandardCharsets.UTF_8));
    }
}
