/*
 * An MPAndroidChart line chart whose renderer is replaced with DashboardLineChartRenderer during
 * init, so the line-drawing and line-color setters can reach that renderer through a cast.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

import seller.center.base.module.home.widgets.dashboard.DashboardLineChartRenderer;

public class DashboardLineChar extends LineChart {
    public DashboardLineChar(Context context) {
        super(context);
    }

    public void setDrawLine(boolean drawLine) {
        ((DashboardLineChartRenderer)mRenderer).setDrawLine(drawLine);
    }

    @Override
    public void init() {
        super.init();
        // This runs after super.init(), which installs the stock renderer, so this one replaces
        // it; the chart constructors call init, so every instance has it before any setter runs.
        mRenderer = new DashboardLineChartRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setLineColor(int color) {
        ((DashboardLineChartRenderer)mRenderer).setLineColor(color);
    }
    public DashboardLineChar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardLineChar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
