/*
 * Follows the paths by which a notification opens a screen. A "message_readed" command broadcast
 * with a target URL opens OrderDetailActivity with the URL's orderId and tab as extras. It does so
 * with or without an empty body. The same command delivered to NotifyJumpActivity opens the order
 * and finishes. A push handed to LazadaAgooService posts a notification whose tap resolves to
 * NotifyJumpActivity, which opens the settings page the push's URL names. awaitStartedScreen polls
 * the main looper for the resulting start, and tearDown resets the static hooks setUp and the
 * pages touch.
 */
package com.sc.lazada.notice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.agoo.LazadaAgooService;
import com.sc.lazada.notice.revamp.setting.NotificationSettingActivity;
import com.taobao.message.kit.ConfigManager;

import org.android.agoo.intent.IntentUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationReceiverTest {

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // As the application sets it at start; the pages' onDestroy hands themselves to it.
        AppContext2.setLeakCanaryInterface(refObj -> { });
    }

    @After
    public void tearDown() {
        // Both are process-wide values that would otherwise carry into later tests.
        AppContext2.setLeakCanaryInterface(null);
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** {@link NotificationReceiver}: a read order notification's command opens that order's detail on its tab. */
    @Test
    public void readOrderNotificationOpensTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the command intent for "message_readed". notifyContentTargetUrl names the order
        // and the tab to open.
        Intent command = IntentUtil.createComandIntent(app, "message_readed")
                .putExtra("notifyContentTargetUrl", "shopseller://com.shop.sellercenter/order_v3?orderId=42&tab=toship");
        app.sendBroadcast(command);

        // No activity is passed, so only starts recorded on the application are looked for.
        Intent started = awaitStartedScreen(app, null);
        assertNotNull(started);
        // The order_v3 path leads to the order detail screen, and its query parameters arrive as
        // string extras.
        assertEquals("com.global.seller.center.order.v2.OrderDetailActivity", started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("orderId"));
        assertEquals("toship", started.getStringExtra("tab"));
    }

    /** A read command whose body is empty still opens the order that its URL names. */
    @Test
    public void readCommandWithAnEmptyBodyStillOpensTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(IntentUtil.createComandIntent(app, "message_readed").putExtra("body", "")
                .putExtra("notifyContentTargetUrl", "shopseller://com.shop.sellercenter/order_v3?orderId=42&tab=toship"));

        Intent started = awaitStartedScreen(app, null);
        assertNotNull(started);
        assertEquals("42", started.getStringExtra("orderId"));
    }

    /** The same command on NotifyJumpActivity, where a push tap lands: an empty body still opens the order, then it closes. */
    @Test
    public void tapWithAnEmptyBodyOpensTheOrderAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setClass aims the command intent at NotifyJumpActivity, as when a push tap lands there.
        // setup() runs create, start and resume with that intent.
        ActivityController<NotifyJumpActivity> controller = Robolectric.buildActivity(NotifyJumpActivity.class,
                IntentUtil.createComandIntent(app, "message_readed").setClass(app, NotifyJumpActivity.class).putExtra("body", "")
                        .putExtra("notifyContentTargetUrl", "shopseller://com.shop.sellercenter/order_v3?orderId=42&tab=toship")).setup();
        NotifyJumpActivity activity = controller.get();

        // The activity is passed so that a screen started from its own context is found as well as
        // one started from the application.
        Intent started = awaitStartedScreen(app, activity);
        assertNotNull(started);
        assertEquals("42", started.getStringExtra("orderId"));
        // isFinishing() is true once finish() has been called, that is, the jump page closed
        // itself after opening the order.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** A pushed notification's tap lands on NotifyJumpActivity: it opens the screen the push's URL names, then closes. */
    @Test
    public void tappedPushOpensItsTargetAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push carries an id and a JSON body with a title, a text and the URL to open on tap.
        Robolectric.buildService(LazadaAgooService.class).create().get().onMessage(app, new Intent()
                .putExtra("id", "p1").putExtra("body", "{\"title\":\"Alerts\",\"text\":\"Check your settings\","
                        + "\"url\":\"shopseller://com.shop.sellercenter/mine/notification\"}"));
        // Runs queued main-thread work so the notification is posted before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent unwraps the notification's PendingIntent into the intent a tap would
        // send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Resolved through the package manager, so the check covers whatever the manifest maps the
        // tap's intent to.
        ResolveInfo screen = app.getPackageManager().resolveActivity(tap, 0);
        assertEquals(NotifyJumpActivity.class.getName(), screen.activityInfo.name);

        // The resolved class name is set explicitly so Robolectric can build that activity from
        // the tap's intent.
        ActivityController<NotifyJumpActivity> controller = Robolectric.buildActivity(NotifyJumpActivity.class,
                new Intent(tap).setClassName(app, screen.activityInfo.name)).setup();
        NotifyJumpActivity activity = controller.get();
        Intent started = awaitStartedScreen(app, activity);
        assertNotNull(started);
        // The started intent is resolved rather than read for a component, so an intent that names
        // only its URL is matched too.
        assertEquals(NotificationSettingActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    /** Runs the main looper for up to five seconds until the app, or the given screen if any, starts a screen. */
    private static Intent awaitStartedScreen(Application app, Activity activity) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            started = started != null || activity == null ? started : shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }
}
