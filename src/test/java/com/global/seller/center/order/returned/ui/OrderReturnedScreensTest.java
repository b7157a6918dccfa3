/*
 * Robolectric tests that open the returned-order screens the way the app starts them and check
 * what each one shows. Each test builds a plain FragmentActivity as host, has it or a static
 * helper start the next screen, then hands the recorded intent to open, which builds that screen
 * and checks that it is declared and still running. Tests that need gateway answers write JSON
 * files named after the API calls into a temporary folder and point the gateway.responses.dir
 * property at it. Because those answers arrive after the click that asks for them, the tests poll,
 * sleeping and idling the main looper, until the expected state appears or the wait runs out.
 */
package com.global.seller.center.order.returned.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.DXCCommonActivity;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.returned.bean.list.OrderInfo;
import com.global.seller.center.order.returned.ui.detail.OrderReturnedDetailActivity;
import com.global.seller.center.order.returned.ui.item.OrderReturnedItemDetailActivity;
import com.global.seller.center.order.returned.ui.list.OrderReturnedActivity;
import com.global.seller.center.order.returned.ui.list.OrderReturnedFragment;
import com.global.seller.center.order.returned.ui.progress.ProgressDetailActivity;
import com.global.seller.center.order.returned.ui.search.OrderReturnedSearchActivity;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config2.AppConfigManager;
import app.returnorder.ActionListDialog;
import dialog.ConfirmDialogFactory;
import com.shop.sellercenter.R;
import app.message.AliyunOssFileManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import events.OpenPageEventHandler;

