/*
 * Follows a return from its route to its item page. Navigating the route "order/reverse" with a
 * reverseOrderId param must resolve to OrderReverseDetailActivityV2. That page must load the one
 * item from the canned detail answer. Clicking its last list row must start
 * SubOrderReverseDetailActivity with the return's id, and that page titles itself with the
 * return's title. setUp sets the context globals, the mtop config and the gateway folder property,
 * and tearDown clears the property and the login adapter.
 */
package com.sc.lazada.order.reverse.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.AppConfigImpl;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderReverseDetailActivityV2Test {

    /**
     * Per-test folder of canned gateway answers.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        // As the application sets it at start: the order API names come from the app's config.
        AppConfigManager.getInstance().setMtopConfig(new AppConfigImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        // The scheme and host set above match the NavUri built in the test.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    /**
     * Polls at most 100 rounds of 50 ms, idling the main looper each round, and returns quietly on
     * a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opened by the route "order/reverse" with the return's id, the return's item row opens the item's own page. */
    @Test
    public void returnCardRouteShowsTheReturnAndOpensAnItem() throws Exception {
        // The canned detail answer, wrapped in the success envelope, carries one item titled under
        // "Return 77".
        Files.write(new File(gateway.getRoot(), "mtop.lazada.lsms.reverse.order.detail.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"reverseOrderId\":77,\"title\":\"Return 77\","
                        + "\"items\":[{\"itemName\":\"Shoe\"}],\"infoGroups\":[]}}}").getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // The param is added to the route, and the started intent is expected to carry it on to
        // the page.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("order/reverse")
                .param("reverseOrderId", "77")).start();
        // Robolectric records the started intent instead of launching the page.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OrderReverseDetailActivityV2.class.getName(), started.getComponent().getClassName());

        ActivityController<OrderReverseDetailActivityV2> controller =
                Robolectric.buildActivity(OrderReverseDetailActivityV2.class, started);
        // The theme is set before setup, because onCreate inflates AppCompat views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OrderReverseDetailActivityV2 activity = controller.setup().get();
        // Waits until the adapter's items list is filled, then checks it has exactly the one item
        // from the answer.
        waitFor(() -> activity.adapter.items.size() > 0);
        assertEquals(1, activity.adapter.items.size());

        RecyclerView list = activity.findViewById(R.id.order_main_list);
        // Manual layout makes the RecyclerView bind its rows; without it the list would have no
        // children to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The last child is taken as the item row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertNotNull(item);
        assertEquals(SubOrderReverseDetailActivity.class.getName(), item.getComponent().getClassName());
        // The return id travels to the item page as the string "77".
        assertEquals("77", item.getStringExtra("key_order_reverse_id"));

        // The item page is built from the intent the row click started.
        SubOrderReverseDetailActivity sub = Robolectric.buildActivity(SubOrderReverseDetailActivity.class, item).setup().get();
        assertEquals("Return 77", sub.getTitle().toString());
    }
}
