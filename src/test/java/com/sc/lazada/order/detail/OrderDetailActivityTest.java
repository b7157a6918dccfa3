/*
 * Drives OrderDetailActivity under Robolectric in three tests. In the first, a recreate after
 * opening from a notice must start nothing, while finishing afterwards must start the order notice
 * list. In the second, a loaded order must fill the header, item and action containers. In the
 * third, an RTS check the server passes must show no toast. setUp sets the context globals and the
 * mtop config and points gateway.responses.dir at a per-test folder, where respond writes canned
 * answers. waitFor idles the main looper until the loaded model appears, and tearDown undoes the
 * globals.
 */
package com.sc.lazada.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.AppConfigImpl;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderDetailActivityTest {

    /**
     * Per-test folder of canned gateway answers, removed by JUnit after each test.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        // A no-op leak hook, reset to null in tearDown.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new AppConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Undoes the static state from setUp and the ConfigManager login adapter, so later tests
        // start without them.
        AppContext2.setLeakCanaryInterface(null);
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
        AppContext2.setAppInterface(null);
    }

    /**
     * Wraps the data in a success envelope and stores it under the API's name. For example,
     * respond("a.b", "{}") writes a.b.json containing {"ret":["SUCCESS::ok"],"data":{}}.
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Polls at most 100 rounds of 50 ms (about 5 s), idling the main looper each round. On a
     * timeout it returns quietly, so the following assertions report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent open(String query) {
        return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .setData(Uri.parse("shopseller://com.shop.sellercenter/order/detail?" + query));
    }

    /** Opened from an order notice (warmStart=1), a rotation keeps the order; only leaving it opens the notices. */
    @Test
    public void rotationDoesNotOpenTheNoticeList() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<OrderDetailActivity> controller =
                Robolectric.buildActivity(OrderDetailActivity.class, open("orderId=9001&warmStart=1")).setup();
        // recreate runs the destroy and create cycle of a configuration change; this must not
        // count as leaving the page.
        controller.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The activity is finished before being destroyed, so this destroy is a real exit and not
        // a rotation.
        controller.get().finish();
        controller.pause().stop().destroy();
        // getNextStartedActivity takes the oldest started intent off the application's queue. The
        // assertNull above confirms the queue was empty after the recreate.
        Intent notices = shadowOf(app).getNextStartedActivity();
        assertTrue(notices.getDataString().endsWith("/notice_activity"));
        assertEquals("order_notice", notices.getStringExtra("k_category_code"));
    }

    /** A loaded order shows its info groups, its items and its actions. */
    @Test
    public void loadedOrderShowsItsItems() throws Exception {
        // One info group, one package with two items and one sub-action, which gives the expected
        // counts of 1, 2 and more than 0.
        respond("mtop.lazada.order.detail.info", "{\"model\":{\"infoGroups\":[{\"title\":\"Buyer\",\"rows\":[{\"name\":\"Name\",\"value\":\"Ann\"}]}],"
                + "\"orderPackages\":[{\"title\":\"Package 1\",\"items\":[{\"orderItemID\":5},{\"orderItemID\":6}]}],"
                + "\"actions\":{\"subActions\":[{\"action\":\"readyToShip\",\"text\":\"Ready to ship\"}]}}}");
        ActivityController<OrderDetailActivity> controller =
                Robolectric.buildActivity(OrderDetailActivity.class, open("orderId=9001")).setup();
        OrderDetailActivity activity = controller.get();
        // The model field is filled once the detail answer has been parsed.
        waitFor(() -> activity.detailModel != null);

        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.order_detail_list_header_container)).getChildCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.order_detail_items_container)).getChildCount());
        assertTrue(((ViewGroup) activity.findViewById(R.id.order_detail_action_container)).getChildCount() > 0);
        controller.pause().stop().destroy();
    }

    /** An RTS check that the server passes shows no failure. */
    @Test
    public void validateRtsActionAsksTheValidateEndpoint() throws Exception {
        respond("mtop.lazada.order.detail.info",
                "{\"model\":{\"orderPackages\":[{\"items\":[{\"orderItemID\":5,\"supportRTS\":true}]}]}}");
        respond("mtop.lazada.order.detail.validate", "{\"model\":{\"success\":true}}");
        ActivityController<OrderDetailActivity> controller =
                Robolectric.buildActivity(OrderDetailActivity.class, open("orderId=9001")).setup();
        OrderDetailActivity activity = controller.get();
        waitFor(() -> activity.detailModel != null);
        // Baseline count, so toasts shown while loading don't affect the check.
        int toasts = ShadowToast.shownToastCount();

        OrderDetailModel.Actions rts = new OrderDetailModel.Actions();
        rts.action = "readyToShip";
        ((OrderDetailPresenter) activity.presenter).validateRtsAction(rts);
        // When the check passes no toast comes, so this wait runs its full 5 s and the count must
        // stay at the baseline.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        assertEquals(toasts, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }
}
