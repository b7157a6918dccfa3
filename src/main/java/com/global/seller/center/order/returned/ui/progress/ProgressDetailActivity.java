/*
 * Shows the status history of one returned order line through a Chameleon template. onCreate binds
 * the views, creates the template view and then loads data; initView must run first because the
 * other two steps use the container and status view it finds. initData reads the order line from a
 * JSON "data" extra and fetches its history. On a non-empty result it merges the history into the
 * line and binds the whole object to the template. Retry repeats initData, and page pause and
 * resume events are sent to AnalyticsTracker.
 */
package com.global.seller.center.order.returned.ui.progress;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.order.returned.bean.list.SkuInfo;
import com.global.seller.center.order.returned.bean.progress.ProgressResult;
import com.global.seller.center.order.returned.utils.net.NetCallback;
import com.global.seller.center.order.returned.utils.net.NetUtils;
import com.shop.sellercenter.R;

import dialog.ConfirmDialogFactory;
import order.returned.dx.ReturnedOrderChameleon;
import tracking.AnalyticsTracker;

public class ProgressDetailActivity extends AbsBaseActivity {

    public TitleBar titleBar;
    public ChameleonContainer chameleonContainer;
    public MultipleStatusView statusView;
    public ReturnedOrderChameleon templateHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_returned_progress_detail);
        initView();
        loadTemplate();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_progress", "page_order_returned_progress_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_progress", "page_order_returned_progress_onResume");
    }

    public final void loadTemplate() {
        templateHelper = new ReturnedOrderChameleon();
        CMLTemplateLocator locator = new CMLTemplateLocator("order_returned", "progress_detail");
        CMLTemplateRequester requester = new CMLTemplateRequester(locator);
        // The template is found by module "order_returned" and name "progress_detail"; business
        // data is bound to it separately, in initData.
        chameleonContainer.autoCreateTemplateView(templateHelper.getChameleon(), requester, null);
    }

    public final void initData() {
        // 接收
        SkuInfo skuInfo = JSON.parseObject((String) getIntent().getExtras().get("data"), SkuInfo.class);
        // When parsing yields null, the method returns before showLoading and leaves the status
        // view as it is.
        if (skuInfo == null) {
            return;
        }

        // 异步请求进度数据
        statusView.showLoading();
        NetUtils.getStatusHistory(skuInfo.getReverseOrderLineId(), new NetCallback<ProgressResult>() {
            @Override
            public void onSuccess(String code, String message, ProgressResult data) {
                // A null or empty history shows the empty state, and nothing is cached or bound.
                if (data.getList() == null || data.getList().isEmpty()) {
                    statusView.showEmpty();
                } else {
                    statusView.showContent();
                    // 缓存
                    ConfirmDialogFactory.cacheProgress(data);
                    // 数据放到skuInfo中
                    skuInfo.setProgress(data.getList());
                    // The round trip through a JSON string turns SkuInfo, which now includes its
                    // progress, into the generic JSON object that the container binds.
                    chameleonContainer.bindBizData(JSON.parseObject(JSON.toJSONString(skuInfo)));
                }
            }

            @Override
            public void onError(String responseCode, String responseMsg) {
                // Shows the server's message, and the retry button calls initData again.
                statusView.showError(responseMsg);
            }
        });
    }

    public final void initView() {
        setStatusBarTranslucent();

        titleBar = findViewById(R.id.title_bar);
        chameleonContainer = findViewById(R.id.chameleon_container);
        statusView = findViewById(R.id.multiple_status_view);

        titleBar.setTitle(getResources().getString(R.string.order_returned_progress_detail));

        // retry
        statusView.setOnRetryClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View view) {
        initData();
    }

}
