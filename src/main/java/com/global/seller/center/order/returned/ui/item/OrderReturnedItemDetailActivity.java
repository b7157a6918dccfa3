/*
 * Shows one returned-order line, passed in the launching intent as a JSON string under "data",
 * through a template container and a bottom action bar. onCreate parses the data, wires the views,
 * then builds the template and binds the line's data as JSON. The eventCallback registered with
 * LocalEventBus hands messages to handleLocalEvent. On success the line is queried again by its
 * reverse order id, and the matching line replaces skuInfo, which rebinds the template and resets
 * the action bar. A request error or an empty result closes the page.
 */
package com.global.seller.center.order.returned.ui.item;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import order.returned.dx.ReturnedOrderChameleon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.order.returned.bean.list.OrderInfo;
import com.global.seller.center.order.returned.bean.list.OrderReturnedResult;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.shop.sellercenter.R;

import app.returnorder.ActionListDialog;
import app.toast.ToastUtils2;
import app.event2.LocalEventBus;
import tracking.AnalyticsTracker;

import helper.ActionDialogFactory;
import dialog.ConfirmDialogFactory;
import helper.ReturnDialogFactory;
import helper.ReturnRequestBuilder;

public class OrderReturnedItemDetailActivity extends AbsBaseActivity {
    /**
     * Template host. It is found in initView, built in initChameleon, and rebound whenever skuInfo
     * is replaced.
     */
    public ChameleonContainer chameleonContainer;

    public ReturnedOrderChameleon engine;

    // 底部action bar
    public View takeActionLayout;

    public TitleBar titleBar;

