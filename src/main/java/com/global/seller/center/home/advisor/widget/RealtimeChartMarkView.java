/*
 * Acts as an MPAndroidChart marker for the realtime chart, showing the highlighted entry's value
 * and its hour. Callers configure it through setValueType, setCurrentItemData,
 * setCurrentIsLatestPoint and optionally setShareStyle. The chart then calls refreshContent and
 * getOffset when it draws a highlight. setCurrentIsLatestPoint decides two things together:
 * whether the dot view or the bubble is visible, and which cached offset getOffset returns.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.resources.ResourceIds;

import java.text.DecimalFormat;

public class RealtimeChartMarkView extends MarkerView {

    private TextView countryCodeTv;
    private TextView valueTv;
    private TextView timeTv;
    private TextView metricTv;
    private ViewGroup chartMarkBubble;
    private ViewGroup latestPoint;
    private CircleImageView circle1;
    private CircleImageView circle2;
    private CircleImageView circle3;
    /**
     * Stays null until setValueType receives a non-null type. While null, refreshContent uses the
     * plain number pattern.
     */
    private MetricCardValueType valueType;

    /**
     * Both offsets are built lazily from the view's size at the first getOffset call in each mode,
     * then reused for all later calls.
     */
    private MPPointF commonOffset;

    private MPPointF lastPointOffset;
    /**
     * Set by setCurrentIsLatestPoint, and it selects which offset getOffset returns.
     */
    private boolean isLastPoint;

    public RealtimeChartMarkView(Context context, int layoutResource) {
        super(context, layoutResource);
        countryCodeTv = findViewById(ResourceIds.IdRes2.chart_mark_country_code);
        valueTv = findViewById(ResourceIds.IdRes2.chart_mark_value);
        timeTv = findViewById(ResourceIds.IdRes2.chart_mark_date);
        chartMarkBubble = findViewById(ResourceIds.IdRes2.chart_mark_bubble);
        metricTv = findViewById(ResourceIds.IdRes2.chart_mark_metric);
        latestPoint = findViewById(ResourceIds.IdRes2.chart_mark_latest_point);
        circle1 = findViewById(ResourceIds.IdRes2.point_circle1);
        circle2 = findViewById(ResourceIds.IdRes2.point_circle2);
        circle3 = findViewById(ResourceIds.IdRes2.point_circle3);
    }

    @Override
    public MPPointF getOffset() {
        if (isLastPoint) {
            if (lastPointOffset == null) {
                // Centres the marker on the point. With width 200 and height 80 the offset is
                // (-100, -40); integer division drops any odd pixel.
                lastPointOffset = new MPPointF(-(getWidth() / 2), -(getHeight() / 2));
            }
            return lastPointOffset;
        }
        if (commonOffset == null) {
            // Lifts the bubble above the point, centred horizontally. With width 200 and height 80
            // the offset is (-100, -80 - 40) = (-100, -120).
            commonOffset = new MPPointF(-(getWidth() / 2), -getHeight() - getHeight() / 2);
        }
        return commonOffset;
    }

    public boolean isLastPoint() {
        return isLastPoint;
    }

    private String amOrpm(float time) {
        if (time <= 12) {
            return "AM";
        } else {
            return "PM";
        }

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        DecimalFormat numberFormat;
        // Percentage turns 0.256 into "25.60%". Double turns 3 into "3.00". Any other type or null
        // turns 3 into "3" and 3.456 into "3.46".
        if (MetricCardValueType.Percentage == valueType) {
            numberFormat = new DecimalFormat("#,##0.00%");
        } else if (MetricCardValueType.Double == valueType) {
            numberFormat = new DecimalFormat("#,##0.00");
        } else {
            numberFormat = new DecimalFormat("#,##0.##");
        }
        String postFixOriginValue = numberFormat.format(e.getY());
        valueTv.setText(postFixOriginValue);

        // The entry's x value is read as an hour: 14.0 shows "14:00", and 9.7 shows "9:00" because
        // the cast drops the fraction.
        timeTv.setText((((int) e.getX())) + ":00");


        // MarkerView's refreshContent measures and lays out the marker, so it runs after the texts
        // change and the new widths take effect.
        super.refreshContent(e, highlight);
    }

    public void setCurrentIsLatestPoint(boolean isLatestPoint) {
        isLastPoint = isLatestPoint;
        // Exactly one of the dot view and the bubble is visible in each mode.
        if (isLatestPoint) {
            latestPoint.setVisibility(VISIBLE);
            chartMarkBubble.setVisibility(GONE);
        } else {
            latestPoint.setVisibility(GONE);
            chartMarkBubble.setVisibility(VISIBLE);
        }

    }

    public void setCurrentItemData(DashboardData dashboardData) {
        if (dashboardData == null) {
            return;
        }

        DashboardCategorySubItem dashboardCategorySubItem = dashboardData.originalSubItemData;

        if (dashboardCategorySubItem == null) {
            return;
        }

        // An empty or null currency code hides its view instead of showing a blank one; the label
        // below follows the same rule.
        if (!TextUtils.isEmpty(dashboardData.originalSubItemData.currencyCode)) {
            countryCodeTv.setVisibility(VISIBLE);
            countryCodeTv.setText(dashboardData.originalSubItemData.currencyCode);
        } else {
            countryCodeTv.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(dashboardData.originalSubItemData.label)) {
            metricTv.setVisibility(VISIBLE);
            metricTv.setText(dashboardData.originalSubItemData.label);
        } else {
            metricTv.setVisibility(GONE);
        }


    }

    //change style when share
    public void setShareStyle() {
        // Restyles the marker for sharing: a different bubble background, one text colour for all
        // four texts, and the theme colour in all three circles. circle1 and circle2 are dimmed to
        // 0.2 and 0.4 alpha, while circle3 keeps its alpha.
        chartMarkBubble.setBackgroundResource(ResourceIds.DrawableRes.bg_share_chart_mark);
        timeTv.setTextColor(Color.parseColor("#C2FEF9"));
        valueTv.setTextColor(Color.parseColor("#C2FEF9"));
        metricTv.setTextColor(Color.parseColor("#C2FEF9"));
        countryCodeTv.setTextColor(Color.parseColor("#C2FEF9"));
        circle1.setImageResource(ResourceIds.ColorRes.daraz_seller_theme_color);
        circle1.setAlpha(0.2f);
        circle2.setImageResource(ResourceIds.ColorRes.daraz_seller_theme_color);
        circle2.setAlpha(0.4f);
        circle3.setImageResource(ResourceIds.ColorRes.daraz_seller_theme_color);
    }

    public void setValueType(MetricCardValueType valueType) {
        // A null type is ignored, so the previous type stays in effect.
        if (valueType == null) {
            return;
        }
        this.valueType = valueType;
    }
}
