/*
 * Shows the batch-pack order groups in a list and moves each tapped group through delivery or
 * packaging. Groups and order items arrive as JSON strings in the launch intent and are parsed in
 * onCreate, and the adapter renders the parsed groups list. A tap on a digital group goes straight
 * to DigitalDeliverUtil. Any other group first queries shipping providers through ShipmentUtil,
 * which either continues at once or opens a provider picker whose result returns through
 * onActivityResult. Both non-digital paths end in createPackages; on success it marks the group
 * packaged and opens the package screen.
 */
package com.global.seller.center.order.v2.action.batch.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.order.v2.action.PrintAction;
import com.global.seller.center.order.v2.action.batch.group.bean.Group;
import com.global.seller.center.order.v2.action.batch.utils.CreatePackageUtil;
import com.global.seller.center.order.v2.action.batch.utils.DigitalDeliverUtil;
import com.global.seller.center.order.v2.action.batch.utils.ShipmentUtil;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class BatchPackGroupActivity extends AbsBaseActivity {

    /**
     * initData replaces this list with parsed copies, and that must happen before initView hands
     * this same list reference to the adapter.
     */
    public List<Group> groups = new ArrayList<>();
    public List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Holds the order JSON for the most recently tapped group. It lives in a field because
     * onActivityResult reuses it when the provider picker returns, after the async round trip.
     */
    public JSONArray packOrders;
    public BatchPackGroupAdapter adapter;
    /**
     * This is the same object as the tapped adapter item, so markGroupPackaged can find it by
     * reference identity.
     */
    public Group selectedGroup;

    /**
     * Both lists travel as fastjson strings, so the new activity works on deserialized copies, not
     * on the caller's objects.
     */
    public static void newInstance(Context context, List<Group> groups, List<OrderItem> orderItems) {
        Intent intent = new Intent(context, BatchPackGroupActivity.class);
        intent.putExtra("groups", JSON.toJSONString(groups));
        intent.putExtra("orders", JSON.toJSONString(orderItems));
        context.startActivity(intent);
    }

    public final void createPackages(String shipmentProvider, JSONArray orders) {
        CreatePackageUtil.CreatePackageListener listener = new CreatePackageUtil.CreatePackageListener() {
            @Override
            public void success(final JSONArray packages, final JSONArray orders, List<Sku> skus) {
                hideLazLoading();
                // Sets the group's packaged flag and refreshes its row, so its button stops
                // responding to taps.
                BatchPackGroupActivity.this.adapter.markGroupPackaged(selectedGroup);
                CreatePackageActivity.newInstance(BatchPackGroupActivity.this,
                    packages, orders, skus, true, PrintAction.MODAOrderOnly(orderItems));
            }

            @Override
            public void failed(String code, String message) {
                hideLazLoading();
                ToastUtils2.showLongToastText(BatchPackGroupActivity.this, message);
            }
        };
        CreatePackageUtil.requestCreatePackage(shipmentProvider, orders, orderItems, listener);
    }

    public final void onGroupSelected(Group group) {
        // Set before the loading indicator and either request, because the shipment callback and
        // the picker result read packOrders later.
        packOrders = OrderV2CommonUtils.buildGroupOrderItemsJson(group);
        this.selectedGroup = group;
        showLazLoading();
        // Digital groups skip the provider lookup and package creation entirely, and
        // DigitalDeliverUtil hides the loading indicator itself.
        if (group.isDigital()) {
            DigitalDeliverUtil.deliverDigitalOrders(this, packOrders);
            return;
        }

        ShipmentUtil.ShipmentListener shipmentListener = new ShipmentUtil.ShipmentListener() {
            @Override
            public void failed(String code, String message) {
                hideLazLoading();
                ToastUtils2.showLongToastText(BatchPackGroupActivity.this, message);
            }

            @Override
            public void nextAction() {
                // This runs only when the server reports a platform default provider, so no
                // provider id is sent.
                createPackages(null, packOrders);
            }
        };
        ShipmentUtil.requestShipment(this, packOrders, shipmentListener);
    }

    public final void initData() {
        String groupsJson = getIntent().getStringExtra("groups");
        String ordersJson = getIntent().getStringExtra("orders");
        // A missing or empty extra keeps the empty default list, so the screen shows no rows and
        // does not fail.
        if (!TextUtils.isEmpty(groupsJson)) {
            groups = JSON.parseArray(groupsJson, Group.class);
        }
        if (!TextUtils.isEmpty(ordersJson)) {
            orderItems = JSON.parseArray(ordersJson, OrderItem.class);
        }
    }

    public final void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        titleBar.setTitle(getResources().getString(R.string.order_v2_group));
        titleBar.setDividerColor(getResources().getColor(R.color.laz_order_v2_bg));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.order_v2_group_divider_item));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // The adapter keeps this list reference, which is why initData has to replace groups
        // before this line runs.
        adapter = new BatchPackGroupAdapter(this, groups);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Group item) {
                AnalyticsTracker.sendEvent("Page_Order_V2", getUTPageName() + "_batch_pack_group_item_click");
                onGroupSelected(item);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getUTPageName() {
        return "Page_Order_V2_Batch_Pack_Group";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code ShipmentUtil uses when it opens the provider picker, so this
        // branch handles only that result.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK && null != data) {
                String selectedProvider = data.getStringExtra("providerId");
                createPackages(selectedProvider, packOrders);
            } else {
                // A cancelled picker, or one that returns no data, ends the flow here; the only
                // effect is clearing the loading indicator.
                hideLazLoading();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_pack_group);
        setStatusBarTranslucent();
        // Data must be parsed first, because initView builds the adapter from groups.
        initData();
        initView();
    }
}
