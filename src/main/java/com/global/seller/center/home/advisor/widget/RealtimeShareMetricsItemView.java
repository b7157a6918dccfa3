/*
 * Shows one dashboard metric as a title, a value and a currency code, all read from the metric's
 * original sub item. Callers fill it through setData and can enlarge its text with setBigStyle.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.home.advisor.data.DashboardCategorySubItem;
import com.global.seller.center.home.advisor.data.DashboardData;

import app.resources.ResourceIds;

public class RealtimeShareMetricsItemView extends LinearLayout {
	private TextView currencyCode;
	private TextView metricValueTv;
	private TextView metricTitleTv;
	
	public RealtimeShareMetricsItemView(Context context) {
		this(context, null);
	}
	
	public RealtimeShareMetricsItemView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RealtimeShareMetricsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.item_realtime_share_page_metrics, this);
		initView();
	}
	
	private void initView() {
		currencyCode = findViewById(ResourceIds.IdRes2.item_share_metrics_currency_code);

		metricValueTv = findViewById(ResourceIds.IdRes2.item_share_metrics_value);
		metricTitleTv = findViewById(ResourceIds.IdRes2.item_share_metrics_title);
	}
    /**
     * The single-argument setTextSize takes scaled pixels; the value gets the largest size, 31,
     * against 12 for the title and 11 for the currency code.
     */
    public void setBigStyle(){
        metricValueTv.setTextSize(31);
        metricTitleTv.setTextSize(12);
        currencyCode.setTextSize(11);
    }
	
	public void setData(DashboardData metricData) {
		// A null metric, or one without an original sub item, leaves all three fields showing
		// their earlier text, so a reused view keeps its old values.
		if (metricData != null) {
			DashboardCategorySubItem originalSubItemData = metricData.originalSubItemData;
			if (originalSubItemData != null) {
				// All three texts come from the same sub item read above.
				currencyCode.setText(originalSubItemData.currencyCode);
				metricValueTv.setText(metricData.originalSubItemData.value);
				metricTitleTv.setText(metricData.originalSubItemData.label);
			}
		}
	}
}