/** The returned-order list, its search, the order, line and progress pages, and the DX page the templates' "dx" links open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderReturnedScreensTest {

    /**
     * A fresh folder for each test, deleted by JUnit afterwards; it holds the answer files the
     * tests write.
     */
    @Rule
    public TemporaryFolder gateway = new TemporaryFolder();

    /**
     * The activity that screens are started from; it is rebuilt in each setUp, so no started
     * intent carries over between tests.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Fills the static app context (application, login, scheme, host, main-thread handler, app
        // interface) and the gateway config before any activity is built, so the host and every
        // screen opened later are created against it.
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        AppContext2.setLoginInterface(new LoginInterfaceImpl());
        AppContext2.setScheme("shopseller");
        AppContext2.setHost("com.shop.sellercenter");
        AppContext2.setMainHandler(new Handler(Looper.getMainLooper()));
        AppContext2.setAppInterface(new AppDelegate(RuntimeEnvironment.getApplication()));
        AppConfigManager.getInstance().setMtopConfig(new MtopConfigImpl());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The property and the two static tab fields outlive a test, so they are cleared here to
        // keep one test's answer folder and tab choices from reaching the next.
        System.clearProperty("gateway.responses.dir");
        ConfirmDialogFactory.returnTab = null;
        ConfirmDialogFactory.selectedTab = null;
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the activity's queue, so each started
        // screen can be opened once, and a test that starts two screens opens them in the order
        // they were started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The package manager resolves the intent only when the screen is declared in the
        // manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        // setup runs create, start and resume, and idling the looper then runs what those steps
        // posted, so a screen that finishes itself while starting fails the next assertion.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void listOpensAndItsSearchOpensFromIt() {
        host.startActivity(new Intent(host, OrderReturnedActivity.class));
        OrderReturnedActivity list = open(host, OrderReturnedActivity.class);
        // The list's static search handler is given the list's own content view, and the search
        // screen it starts is read from the list's queue, not the host's.
        OrderReturnedActivity.onSearchClick(list.findViewById(android.R.id.content));
        open(list, OrderReturnedSearchActivity.class);
    }

    /** Opens the list on a tab answer of one tab with a sub-tab, and two return types. */
    private OrderReturnedActivity openTheListWithItsTabs() throws Exception {
        // The init answer holds one tab, all, with one sub-tab, pending, and two return tabs,
        // refund and return; the file is written before the list is started.
        System.setProperty("gateway.responses.dir", gateway.getRoot().getAbsolutePath());
        Files.write(new File(gateway.getRoot(), "mtop.global.reverse.order.seller.init.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{"
                        + "\"tabs\":{\"activeKey\":\"all\",\"dataSource\":[{\"key\":\"all\",\"text\":\"All\","
                        + "\"children\":[{\"key\":\"pending\",\"text\":\"Pending\"}]}]},"
                        + "\"returnTabs\":{\"activeKey\":\"refund\",\"dataSource\":[{\"key\":\"refund\",\"text\":\"Refund only\"},"
                        + "{\"key\":\"return\",\"text\":\"Return and refund\"}]}}}}").getBytes(StandardCharsets.UTF_8));
        host.startActivity(new Intent(host, OrderReturnedActivity.class));
        OrderReturnedActivity list = open(host, OrderReturnedActivity.class);
        // Waits up to 500 rounds of 20 ms, about 10 seconds, for returnTabs to be set, idling the
        // main looper each round so the answer's callback can run; the list is returned even if
        // the wait runs out, leaving the caller's assertions to fail.
        for (int i = 0; i < 500 && list.returnTabs == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** The list's tab answer builds its tab's page, which shows the tab's sub-tabs. */
    @Test
    public void theListsTabPageShowsItsSubTabs() throws Exception {
        OrderReturnedActivity list = openTheListWithItsTabs();
        // The sub-tab layout must hold exactly one tab, whose custom view is a TextView showing
        // the pending sub-tab's text.
        com.google.android.material.tabs.TabLayout subTabs = list.findViewById(R.id.subTabLayout);
        assertEquals(1, subTabs.getTabCount());
        assertEquals("Pending", ((TextView) subTabs.getTabAt(0).getCustomView()).getText().toString());
    }

    /** The list's filter button lists the return types its tab answer holds, in a popup of their rows. */
    @Test
    public void theFilterButtonListsTheReturnTypes() throws Exception {
        OrderReturnedActivity list = openTheListWithItsTabs();
        list.filterAction.getView().performClick();
        // The popup is the latest one Robolectric recorded, and its content view must hold one row
        // per return type, 2 here, the second showing the return-and-refund text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup rows = (android.view.ViewGroup) popup.getContentView();
        assertEquals(2, rows.getChildCount());
        assertEquals("Return and refund", ((TextView) rows.getChildAt(1).findViewById(R.id.text_view)).getText().toString());
    }

    /**
     * A pull to refresh after a failed load-more shows page 1 in place of the list, not after it.
     * The answer's total is what it lists, so the list never loads more by itself, and page 1
     * comes back the same from the cache or the gateway.
     */
    @Test
    public void aRefreshAfterAFailedLoadMoreReplacesTheList() throws Exception {
        // Page 1 reports total 2 and lists two orders, so once it loads, the list already holds
        // the whole total.
        File orders = new File(gateway.getRoot(), "mtop.global.reverse.order.seller.getdata.json");
        byte[] firstPage = ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"result\":{\"pagination\":{\"current\":1,\"total\":2},"
                + "\"reverseOrders\":[{\"reverseOrderId\":\"R1\"},{\"reverseOrderId\":\"R2\"}]}}}").getBytes(StandardCharsets.UTF_8);
        Files.write(orders.toPath(), firstPage);
        OrderReturnedActivity list = openTheListWithItsTabs();
        OrderReturnedFragment page = null;
        // Keeps the last OrderReturnedFragment among the list's fragments; the tab page is
        // expected to have been added by the time the tabs arrived.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderReturnedFragment) {
                page = (OrderReturnedFragment) f;
            }
        }
        awaitOrders(page, 2);
        // With the answer file gone, the load-more call has no answer to read, which is how the
        // test makes it fail.
        Files.delete(orders.toPath());
        page.onLoadMore(null);
        // Ends as soon as the page's current number no longer reads 2, or after about 10 seconds.
        for (int i = 0; i < 500 && page.pageInfo.getCurrent() == 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Page 1 is written back unchanged, so a list that appended it would count 4 items, while
        // one that replaced its rows counts 2.
        Files.write(orders.toPath(), firstPage);
        // The indicator is turned on by hand so that its turning off marks the refresh as done;
        // the loop waits for that, up to about 10 seconds.
        page.refreshLayout.setRefreshing(true);
        page.refresh();
        for (int i = 0; i < 500 && page.refreshLayout.isRefreshing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, page.adapter.getItemCount());
    }

    /**
     * Polls up to 500 rounds of 20 ms until the adapter holds count items; it does not fail by
     * itself, and the caller's assertions do.
     */
    private static void awaitOrders(OrderReturnedFragment page, int count) throws InterruptedException {
        for (int i = 0; i < 500 && page.adapter.getItemCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void orderAndProgressPagesOpenFromTheirData() {
        // newInstance starts the order page from the host with an empty OrderInfo, and the
        // progress page is then started with a data extra of JSON naming one line id.
        OrderReturnedDetailActivity.newInstance(host, new OrderInfo());
        open(host, OrderReturnedDetailActivity.class);
        Intent progress = new Intent(host, ProgressDetailActivity.class);
        progress.putExtra("data", "{\"reverseOrderLineId\":\"RL1\"}");
        host.startActivity(progress);
        open(host, ProgressDetailActivity.class);
    }

    @Test
    public void linePageShowsItsActionBarAndTheActionListFromIt() {
        Intent line = new Intent(host, OrderReturnedItemDetailActivity.class);
        // The data extra carries one action, refuseReturn, which is what the page's action bar is
        // expected to appear for.
        line.putExtra("data", "{\"reverseOrderId\":\"R1\",\"reverseOrderLineId\":\"RL1\","
                + "\"actions\":[{\"actionType\":\"refuseReturn\",\"text\":\"Reject\"}]}");
        host.startActivity(line);
        OrderReturnedItemDetailActivity page = open(host, OrderReturnedItemDetailActivity.class);
        assertEquals(android.view.View.VISIBLE, page.takeActionLayout.getVisibility());
        // Clicking the bar and idling the looper must leave an ActionListDialog as the latest
        // dialog, and showing.
        page.takeActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dxLinkOpensTheCommonPageWithItsArguments() {
        // The runtime context carries only the host, which is the activity the handler starts the
        // page from.
        DXRuntimeContext runtime = new DXRuntimeContext(host, null, null, null, null, false);
        // The arguments are, in order, the dx link kind, the template name, the business type and
        // a query-style argument string; the last two must come back as the bizType and args
        // extras.
        new OpenPageEventHandler().handleEvent(new DXEvent(1L),
                new Object[]{"dx", "lazada_seller_order_returned_detail", "returned_order", "reverseOrderId=R1"}, runtime);
        // peekNextStartedActivity leaves the intent queued, so open can still take it and build
        // the page.
        Intent next = shadowOf(host).peekNextStartedActivity();
        assertEquals("returned_order", next.getStringExtra("bizType"));
        assertEquals("reverseOrderId=R1", next.getStringExtra("args"));
        DXCCommonActivity page = open(host, DXCCommonActivity.class);
        // The page splits the args extra into key-value pairs, so reverseOrderId=R1 reads back as
        // R1.
        assertEquals("R1", page.args.getString("reverseOrderId"));
    }

    @Test
    public void aTabTapInTheTemplateSwitchesTheCommonPagesTab() {
        DXRuntimeContext runtime = new DXRuntimeContext(host, null, null, null, null, false);
        new OpenPageEventHandler().handleEvent(new DXEvent(1L),
                new Object[]{"dx", "lazada_seller_order_returned_list", "returned_order", "status=all"}, runtime);
        DXCCommonActivity page = open(host, DXCCommonActivity.class);
        JSONObject params = new JSONObject();
        params.put("index", 1);
        // The message is sent on the page's own message type with index 1, and after the looper
        // runs, the container engine must be on tab 1.
        AliyunOssFileManager.sendPageMessage(page.getPageMessageType(), "tab_click_refresh", params);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.mContainerEngine.currentTab);
    }

    /** A successful load after a failed one takes the page's error state away again. */
    @Test
    public void aSuccessfulLoadAfterAFailedOneShowsTheContentAgain() {
        DXRuntimeContext runtime = new DXRuntimeContext(host, null, null, null, null, false);
        new OpenPageEventHandler().handleEvent(new DXEvent(1L),
                new Object[]{"dx", "lazada_seller_order_returned_list", "returned_order", "status=all"}, runtime);
        DXCCommonActivity page = open(host, DXCCommonActivity.class);
        // A failed init followed by a successful one; the error view made by the first must still
        // exist but be gone after the second.
        page.initComplete(false);
        page.initComplete(true);
        shadowOf(Looper.getMainLooper()).idle();
        String error = page.getString(R.string.multiple_status_error);
        boolean errorViewFound = false;
        for (int i = 0; i < page.statusView.getChildCount(); i++) {
            android.view.View child = page.statusView.getChildAt(i);
            // The error view is found by its text among the status view's children, and
            // errorViewFound makes the test fail when no child matches, instead of passing with
            // nothing checked.
            if (child instanceof TextView && error.contentEquals(((TextView) child).getText())) {
                errorViewFound = true;
                assertEquals(android.view.View.GONE, child.getVisibility());
            }
        }
        assertTrue(errorViewFound);
    }

    /** A load-more answer whose has-more entry lacks its flag still ends the load. */
    @Test
    public void aLoadMoreAnswerWithoutItsHasMoreFlagStillEndsTheLoad() {
        DXRuntimeContext runtime = new DXRuntimeContext(host, null, null, null, null, false);
        new OpenPageEventHandler().handleEvent(new DXEvent(1L),
                new Object[]{"dx", "lazada_seller_order_returned_list", "returned_order", "status=all"}, runtime);
        DXCCommonActivity page = open(host, DXCCommonActivity.class);
        // The has-more entry holds only a current size of 20 and no flag saying whether more
        // exist.
        final JSONObject global = JSONObject.parseObject("{\"has_more_sec_lazada_seller_order_list\":[{\"currentSize\":20}]}");
        // The indicator is set first so the final assertion shows the load cleared it, rather than
        // it never having been on.
        page.refreshLayout.setRefreshing(true);
        // The global data reaches the presenter through an anonymous subclass whose getGlobal
        // returns the JSON above.
        page.mDXBaseTabListPresenter.applyLoadMoreData(null, new com.taobao.android.ultron.datamodel.imp.a_2(true) {
            @Override
            public JSONObject getGlobal() {
                return global;
            }
        }, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.refreshLayout.isRefreshing());
    }
}
