/*
 * Extends the daily key data card with a campaign panel. The entity comes either from the embedded
 * model in bindData or from KeyDataV2Presenter via the network. Both paths end in updateView,
 * which shows or hides the campaign views and then passes the daily metric list to the inherited
 * list overload. createContentView lets the parent build its views, then looks up the campaign
 * views in the same tree.
 */
package com.global.seller.center.home.widgets.keyDataV2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.IPresenter;
import com.global.seller.center.home.widgets.key_data.KeyDataWidget;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class KeyDataV2Widget extends KeyDataWidget implements IKeyDataV2Contract.IView  {

    /**
     * The campaign views are looked up by id and each use is null-guarded, so if the layout lacks
     * one of them, that view is simply skipped.
     */
    @Nullable
    public View bigSaleView;

    @Nullable
    public TextView dailyTitleView;
    @Nullable
    public TextView titleView;
    @Nullable
    public TextView dateFromView;
    @Nullable
    public TextView dateToView;
    @Nullable
    public TextView statusView;
    @Nullable
    public TextView amountView;
    @Nullable
    public TextView amountUnitView;
    @Nullable
    public TextView actionView;

    public KeyDataV2Widget(Context context, WidgetClickListener clickListener) {
        super(context, clickListener);
    }

    /**
     * Replaces the parent's presenter so that network results reach updateView(KeyDataV2Entity).
     */
    @Override
    public IPresenter createPresenter() {
        return new KeyDataV2Presenter(this);
    }

    @Override
    public void bindData() {
        KeyDataV2Entity data = JSON.parseObject(widgetEntity.data.model.toString(), KeyDataV2Entity.class);
        updateView(data);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createContentView(inflater, container);

        bigSaleView = view.findViewById(R.id.cl_big_sale);

        dailyTitleView = view.findViewById(R.id.tv_daily_title);
        titleView = view.findViewById(R.id.tv_title);
        dateFromView = view.findViewById(R.id.tv_date_from);
        dateToView = view.findViewById(R.id.tv_date_to);
        statusView = view.findViewById(R.id.tv_status);
        amountView = view.findViewById(R.id.tv_amount);
        amountUnitView = view.findViewById(R.id.tv_amount_unit);
        actionView = view.findViewById(R.id.tv_action);

        return view;
    }

    @Override
    public void updateView(KeyDataV2Entity entity) {
        // Null, as sent after a failed request, raises the widget error alarm and leaves every
        // view unchanged, daily metrics included.
        if (entity == null) {
            AppMonitor.Alarm.commitFail("Page_homepage_v2", "home_widget_error", "key_data_v2", "");
            return;
        }
        if (entity.existCampaign) {
            if (bigSaleView != null) {
                bigSaleView.setVisibility(View.VISIBLE);
                // Status "teasing" selects the teasing background; every other status, null
                // included, gets the ongoing one.
                if (TextUtils.equals(entity.campaignStatus, "teasing")) {
                    bigSaleView.setBackgroundResource(R.drawable.bg_key_data_big_sale_teasing);
                } else {
                    bigSaleView.setBackgroundResource(R.drawable.bg_key_data_big_sale_ongoing);
                }
                // A new listener is set on each render and captures that entity, so a tap opens
                // the latest detail URL and logs a campaign click event.
                bigSaleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(KeyDataV2Widget.this.getRootView().getContext(), entity.campaignMetricDetailUrl);
                        // 大促运营看板点击事件UT埋点
                        AnalyticsTracker.sendEvent("Page_homepagev2", "Page_homepagev2_key_campaign");
                    }
                });
            }
            if (dateFromView != null) {
                dateFromView.setText(entity.campaignStartTime);
            }
            if (dateToView != null) {
                dateToView.setText(entity.campaignEndTime);
            }
            if (statusView != null) {
                statusView.setText(entity.campaignStatusLabel);
            }
            if (amountView != null) {
                // Example: a value that is null, "" or the text "null" shows "0"; "1,234" is shown
                // as given.
                if (TextUtils.isEmpty(entity.campaignMetricValue) || TextUtils.equals(entity.campaignMetricValue, "null")) {
                    amountView.setText("0");
                } else {
                    amountView.setText(entity.campaignMetricValue);
                }
            }
            if (amountUnitView != null) {
                amountUnitView.setText(entity.campaignMetricSymbol);
            }
            if (actionView != null) {
                actionView.setText(entity.campaignMetricTitle);
            }
            if (titleView != null) {
                titleView.setText(entity.campaignTitle);
            }
            // The daily title is shown only alongside the campaign panel. Without a campaign its
            // text is still set, but the view is hidden.
            if (dailyTitleView != null) {
                dailyTitleView.setText(entity.dailyTitle);
                dailyTitleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bigSaleView != null) {
                bigSaleView.setVisibility(View.GONE);
            }
            if (dailyTitleView != null) {
                dailyTitleView.setText(entity.dailyTitle);
                dailyTitleView.setVisibility(View.GONE);
            }
        }

        // Runs in both branches, so the daily metrics refresh whether or not a campaign exists.
        updateView(entity.dailyMetricList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.key_data_v2_layout;
    }

    @Override
    public String getUTPageName() {
        return "HP_Data_v2";
    }
}
