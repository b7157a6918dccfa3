/*
 * Offers three mutually exclusive toggle buttons for choosing what a realtime share shows: graph
 * and metrics, graph only, or metrics only. The chosen button gets the selected state and the
 * theme color text, and the other two are deselected and given a fixed color. currentType records
 * the choice, so a tap on the button already chosen does nothing. An optional listener hears only
 * of real changes, after the buttons already show them.
 */
package com.global.seller.center.home.advisor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources.ResourceIds;

public class RealtimeShareActionButton extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Starts as GRAPH_AND_METRIC to match the selection that initData draws; if the two disagreed,
	 * the first tap on that button would be ignored even though another button looks chosen.
	 */
	private RealTimeShareType currentType = RealTimeShareType.GRAPH_AND_METRIC;
	
	public interface ShareTypeChangeListener {
		void changeShareType(RealTimeShareType type);
	}
	
	/**
	 * Optional; when it is null, a change only updates the buttons.
	 */
	private ShareTypeChangeListener listener;
	
	public enum RealTimeShareType {
		GRAPH_AND_METRIC,
		GRAPH,
		METRIC
	}
	
	public RealtimeShareActionButton(Context context) {
		this(context, null);
	}
	
	public RealtimeShareActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private TextView metricBt;
	private TextView graphBt;
	private TextView graphAndMetricBt;
	
	/**
	 * All three buttons report their clicks to onClick, which tells them apart by reference.
	 */
	private void initView() {
		graphAndMetricBt = findViewById(ResourceIds.IdRes2.graph_and_metrics_bt);
		graphBt = findViewById(ResourceIds.IdRes2.graph_bt);
		metricBt = findViewById(ResourceIds.IdRes2.metrics_bt);
		graphAndMetricBt.setOnClickListener(this);
		graphBt.setOnClickListener(this);
		metricBt.setOnClickListener(this);
	}
	
	/**
	 * Marks the combined option as chosen at start; only its text color is set here, so the other
	 * two show the layout's own color until a change recolors them.
	 */
	private void initData() {
		graphAndMetricBt.setSelected(true);
		metricBt.setSelected(false);
		graphBt.setSelected(false);
		
		graphAndMetricBt.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
	}
	
	public RealtimeShareActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(ResourceIds.LayoutRes2.layout_real_time_bottom_action, this);
		// initView must run before initData, which reads the button fields that initView fills.
		initView();
		initData();
	}
	
	@Override
	public void onClick(View v) {
		if (v == graphAndMetricBt) {
			// A repeat tap on the chosen button returns before any state change or listener call.
			if (currentType == RealTimeShareType.GRAPH_AND_METRIC) {
				return;
			}
			currentType = RealTimeShareType.GRAPH_AND_METRIC;
			graphAndMetricBt.setSelected(true);
			graphBt.setSelected(false);
			metricBt.setSelected(false);
			
			graphAndMetricBt.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
			graphBt.setTextColor(Color.parseColor("#878787"));
			metricBt.setTextColor(Color.parseColor("#878787"));
			
			// The listener runs last, after currentType and all three buttons already reflect the
			// new choice.
			if (listener !=null ) {
				listener.changeShareType(RealTimeShareType.GRAPH_AND_METRIC);
			}
		} else if (v == graphBt) {
			// Graph only follows the same steps: set the type, select this button alone, recolor
			// all three, then notify.
			if (currentType == RealTimeShareType.GRAPH) {
				return;
			}
			currentType = RealTimeShareType.GRAPH;
			graphAndMetricBt.setSelected(false);
			graphBt.setSelected(true);
			metricBt.setSelected(false);
			
			graphAndMetricBt.setTextColor(Color.parseColor("#878787"));
			graphBt.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
			metricBt.setTextColor(Color.parseColor("#878787"));
			
			if (listener !=null ) {
				listener.changeShareType(RealTimeShareType.GRAPH);
			}
		} else if (v == metricBt) {
			// Metrics only follows the same steps as the two branches above.
			if (currentType == RealTimeShareType.METRIC) {
				return;
			}
			currentType = RealTimeShareType.METRIC;
			graphAndMetricBt.setSelected(false);
			graphBt.setSelected(false);
			metricBt.setSelected(true);
			graphAndMetricBt.setTextColor(Color.parseColor("#878787"));
			graphBt.setTextColor(Color.parseColor("#878787"));
			metricBt.setTextColor(getResources().getColor(ResourceIds.ColorRes2.daraz_seller_theme_color));
			if (listener !=null ) {
				listener.changeShareType(RealTimeShareType.METRIC);
			}
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setShareTypeChangeListener(ShareTypeChangeListener listener) {
		this.listener = listener;
	}
}
