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

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.container.ui.DXCCommonActivity;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.returned.bean.list.OrderInfo;
import com.global.seller.center.order.returned.ui.detail.OrderReturnedDetailActivity;
import com.global.seller.center.order.returned.ui.item.OrderReturnedItemDetailActivity;
import com.global.seller.center.order.returned.ui.list.OrderReturnedActivity;
import com.global.seller.center.order.returned.ui.progress.ProgressDetailActivity;
import com.global.seller.center.order.returned.ui.search.OrderReturnedSearchActivity;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config2.AppConfigManager;
import app.returnorder.ActionListDialog;
import app.message.AliyunOssFileManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import events.OpenPageEventHandler;

/** The returned-order list, its search, the order, line and progress pages, and the DX page the templates' "dx" links open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderReturnedScreensTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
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

    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void listOpensAndItsSearchOpensFromIt() {
        host.startActivity(new Intent(host, OrderReturnedActivity.class));
        OrderReturnedActivity list = open(host, OrderReturnedActivity.class);
        OrderReturnedActivity.onSearchClick(list.findViewById(android.R.id.content));
        open(list, OrderReturnedSearchActivity.class);
    }

    @Test
    public void orderAndProgressPagesOpenFromTheirData() {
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
        line.putExtra("data", "{\"reverseOrderId\":\"R1\",\"reverseOrderLineId\":\"RL1\","
                + "\"actions\":[{\"actionType\":\"refuseReturn\",\"text\":\"Reject\"}]}");
        host.startActivity(line);
        OrderReturnedItemDetailActivity page = open(host, OrderReturnedItemDetailActivity.class);
        assertEquals(android.view.View.VISIBLE, page.takeActionLayout.getVisibility());
        page.takeActionLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ActionListDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dxLinkOpensTheCommonPageWithItsArguments() {
        DXRuntimeContext runtime = new DXRuntimeContext(host, null, null, null, null, false);
        new OpenPageEventHandler().handleEvent(new DXEvent(1L),
                new Object[]{"dx", "lazada_seller_order_returned_detail", "returned_order", "reverseOrderId=R1"}, runtime);
        Intent next = shadowOf(host).peekNextStartedActivity();
        assertEquals("returned_order", next.getStringExtra("bizType"));
        assertEquals("reverseOrderId=R1", next.getStringExtra("args"));
        DXCCommonActivity page = open(host, DXCCommonActivity.class);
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
        AliyunOssFileManager.sendPageMessage(page.getPageMessageType(), "tab_click_refresh", params);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.mContainerEngine.currentTab);
    }
}
