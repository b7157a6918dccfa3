package com.sc.lazada.notice.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.context.AppContext2;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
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
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /** {@link NotificationReceiver}: a read order notification's command opens that order's detail on its tab. */
    @Test
    public void readOrderNotificationOpensTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent command = IntentUtil.createComandIntent(app, "message_readed")
                .putExtra("notifyContentTargetUrl", "shopseller://com.shop.sellercenter/order_v3?orderId=42&tab=toship");
        app.sendBroadcast(command);

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.global.seller.center.order.v2.OrderDetailActivity", started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("orderId"));
        assertEquals("toship", started.getStringExtra("tab"));
    }

    /** The notification's tap lands on NotifyJumpActivity: its command opens the order, then it closes. */
    @Test
    public void notifyJumpOpensTheTargetAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent command = IntentUtil.createComandIntent(app, "message_readed")
                .putExtra("notifyContentTargetUrl", "shopseller://com.shop.sellercenter/order_v3?orderId=43&tab=shipped")
                .setClass(app, NotifyJumpActivity.class);
        ActivityController<NotifyJumpActivity> controller = Robolectric.buildActivity(NotifyJumpActivity.class, command).setup();
        NotifyJumpActivity activity = controller.get();

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            started = started != null ? started : shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.global.seller.center.order.v2.OrderDetailActivity", started.getComponent().getClassName());
        assertEquals("43", started.getStringExtra("orderId"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