    /**
     * The line currently shown. It is parsed from the intent in initData and replaced by the
     * matching line after each successful reload; both the template data and the action bar
     * visibility follow it.
     */
    public SkuInfo skuInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_returned_item_detail);
        setStatusBarTranslucent();
        // initData must run before initView, which reads skuInfo for the action bar visibility.
        // initView must run before initChameleon, which binds into chameleonContainer.
        initData();
        initView();
        initChameleon();
        //注册事件
        LocalEventBus.getInstance().registerCallback(eventCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same object registered in onCreate, so the bus no longer calls into this
        // destroyed page.
        LocalEventBus.getInstance().unregisterCallback(eventCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_item", "page_order_returned_item_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_item", "page_order_returned_item_onResume");
    }

    /**
     * actionLayout点击事件
     */
    private void onActionClick(View v) {
        showActionDialog();
    }

    /**
     * 显示actionListDialog
     */
    public final void showActionDialog() {
        // 动作面板埋点
        AnalyticsTracker.sendEvent("page_order_returned_item", "page_order_returned_item_action_list_dialog");
        // The dialog gets the current skuInfo, so it acts on the line as last loaded.
        ActionListDialog actionListDialog = new ActionListDialog(this, skuInfo);
        actionListDialog.show();
    }

    /**
     * 处理actionDialog的回调消息
     *
     * @param message
     */
    public final void handleLocalEvent(LocalMessage message) {
        // On success the message carries a line, which is reloaded from the server before the
        // success toast is shown. On failure only the error text is shown and skuInfo is left
        // unchanged.
        if (ReturnDialogFactory.isSuccess(message)) {
            SkuInfo changedSku = ReturnDialogFactory.getSkuInfo(message);
            loadReverseOrder(changedSku);
            ToastUtils2.showShortToastText(this, ReturnDialogFactory.getSuccessMessage(message));
        } else {
            ToastUtils2.showShortToastText(this, ReturnDialogFactory.getErrorMessage(message));
        }
    }

    public final void initChameleon() {
        engine = new ReturnedOrderChameleon();
        // The template is looked up by the "order_returned" / "item_detail" pair; the list adapter
        // uses "list" under the same group.
        CMLTemplateLocator cmlTemplateLocator = new CMLTemplateLocator("order_returned", "item_detail");
        CMLTemplateRequester cmlTemplateRequester = new CMLTemplateRequester(cmlTemplateLocator);
        chameleonContainer.autoCreateTemplateView(engine.getChameleon(), cmlTemplateRequester, null);
        // bindBizData takes a JSONObject, so the bean is serialized to a JSON string and parsed
        // back into one.
        JSONObject skuJson = JSON.parseObject(JSON.toJSONString(skuInfo));
        chameleonContainer.bindBizData(skuJson);
    }

    public final void updateActionVisibility() {
        // Example: a null or empty actions list gives GONE; one or more actions gives VISIBLE.
        boolean visibility = !(skuInfo.getActions() == null || skuInfo.getActions().isEmpty());
        takeActionLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 重新获取sku的信息
     *
     * @param skuId
     */
    public final void loadReverseOrder(final SkuInfo skuId) {

        // A null line means there is nothing to reload, so the page keeps its current data.
        if (skuId == null) {
            return;
        }

        // Requests page 0 of the list filtered by this line's reverse order id, and takes the
        // first order in the result as that order.
        NetUtils.searchOrderList(0, ReturnRequestBuilder.buildQuery(skuId.getReverseOrderId()), new NetCallback<OrderReturnedResult>() {
            @Override
            public void onError(String code, String desc) {
                // Any request error closes the page.
                finish();
            }

            @Override
            public void onSuccess(String code, String msg, OrderReturnedResult result) {
                if (result.getReverseOrders() == null || result.getReverseOrders().isEmpty()) {
                    // 如果skuId对应的信息不存在，退出页面。
                    finish();
                    return;
                }
                // 如果请求成功，跟新当前sku的信息和底部操作栏。
                ConfirmDialogFactory.handleOrderResult(OrderReturnedItemDetailActivity.this, result);
                OrderInfo info = (OrderInfo) result.getReverseOrders().get(0);
                // Lines are matched by reverse order line id, not by object identity. If no line
                // matches, skuInfo and the views stay unchanged.
                for (SkuInfo sku : info.getReverseOrderLines()) {
                    if (sku.getReverseOrderLineId().equals(skuId.getReverseOrderLineId())) {
                        // The field is replaced before updateActionVisibility, which reads
                        // skuInfo.
                        OrderReturnedItemDetailActivity.this.skuInfo = sku;
                        updateActionVisibility();
                        JSONObject skuJson = JSON.parseObject(JSON.toJSONString(sku));
                        chameleonContainer.bindBizData(skuJson);
                        return;
                    }
                }
            }

        });
    }

    public final void initData() {
        Bundle params = getIntent().getExtras();
        if (params != null) {
            // The "data" extra is cast to String and mapped onto a SkuInfo by fastjson.
            skuInfo = JSON.parseObject((String) params.get("data"), SkuInfo.class);
        } else {
            // 如果没有传递数据进行，直接退出。
            finish();
        }
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        chameleonContainer = findViewById(R.id.chameleon_container);
        takeActionLayout = findViewById(R.id.take_action_layout);

        titleBar.setTitle(getResources().getString(R.string.order_returned_item_detail));

        // The first visibility comes from ActionDialogFactory.hasActions. After a reload,
        // updateActionVisibility applies its own null-or-empty check on the actions list.
        boolean actionVisibility = ActionDialogFactory.hasActions(skuInfo);
        takeActionLayout.setVisibility(actionVisibility ? View.VISIBLE : View.GONE);
        // A tap anywhere on the bar opens the action list for the current skuInfo.
        takeActionLayout.setOnClickListener(v -> onActionClick(v));
    }

    //事件处理回调
    public ILocalEventCallback eventCallback = new ILocalEventCallback() {
        // The callback is created as a field initializer, so it exists before onCreate registers
        // it. Registration and unregistration use this same object.
        @Override
        public String getEventType() {
            // Reports this page's name as the callback's event type.
            return getPageName();
        }

        @Override
        public void onEvent(LocalMessage localMessage) {
            handleLocalEvent(localMessage);
        }
    };
}
