/*
 * Shows one return order through a Chameleon template container and reloads it when a return
 * action is reported on LocalEventBus. The order arrives as a serializable intent extra under
 * "data", is converted to a fastjson JSONObject and bound to the container. When an action message
 * arrives, refreshReturnOrder fetches the order again by its reverse order id and rebinds it,
 * limited to the lines the screen was opened with. The bus callback is registered in onCreate and
 * removed in onDestroy, so messages reach the screen only while it exists.
 */
package com.global.seller.center.order.returned.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.event2.LocalEventBus;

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

import java.util.ArrayList;
import java.util.List;

import order.returned.dx.ReturnedOrderChameleon;

import tracking.AnalyticsTracker;

import dialog.ConfirmDialogFactory;
import helper.ReturnDialogFactory;
import helper.ReturnRequestBuilder;

public class OrderReturnedDetailActivity extends AbsBaseActivity {
    public TitleBar titleBar;
    public ChameleonContainer chameleonContainer;
    /**
     * Listens under the event type returned by getPageName and hands every received message to
     * handleLocalMessage.
     */
    public ILocalEventCallback localEventCallback = new ILocalEventCallback() {
        @Override
        public String getEventType() {
            return getPageName();
        }

        @Override
        public void onEvent(LocalMessage message) {
            handleLocalMessage(message);
        }
    };
    public ReturnedOrderChameleon templateViewProvider;

    /**
     * The order must survive intent serialization, since initData and refreshReturnOrder read it
     * back with getSerializableExtra.
     */
    public static void newInstance(Context context, OrderInfo orderInfo) {
        Intent intent = new Intent(context, OrderReturnedDetailActivity.class);
        intent.putExtra("data", orderInfo);
        context.startActivity(intent);
    }

    public final void handleLocalMessage(LocalMessage message) {
        // Messages for which ReturnDialogFactory.isActionMessage is false are ignored; otherwise
        // the SKU line carried by the message picks the order to reload.
        if (ReturnDialogFactory.isActionMessage(message)) {
            refreshReturnOrder(ReturnDialogFactory.getSkuInfo(message));
        }
    }

    public final void loadTemplate() {
        templateViewProvider = new ReturnedOrderChameleon();
        CMLTemplateLocator locator = new CMLTemplateLocator("order_returned", "detail");
        CMLTemplateRequester requester = new CMLTemplateRequester(locator);
        // Template creation is requested from the locator pair "order_returned"/"detail"; business
        // data is bound separately by initData and refreshReturnOrder.
        chameleonContainer.autoCreateTemplateView(templateViewProvider.getChameleon(), requester, null);
    }

    public final void refreshReturnOrder(SkuInfo skuInfo) {
        if (skuInfo == null) {
            return;
        }

        // The query is built from the reverse order id alone, so the SKU line only identifies
        // which order to fetch again; page 0 is passed.
        NetUtils.searchOrderList(0, ReturnRequestBuilder.buildQuery(skuInfo.getReverseOrderId()),
                new NetCallback<OrderReturnedResult>() {
                    @Override
                    public void onSuccess(String code, String msg, OrderReturnedResult result) {
                        // An empty result closes the screen, as does a network error in onError.
                        if (result.getReverseOrders() == null || result.getReverseOrders().isEmpty()) {
                            finish();
                        } else {
                            ConfirmDialogFactory.handleOrderResult(OrderReturnedDetailActivity.this, result);

                            // Only the first returned order is used, and its lines are compared
                            // against the order from the launch intent, which is never rewritten
                            // here, so every refresh filters against the original line set.
                            OrderInfo newOrder = result.getReverseOrders().get(0);
                            OrderInfo oldOrder = (OrderInfo) getIntent().getSerializableExtra("data");

                            // keep only the lines shown before, in their previous order
                            List<SkuInfo> skuInfoList = new ArrayList<>();
                            // For example, launched with lines A and C and refreshed with C, B and
                            // A, the result is A then C; B is dropped, and an old line missing
                            // from the response disappears too.
                            for (SkuInfo oldSku : oldOrder.getReverseOrderLines()) {
                                String oldSkuLineId = oldSku.getReverseOrderLineId();
                                for (SkuInfo newSku : newOrder.getReverseOrderLines()) {
                                    if (oldSkuLineId.equals(newSku.getReverseOrderLineId())) {
                                        skuInfoList.add(newSku);
                                        break;
                                    }
                                }
                            }

                            newOrder.setReverseOrderLines(skuInfoList);

                            // Serializing to a JSON string and parsing it back yields the
                            // JSONObject form that bindBizData takes.
                            String json = JSON.toJSONString(newOrder);
                            JSONObject obj = JSON.parseObject(json);
                            chameleonContainer.bindBizData(obj);
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        finish();
                    }
                });
    }

    public final void initData() {
        OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("data");
        if (orderInfo != null) {
            String json = JSON.toJSONString(orderInfo);
            JSONObject object = JSON.parseObject(json);
            chameleonContainer.bindBizData(object);
        }
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        chameleonContainer = findViewById(R.id.chameleon_container);

        titleBar.setTitle(getResources().getString(R.string.order_returned_detail));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_returned_detail);
        setStatusBarTranslucent();
        // initView must run first because loadTemplate and initData use chameleonContainer, and
        // the template request is made before the launch data is bound.
        initView();
        loadTemplate();
        initData();

        LocalEventBus.getInstance()
                .registerCallback(localEventCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance()
                .unregisterCallback(localEventCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_detail", "page_order_returned_detail_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_detail", "page_order_returned_detail_onResume");
    }
}
