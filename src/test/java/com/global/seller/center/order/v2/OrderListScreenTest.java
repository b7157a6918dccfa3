/*
 * Drives the order list screen under Robolectric with canned gateway answers. Each test writes the
 * order-list context response as a JSON file into a temporary folder, opens the list by its deep
 * link, then pumps the main looper until the tabs that are parsed in the background arrive. setUp
 * fills the app context (application, login, scheme, host, main handler, network config) before
 * any activity is built. tearDown clears the folder property and the RxJava error handler so no
 * test passes them on to the next. The tests cover tab choice from a link, the title-bar search,
 * the special-service dialog, count refresh and the sort bar's layout.
 */
package com.global.seller.center.order.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.google.android.material.tabs.TabLayout;
import com.shop.sellercenter.R;
import com.shop.sellercenter.Touch;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;
import prefs.UserPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderListScreenTest {

    /**
     * Each test gets an empty folder, so a response written by one test never answers another.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    @Before
    public void setUp() {
        // These must all be set before an activity is built; the scheme and host match the links
        // the tests open, which is why the first test's link resolves to an activity.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        // Hands the folder to the gateway; the tests name each file after the API whose answer it
        // holds.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        // As the program's start does: a request that fails with no error handler of its own is
        // only logged.
        RxJavaPlugins.setErrorHandler(e -> { });
    }

    @After
    public void tearDown() {
        // Clearing the property and resetting RxJava keeps the next test from inheriting this
        // folder or the silent error handler.
        System.clearProperty("gateway.responses.dir");
        RxJavaPlugins.reset();
    }

    /** The tabs are parsed on a background task and posted back: runs the main looper until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Ten-second cap: if the condition never holds the loop just stops, and the assertion
        // after it reports the failure instead of the test hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs what is already posted to the main looper, then sleeps 10 ms so the background
            // parse has time to post the next step.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theOrderLinkOpensTheListOnTheLinkedTab() throws Exception {
        // Two tabs, All and To ship; To ship's only child has the key topack, and the link below
        // asks for topack, which is no top-level tab value.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.list.context.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"mobileOrderTabs\":["
                        + "{\"code\":\"all\",\"value\":\"all\",\"name\":\"All\",\"count\":0},"
                        + "{\"code\":\"processing\",\"value\":\"toship\",\"name\":\"To ship\",\"count\":3,"
                        + "\"children\":[{\"value\":\"topack\",\"name\":\"To pack\"}]}]}}}").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3?tab=topack"));
        // Checks that the link resolves through the manifest before the class is forced.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // setClass makes Robolectric build the list activity directly while the intent keeps the
        // link's data, including its tab key.
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);

        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The tabs arrive from a background parse and not during setup, so the test waits for
        // both.
        await(() -> tabs.getTabCount() == 2);

        assertEquals(2, tabs.getTabCount());
        assertEquals("To ship", tabs.getTabAt(1).getText().toString());
        // A sub-tab's key opens the tab that holds it.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theTitleBarsSearchOpensTheOrderSearch() throws Exception {
        // No context response is written here; only the title bar is needed.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3"));
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();

        // Right actions are added in front: scan, then search.
        ViewGroup right = activity.findViewById(R.id.right_panel);
        right.getChildAt(1).performClick();

        Intent next;
        // The click may start other activities first; this drains the started-activity queue until
        // an intent naming the search activity turns up, or the queue runs out, leaving next null
        // so the assertion fails.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !OrderSearchActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        // Builds the search page from that same intent, so the test also checks that the intent
        // carries what the page needs to set up its list.
        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, next).setup().get();
        assertNotNull(search.findViewById(R.id.recyclerView));
    }

    /** The order card's special-service tag lists the first package's gift-wrapped and personalized items. */
    @Test
    public void theSpecialServiceEventListsTheGiftWrappedItems() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3"));
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // Fetches the handler registered on the engine under this event id and calls it directly,
        // with no card rendered.
        DXAbsEventHandler handler = (DXAbsEventHandler) activity.getEngine().getDXEngine().getEventHandler(-9164016785992085477L);

        // One package with two items, and only the first has a gift-wrapping message, so the
        // expected list has one row, not two.
        handler.handleEvent(null, new Object[]{JSONObject.parseObject("{\"packages\":[{\"skus\":["
                + "{\"sellerSku\":\"RS-1\",\"giftWrapping\":\"Happy birthday\"},{\"sellerSku\":\"RS-2\"}]}]}")},
                new DXRuntimeContext(activity, null, null, null, null, false));

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // A RecyclerView creates its row views only when measured and laid out; without this,
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Happy birthday", ((TextView) list.getChildAt(0).findViewById(R.id.gift_card_text)).getText().toString());
    }

    /** A refresh of the tab counts reaches the open page's sub-tabs (the page is found by the pager's tag). */
    @Test
    public void aCountRefreshRetitlesTheOpenPagesSubTabs() throws Exception {
        File context = new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.list.context.json");
        // COUNT is a placeholder swapped per answer, 0 first and then 4, so the only change
        // between the two responses is the sub-tab's count.
        String answer = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"mobileOrderTabs\":["
                + "{\"code\":\"all\",\"value\":\"all\",\"name\":\"All\",\"count\":0},"
                + "{\"code\":\"processing\",\"value\":\"toship\",\"name\":\"To ship\",\"count\":3,"
                + "\"children\":[{\"value\":\"topack\",\"name\":\"To pack\",\"count\":COUNT}]}]}}}";
        Files.write(context.toPath(), answer.replace("COUNT", "0").getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3?tab=topack"));
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        await(() -> tabs.getTabCount() == 2);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the To ship page at position 1.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // The sub-tab's title is in its custom TextView; the test keeps that view to watch its
        // text change.
        TextView subTab = (TextView) ((OrderListFragment) page).subTabLayout.getTabAt(0).getCustomView();

        // Rewrites the same file with count 4 before refreshing, so the refresh reads the new
        // answer.
        Files.write(context.toPath(), answer.replace("COUNT", "4").getBytes(StandardCharsets.UTF_8));
        activity.refresh();
        // The expected title is the name followed by the count in parentheses: "To pack" and 4
        // give "To pack(4)".
        await(() -> "To pack(4)".contentEquals(subTab.getText()));

        assertEquals("To pack(4)", subTab.getText().toString());
    }

    /**
     * The sub-tabs, then the sort-and-filter bar, sit above the list; the sort popup opens under that bar with the
     * current option checked; Cancel and the batch bar wait for "batch process".
     */
    @Test
    public void theSortBarSitsAboveTheListAndTheBatchBarWaitsForBatch() throws Exception {
        // A single tab whose child gives the page a sub-tab row; the layout checks need that row
        // to be shown.
        Files.write(new File(gateway.getRoot(), "mtop.lazada.seller.mobile.order.list.context.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"mobileOrderTabs\":["
                        + "{\"code\":\"processing\",\"value\":\"toship\",\"name\":\"To ship\",\"count\":3,"
                        + "\"children\":[{\"value\":\"topack\",\"name\":\"To pack\"}]}]}}}").getBytes(StandardCharsets.UTF_8));
        // A seller who has seen the batch guide (it covers the page until touched).
        UserPreferences.getInstance().putBoolean("orderBatchGuide", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("shopseller://com.shop.sellercenter/order_v3"));
        intent.setClass(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // Waits until the bar can be found in the hierarchy, since it appears only after the tabs
        // have loaded.
        await(() -> activity.findViewById(R.id.tabSortOrFilterView) != null);
        // The comparisons below need laid-out positions and heights, so the decor view is laid out
        // first.
        Touch.layOut(activity.getWindow().getDecorView());
        View subTabs = activity.findViewById(R.id.subTabLayout);
        View bar = activity.findViewById(R.id.tabSortOrFilterView);
        View sort = activity.findViewById(R.id.sort_text);
        View list = activity.findViewById(R.id.swipe_refresh);

        assertTrue(subTabs.isShown() && bar.isShown());
        // Vertical order is checked edge to edge: each view's bottom (top plus height) must not
        // pass the next view's top.
        assertTrue(top(subTabs) + subTabs.getHeight() <= top(bar));
        assertTrue(top(bar) + bar.getHeight() <= top(list));
        assertTrue(sort.isShown() && activity.findViewById(R.id.filter_text).isShown());
        // Before batch mode is entered, both Cancel and the batch button stay hidden.
        assertFalse(activity.findViewById(R.id.batch_process_cancel).isShown());
        assertFalse(activity.findViewById(R.id.batch_process).isShown());

        Touch.tap(sort);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's window y must equal the bar's bottom edge in the window, which places the
        // popup right under the bar.
        assertEquals(top(bar) + bar.getHeight(), ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).y);
        Touch.layOut(popup.getContentView());
        // Exactly one row may show its check, and that check must have a real height, so the
        // current option is visibly marked.
        int checks = 0;
        ViewGroup rows = (ViewGroup) popup.getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View check = rows.getChildAt(i).findViewById(R.id.select_img);
            if (check != null && check.isShown()) {
                checks++;
                assertTrue(check.getHeight() > 0);
            }
        }
        assertEquals(1, checks);
        popup.dismiss();

        // Tapping the batch layout enters batch mode, which shows both controls.
        Touch.tap(activity.findViewById(R.id.batch_process_layout));
        assertTrue(activity.findViewById(R.id.batch_process_cancel).isShown());
        assertTrue(activity.findViewById(R.id.batch_process).isShown());
    }

    /**
     * Uses window coordinates, not parent-relative tops, so views in different parents can be
     * compared; index 1 of the array is y.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
