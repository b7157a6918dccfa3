/*
 * Tests two return pages against canned gateway answers. OrderReverseDetailActivity loads a return
 * by its reverseOrderId extra. OrderReverseHistoryActivity lists the status history of the return
 * item it is given. Each test writes an answer named after its API, starts the page, polls the
 * main looper until the data arrives, then checks the parsed fields and the adapter. setUp and
 * tearDown set and undo the context globals, the mtop config and the gateway folder property.
 */
package com.sc.lazada.order.reverse.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import config.AppConfigImpl;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.sc.lazada.order.reverse.detail.history.OrderReverseHistoryActivity;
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
public class OrderReverseDetailActivityTest {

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
        // As the application sets it at start; the pages' onDestroy hands themselves to it.
        AppContext2.setLeakCanaryInterface(refObj -> { });
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        // As the application sets it at start: the order API names come from the app's config.
        AppConfigManager.getInstance().setMtopConfig(new AppConfigImpl());
        // Points the gateway at this test's folder; cleared in tearDown.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
    }

    @After
    public void tearDown() {
        // Undoes the static state set in setUp and the ConfigManager login adapter, so later tests
        // start without it.
        AppContext2.setLeakCanaryInterface(null);
        System.clearProperty("gateway.responses.dir");
        ConfigManager.getInstance().setLoginAdapter(null);
        AppContext2.setAppInterface(null);
    }

    /**
     * Stores the data in a {"ret":["SUCCESS::ok"],"data":...} envelope, in a file named after the
     * API plus ".json".
     */
    private void respond(String api, String data) throws Exception {
        Files.write(new File(gateway.getRoot(), api + ".json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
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

    /** Opened with a return's id, the page loads that return and shows its title and items. */
    @Test
    public void returnIsLoadedByItsId() throws Exception {
        // The answer holds one item and an empty infoGroups list.
        respond("mtop.lazada.lsms.reverse.order.detail", "{\"model\":{\"reverseOrderId\":77,\"title\":\"Return 77\","
                + "\"items\":[{\"itemName\":\"Shoe\"}],\"infoGroups\":[]}}");
        // The id is passed as the string "77", while the answer carries the number 77.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReverseDetailActivity.class)
                .putExtra("reverseOrderId", "77");
        ActivityController<OrderReverseDetailActivity> controller = Robolectric.buildActivity(OrderReverseDetailActivity.class, intent).setup();
        OrderReverseDetailActivity activity = controller.get();
        waitFor(() -> activity.detailModel != null);

        assertEquals("77", activity.reverseOrderId);
        assertEquals("Return 77", activity.detailModel.title);
        // The adapter must hold at least one row once the model is loaded.
        assertTrue(activity.orderReverseDetailAdapter.getItemCount() > 0);
        controller.pause().stop().destroy();
    }

    /** The history page lists the status history the gateway answers for the return item. */
    @Test
    public void historyListsTheReturnItemsStatuses() throws Exception {
        // Two history entries inside model, with pageEnd beside model in the data object.
        respond("mtop.lazada.lsms.reverse.order.status.history", "{\"model\":{\"historyList\":["
                + "{\"status\":\"Requested\",\"time\":\"1 May\"},{\"status\":\"Approved\",\"time\":\"2 May\"}]},\"pageEnd\":true}");
        // The item info extra is a JSON string, which the check below expects to be parsed into
        // returnOrderItem.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderReverseHistoryActivity.class)
                .putExtra("key_return_order_id", "501").putExtra("key_return_order_item_info", "{\"itemName\":\"Shoe\"}");
        ActivityController<OrderReverseHistoryActivity> controller = Robolectric.buildActivity(OrderReverseHistoryActivity.class, intent).setup();
        OrderReverseHistoryActivity activity = controller.get();
        waitFor(() -> activity.orderDetailAdapter.getItemCount() > 0);

        assertEquals("501", activity.returnOrderId);
        assertEquals("Shoe", activity.returnOrderItem.itemName);
        // At least two rows are expected, one for each history entry.
        assertTrue(activity.orderDetailAdapter.getItemCount() >= 2);
        controller.pause().stop().destroy();
    }
}
