package com.global.seller.center.order.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.foundation.session.LoginInterfaceImpl;
import com.global.seller.center.middleware.net.MtopConfigImpl;
import com.global.seller.center.order.v2.action.batch.group.BatchPackGroupActivity;
import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.global.seller.center.order.v2.action.cancel.OrderCancelActivity;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelInfo;
import com.global.seller.center.order.v2.dialog.ConfirmHandoverDialog;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.utils.SofDialog;
import com.shop.sellercenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.startup.AppDelegate;
import io.reactivex.plugins.RxJavaPlugins;

/** The order list's action screens open the way the list's actions start them, each with what it is handed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActionScreensTest {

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
        RxJavaPlugins.setErrorHandler(e -> { });
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
        T activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    private static Package aPackage() {
        Sku sku = new Sku();
        sku.setProductTitle("Blue shirt");
        sku.setSellerSku("SHIRT-1");
        sku.setQuantity(1);
        sku.setOrderItemIdList(new ArrayList<>(Collections.singletonList("OI1")));
        Package pkg = new Package();
        pkg.setPackageId("P1");
        pkg.setSkus(new ArrayList<>(Collections.singletonList(sku)));
        return pkg;
    }

    @Test
    public void theScanGuideOpensOverTheList() {
        OrderSearchActivity list = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        OrderScanGuideActivity.newInstance(list, 10, 20, 30, 40, 1);
        host = list;
        open(OrderScanGuideActivity.class);
    }

    @Test
    public void packingOpensTheCreatePackageScreenWithThePackages() {
        JSONArray packages = JSON.parseArray("[{\"packageId\":\"P1\",\"orderId\":\"O1\",\"trackingCode\":\"T1\"}]");
        CreatePackageActivity.newInstance(host, packages, new JSONArray(), null, false, false);
        open(CreatePackageActivity.class);
    }

    @Test
    public void batchPackingOpensTheGroupChoice() {
        Group group = new Group();
        group.setGroupName("Standard");
        List<Group> groups = new ArrayList<>(Collections.singletonList(group));
        BatchPackGroupActivity.newInstance(host, groups, new ArrayList<OrderItem>());
        open(BatchPackGroupActivity.class);
    }

    @Test
    public void cancellingOpensTheCancelScreenForTheOrder() {
        OrderItem item = new OrderItem();
        item.setOrderNumber("O1");
        item.setPackages(new ArrayList<>(Collections.singletonList(aPackage())));
        OrderCancelActivity.newInstance(host, item, new CancelInfo());
        open(OrderCancelActivity.class);
    }

    @Test
    public void theItemSelectionShowsThePackagesItems() {
        Intent intent = new Intent(host, com.global.seller.center.order.v2.pack.ItemSelectionActivity.class);
        intent.putExtra("data", JSON.toJSONString(aPackage()));
        host.startActivity(intent);
        com.global.seller.center.order.v2.pack.ItemSelectionActivity screen = open(com.global.seller.center.order.v2.pack.ItemSelectionActivity.class);
        ViewGroup items = screen.findViewById(R.id.item_container);
        assertEquals(1, items.getChildCount());
        assertEquals("Blue shirt", ((TextView) items.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void theHandoverAndFailedDeliveryDialogsOpenForThePackage() {
        OrderV2CommonUtils.showConfirmHandoverDialog(host, aPackage());
        open(ConfirmHandoverDialog.class);
        SofDialog.newInstance(host, false, aPackage());
        open(SofDialog.class);
    }
}
