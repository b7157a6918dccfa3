package com.sc.lazada.order.reverse.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.shop.sellercenter.R;
import com.taobao.message.kit.ConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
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

    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        // The order API names come from the app's config; the test names its own.
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl() {
            @Override
            public Map<String, String> getOrderMtopApi() {
                return Collections.singletonMap("MTOP_RETURN_ORDER_DETAIL", "test.return.detail");
            }
        });
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The chat's return card opens the route "order/reverse" with the return's id. */
    @Test
    public void returnCardRouteShowsTheReturnAndOpensAnItem() throws Exception {
        Files.write(new File(gateway.getRoot(), "test.return.detail.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"reverseOrderId\":77,\"title\":\"Return 77\","
                        + "\"items\":[{\"itemName\":\"Shoe\"}],\"infoGroups\":[]}}}").getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("order/reverse")
                .param("reverseOrderId", "77")).start();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OrderReverseDetailActivityV2.class.getName(), started.getComponent().getClassName());

        ActivityController<OrderReverseDetailActivityV2> controller =
                Robolectric.buildActivity(OrderReverseDetailActivityV2.class, started);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OrderReverseDetailActivityV2 activity = controller.setup().get();
        waitFor(() -> activity.adapter.items.size() > 0);
        assertEquals(1, activity.adapter.items.size());

        RecyclerView list = activity.findViewById(R.id.order_main_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertNotNull(item);
        assertEquals(SubOrderReverseDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("77", item.getStringExtra("key_order_reverse_id"));

        SubOrderReverseDetailActivity sub = Robolectric.buildActivity(SubOrderReverseDetailActivity.class, item).setup().get();
        assertEquals("Return 77", sub.getTitle().toString());
    }

    /** The return's order info group heads its item list, and each item row shows its item. */
    @Test
    public void returnDetailHeadsItsItemsWithTheOrderInfo() throws Exception {
        Files.write(new File(gateway.getRoot(), "test.return.detail.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"model\":{\"reverseOrderId\":77,\"title\":\"Return 77\","
                        + "\"items\":[{\"itemName\":\"Shoe\"}],\"infoGroups\":[{\"title\":\"Order info\",\"rows\":[]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter").path("order/reverse")
                .param("reverseOrderId", "77")).start();
        ActivityController<OrderReverseDetailActivityV2> controller =
                Robolectric.buildActivity(OrderReverseDetailActivityV2.class, shadowOf(launcher).getNextStartedActivity());
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OrderReverseDetailActivityV2 activity = controller.setup().get();
        waitFor(() -> activity.adapter.items.size() > 0);

        RecyclerView list = activity.findViewById(R.id.order_main_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Order info", ((TextView) list.getChildAt(0).findViewById(R.id.tv_order_info_title)).getText().toString());
        assertEquals("Shoe", ((TextView) list.getChildAt(1).findViewById(R.id.tv_order_item_title)).getText().toString());
    }
}
