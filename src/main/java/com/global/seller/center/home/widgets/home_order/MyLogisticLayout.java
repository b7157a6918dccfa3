/*
 * Wraps a logistic card widget from the order service and adds a count of further shipping
 * providers. The constructor inflates the layout into this view and nests the widget in the main
 * parcel container. setData then fills or hides the whole card. A tap on either the badge or the
 * container opens the order service's my-shipment URL.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;
import com.global.seller.center.order.v2.api.widget.ILogisticCardWidget;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

public class MyLogisticLayout extends LinearLayout implements View.OnClickListener {

    private final TextView mTvMoreParcel;
    private final ViewGroup mLayoutLogistic;
    private final ILogisticCardWidget mLogisticCardWidget;

    public MyLogisticLayout(Context context) {
        this(context, null);
    }

    public MyLogisticLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLogisticLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_order_card_my_logistic, this);

        mTvMoreParcel = findViewById(R.id.tv_more_parcel);
        mLayoutLogistic = findViewById(R.id.ly_main_parcel);

        mTvMoreParcel.setOnClickListener(this);
        mLayoutLogistic.setOnClickListener(this);

        // The widget sits inside the clickable container at full width and at its content height.
        mLogisticCardWidget = ServiceLocator.getInstance().getService(IOrderService.class).getLogisticCardWidget(context);
        mLayoutLogistic.addView(mLogisticCardWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // Both registered views land here, so the view argument is not inspected.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), ServiceLocator.getInstance().getService(IOrderService.class).getMyShipmentUrl());
    }

    public void setData(LogisticCardInfo logisticCardInfo) {
        // A null or invalidated card hides the layout and leaves the widget's previous data in
        // place.
        if (logisticCardInfo == null || logisticCardInfo.isInvalidate()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mLogisticCardWidget.setData(logisticCardInfo);
            // The badge counts providers beyond the first two: a count of 5 shows "+3", while 2 or
            // fewer hides the badge.
            if (logisticCardInfo.getShippingProviderCount() > 2) {
                mTvMoreParcel.setVisibility(VISIBLE);
                mTvMoreParcel.setText("+" + (logisticCardInfo.getShippingProviderCount() - 2));
            } else {
                mTvMoreParcel.setVisibility(GONE);
            }
        }
    }
}
