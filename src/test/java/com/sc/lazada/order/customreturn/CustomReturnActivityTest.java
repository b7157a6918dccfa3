/*
 * Tests the returns page opened as the home tools open it, through the Dragon route
 * /customer_return/home from a plain launcher activity. Each load test answers the gateway's list,
 * and where needed history, APIs from files in a temporary folder. It then waits on the main
 * looper for the list to fill and checks the cards, the time-period popup, the status history
 * dialog, and the error cover and its retry. The last test opens the search page from the title
 * bar and closes it again. setUp and tearDown set and clear the process-wide AppContext2 values,
 * ConfigManager's login adapter and the gateway property around each test.
 */
package com.sc.lazada.order.customreturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.sc.lazada.order.customreturn.widget.CustomReturnOrderItemView;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;
import com.taobao.message.kit.ConfigManager;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomReturnActivityTest {

    /**
     * A fresh folder for each test, deleted afterwards, holding one response file per API name.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // These are static values shared by the whole JVM, so each test starts from the same ones.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
    }

    @After
    public void tearDown() {
        // Clears process-wide state so the next test neither inherits a login adapter nor reads a
        // deleted folder.
        ConfigManager.getInstance().setLoginAdapter(null);
        System.clearProperty("gateway.responses.dir");
    }

    /**
     * Starts the route from a bare Activity, so the navigation has an activity context. It then
     * builds CustomReturnActivity from the recorded intent, with the AppCompat theme set before
     * setup() creates it. The looper is idled only once, so a load answered later has to be waited
     * for by the caller.
     */
    private static CustomReturnActivity openFromTheHomeTools() {
        // The home tools' returns entry opens it through the route "/customer_return/home".
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/customer_return/home")).start();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomReturnActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomReturnActivity> controller = Robolectric.buildActivity(CustomReturnActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CustomReturnActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The return list shows its two orders below its title row, whose time chooser opens its periods in a popup. */
    @Test
    public void returnListShowsItsOrdersAndItsTimeChooserListsItsPeriods() throws Exception {
        // The app interface and the gateway config are set before the page is opened, so its first
        // request can be made and answered from the folder.
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // Two returns, with trade orders T-9001 and T-9002.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.s.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"reverseOrders\":["
                        + "{\"reverseOrderId\":\"R-501\",\"tradeOrderId\":\"T-9001\"},"
                        + "{\"reverseOrderId\":\"R-502\",\"tradeOrderId\":\"T-9002\"}]}}}").getBytes(StandardCharsets.UTF_8));
        CustomReturnActivity activity = openFromTheHomeTools();
        RecyclerView list = activity.findViewById(R.id.custom_return_list);
        // Three children means the title row at index 0 and the two order cards at 1 and 2.
        waitFor(() -> list.getChildCount() >= 3);

        // Index 2 is the second order's card.
        assertEquals("T-9002", ((TextView) list.getChildAt(2).findViewById(R.id.order_return_card_id_value)).getText().toString());
        // The title row at index 0 holds the time chooser.
        list.getChildAt(0).findViewById(R.id.small_title_time_choose).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView periods = popup.getContentView().findViewById(R.id.popup_choose_time_list);
        // measure(0, 0) passes UNSPECIFIED specs. The layout to 1080 by 1920 px makes the
        // RecyclerView create its rows, and without it getChildAt(0) would be null.
        periods.measure(0, 0);
        periods.layout(0, 0, 1080, 1920);
        // The first period listed is the "all time" option.
        assertEquals(activity.getString(R.string.custom_return_choose_time_all),
                ((TextView) periods.getChildAt(0).findViewById(R.id.chart_time_choose_item)).getText().toString());
    }

    /** A return order's card is as wide as the list, its ids read beside their copy icons and "View return activity" opens that return's history. */
    @Test
    public void returnOrderCardFillsTheListAndOpensItsReturn() throws Exception {
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // One return with a single order line titled "Blue mug".
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.s.list.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"reverseOrders\":[{\"reverseOrderId\":\"R9001\",\"tradeOrderId\":\"T5001\","
                        + "\"reverseOrderLines\":[{\"returnOrderId\":\"R9001\",\"tradeOrderId\":\"T5001\",\"orderLineId\":\"L1\",\"title\":\"Blue mug\"}]}]}}}")
                        .getBytes(StandardCharsets.UTF_8));
        // The history answered when the return's activity is opened, with one status.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.s.queryOrderHistory.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"statusHistory\":[{\"status\":\"Return requested\"}]}}}".getBytes(StandardCharsets.UTF_8));
        CustomReturnActivity activity = openFromTheHomeTools();
        RecyclerView list = activity.findViewById(R.id.custom_return_list);
        // Waits until some card's order-id view exists, that is, the first card has been bound.
        waitFor(() -> list.findViewById(R.id.order_return_card_id_value) != null);
        Touch.layOut(list);
        View card = null;
        // Keeps the last CustomReturnOrderItemView among the list's children. There is one return
        // here, so it is that card. If there were none, card stays null and the width check fails
        // with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CustomReturnOrderItemView) {
                card = list.getChildAt(i);
            }
        }

        assertEquals(list.getWidth(), card.getWidth());
        TextView orderId = card.findViewById(R.id.order_return_card_id_value);
        TextView returnId = card.findViewById(R.id.order_return_card_return_id_value);
        // One line each means the ids are not wrapped.
        assertEquals(1, orderId.getLineCount());
        assertEquals(1, returnId.getLineCount());
        assertTrue(beside(orderId, card.findViewById(R.id.order_return_card_id_copy)));
        assertTrue(beside(returnId, card.findViewById(R.id.order_return_card_return_id_copy)));
        assertEquals(1, ((TextView) card.findViewById(R.id.return_order_item_title)).getLineCount());
        // The tap requests the order history, and the dialog only appears once that answer
        // arrives, hence the wait.
        Touch.tap(card.findViewById(R.id.return_order_item_view_return_activity));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView statuses = history.findViewById(R.id.status_history_list);
        // The dialog's list needs a layout pass before its first row exists.
        Touch.layOut(statuses);
        assertEquals("Return requested", ((TextView) statuses.getChildAt(0).findViewById(R.id.status_title)).getText().toString());
    }

    /** A first load that fails shows the error cover; a retry that answers with no returns takes it away. */
    @Test
    public void retryWithNoReturnsClearsTheErrorCover() throws Exception {
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // No list file is written yet, so this first load is the failing one.
        CustomReturnActivity activity = openFromTheHomeTools();
        View cover = activity.findViewById(R.id.custom_return_error_layout);
        waitFor(() -> cover.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cover.getVisibility());

        // The empty list is written only after the error shows, so it is the retry that reads it.
        Files.write(new File(gateway.getRoot(), "mtop.daraz.seller.order.s.list.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"reverseOrders\":[]}}}".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.error_retry_view).performClick();
        waitFor(() -> cover.getVisibility() != View.VISIBLE);
        // GONE rather than INVISIBLE: the cover takes no space once cleared.
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** Runs the main looper until done holds, for up to about 2 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks done before each round, so it returns at once when done already holds. Each round
        // sleeps 20 ms and then idles the main looper, for at most 100 rounds. It does not fail on
        // timeout; the caller's next assertion or view lookup does.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the icon lies after the text on the same line of the screen. */
    private static boolean beside(View text, View icon) {
        // getLocationInWindow fills [x, y] of each view's top-left corner.
        int[] t = new int[2];
        int[] i = new int[2];
        text.getLocationInWindow(t);
        icon.getLocationInWindow(i);
        int middle = i[1] + icon.getHeight() / 2;
        // The icon must start at or past the text's right edge, and its vertical middle must fall
        // strictly inside the text's height. For example, text at (100, 200), 300 wide and 40
        // high, with an icon at (400, 205), 30 high: 400 >= 400, the middle is 220, and 200 < 220
        // < 240, so true.
        return i[0] >= t[0] + text.getWidth() && middle > t[1] && middle < t[1] + text.getHeight();
    }

    @Test
    public void returnsPageOpensItsSearchFromTheTitleBar() {
        // The home tools' returns entry opens it through the route "/customer_return/home".
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        // Same route as openFromTheHomeTools, but no gateway property is set, so this test does
        // not depend on the list loading.
        Dragon.navigation(launcher, NavUri.get().scheme("shopseller").host("com.shop.sellercenter")
                .path("/customer_return/home")).start();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CustomReturnActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<CustomReturnActivity> controller = Robolectric.buildActivity(CustomReturnActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        CustomReturnActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first child of the title bar's right panel is the search entry.
        ViewGroup rightPanel = activity.findViewById(R.id.custom_return_title).findViewById(R.id.right_panel);
        rightPanel.getChildAt(0).performClick();

        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomReturnSearchActivity.class.getName(), search.getComponent().getClassName());
        CustomReturnSearchActivity searchPage = Robolectric.buildActivity(CustomReturnSearchActivity.class, search).setup().get();
        // The back button finishes the search page, which isFinishing() then reports.
        searchPage.findViewById(R.id.custom_return_search_back).performClick();
        assertTrue(searchPage.isFinishing());
    }
}
