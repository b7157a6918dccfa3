/*
 * Renders a MyShipment as a card of provider, time area, parcel, warehouse and tip texts, with a
 * badge for extra shipping providers. setData stores the shipment and fills or hides the card.
 * onClick reads the stored shipment to choose which URL to open and which click event to send.
 * TimeAreaType maps the shipment's type string to the time area's text and background colors.
 */
package com.global.seller.center.home.widgets.home_order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class MyShipmentLayout extends LinearLayout implements View.OnClickListener {

    private final TextView mTvShippingProvider;
    private final TextView mTvTimeArea;
    private final TextView mTvParcel;
    private final TextView mTvWarehouse;
    private final TextView mTvTips;
    private final TextView mTvMoreParcel;

    /**
     * The last bound shipment, null until setData gets one; onClick ignores taps while it is null.
     */
    private MyShipment mMyShipment;

    public MyShipmentLayout(Context context) {
        this(context, null);
    }

    public MyShipmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShipmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_order_card_my_shipment, this);

        mTvShippingProvider = findViewById(R.id.tv_shipping_provider_name);
        mTvTimeArea = findViewById(R.id.tv_time_area);
        mTvParcel = findViewById(R.id.tv_parcels_num);
        mTvWarehouse = findViewById(R.id.tv_warehouse_name);
        mTvTips = findViewById(R.id.tv_tip_wording);
        mTvMoreParcel = findViewById(R.id.tv_more_parcel);

        findViewById(R.id.ly_main_parcel).setOnClickListener(this);
        mTvMoreParcel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mMyShipment == null) {
            return;
        }
        // The main parcel area opens detailUrl. The only other view registered here is the
        // more-parcel badge, which opens linkUrl.
        if (v.getId() == R.id.ly_main_parcel) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), mMyShipment.detailUrl);
            AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_order_myshipment_detail_click");
        } else {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), mMyShipment.linkUrl);
            AnalyticsTracker.sendEvent("Page_homepage_v2", "Page_homepagev2_order_myshipment_more_click");
        }
    }

    public void setData(MyShipment myShipment) {
        mMyShipment = myShipment;
        if (myShipment == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTvShippingProvider.setText(myShipment.shippingProviderName);
            mTvTimeArea.setText(myShipment.timeAreaWording);
            // An unknown or null type string falls back to BLUE, so a color is always applied.
            TimeAreaType timeAreaType = TimeAreaType.find(myShipment.timeAreaType);
            mTvTimeArea.setTextColor(timeAreaType.textColor);
            // Background tinting exists only from API 21 on. Older devices get the text color
            // alone, over the unchanged background.
            if (Build.VERSION.SDK_INT >= 21) {
                // SRC_ATOP paints the tint over the background's opaque pixels, which keeps the
                // background's shape.
                mTvTimeArea.setBackgroundTintMode(PorterDuff.Mode.SRC_ATOP);
                mTvTimeArea.setBackgroundTintList(ColorStateList.valueOf(timeAreaType.backgroundColor));
            }
            mTvParcel.setText(myShipment.parcelsWording);
            mTvWarehouse.setText(myShipment.warehouseName);
            mTvTips.setText(myShipment.tipWording);

            // The badge counts providers after the first: 3 shows "+2", while 1 or less hides the
            // badge.
            if (myShipment.haveParcelShippingProviderNum > 1) {
                mTvMoreParcel.setVisibility(VISIBLE);
                mTvMoreParcel.setText("+" + (myShipment.haveParcelShippingProviderNum - 1));
            } else {
                mTvMoreParcel.setVisibility(GONE);
            }
        }
    }

    public enum TimeAreaType {
        /**
         * Each constant takes its background color first and its text color second, both parsed
         * once when the enum loads.
         */
        BLUE(Color.parseColor("#E8F1FF"), Color.parseColor("#1A71FF")),
        ORANGE(Color.parseColor("#FEF7EA"), Color.parseColor("#F9AC2A")),
        GREEN(Color.parseColor("#E3F8DA"), Color.parseColor("#41A716"));

        public int backgroundColor;
        public int textColor;

        TimeAreaType(int backgroundColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
        }

        /**
         * Matches the enum name without regard to case, so "green" and "GREEN" both give GREEN.
         * equalsIgnoreCase returns false for null, so a null type ends at BLUE.
         */
        public static TimeAreaType find(String type) {
            for (TimeAreaType value : values()) {
                if (value.name().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return BLUE;
        }
    }
}
