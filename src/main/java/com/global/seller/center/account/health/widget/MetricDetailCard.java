/*
 * Vertical card for one metric group: the inflated layout supplies a title row, and init appends
 * up to three item rows built from the group's children, with thin dividers between them. The
 * constructor inflates the layout, then initView looks up the title views and sets the card's own
 * params, 10dp top margin, background and vertical orientation, so init runs on an already styled
 * card. Tapping the title row sends an analytics event and opens the metric detail screen for the
 * whole group.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.AccountHealthMetricDetailActivity;
import com.global.seller.center.account.health.model.MetricDetail;
import com.global.seller.center.account.health.model.MetricDetailChildren;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import tracking.AnalyticsTracker;

public class MetricDetailCard extends LinearLayout {

    private LinearLayout mTitleLayout;
    private TextView mTitleView;

    public MetricDetailCard(Context context) {
        this(context, null);
    }

    public MetricDetailCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetricDetailCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_account_health_widget_metric_detail_card, this);
        initView();
    }

    /**
     * Builds a 1-pixel-high, full-width divider with 10dp side margins; it takes its context from
     * AppContext2, not from the card, so it needs no instance.
     */
    private static View getLineView() {
        Context context = AppContext2.getContext();
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int padding = DensityUtil.dp2px(context, 10);
        layoutParams.setMargins(padding, 0, padding, 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.laz_account_health_E3E7F1));
        return view;
    }

    private void initView() {

        mTitleLayout = findViewById(R.id.title_layout);
        mTitleView = findViewById(R.id.title_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int padding = DensityUtil.dp2px(getContext(), 10);
        params.setMargins(0, padding, 0, 0);
        // Params are set on the card itself, so a parent that adds the card without params of its
        // own keeps the full width and top margin.
        setLayoutParams(params);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.laz_account_health_user_point_bg));
        setOrientation(LinearLayout.VERTICAL);


    }

    public void init(MetricDetail detail) {
        // Null detail, null children or an empty list leave only the inflated title, with no rows
        // and no click handler on the title row.
        if (detail == null || detail.getChildren() == null || detail.getChildren().size() == 0) {
            return;
        }

        mTitleView.setText(detail.getName());
        // 最多展示 3 个子项
        int size = Math.min(detail.getChildren().size(), 3);
        // Rows are appended after the inflated title; calling init again appends another set,
        // since nothing is removed first.
        for (int i = 0; i < size; i++) {
            MetricDetailChildren children = detail.getChildren().get(i);
            MetricDetailItemView itemView = new MetricDetailItemView(getContext());
            itemView.init(children);
            addView(itemView);
            // Dividers go only between rows: with size 3, lines follow items 0 and 1 but not item
            // 2, giving item, line, item, line, item.
            if (i < size - 1) {
                addView(getLineView());
            }
        }

        mTitleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_more");
                // The listener keeps the detail passed to this call, so the detail screen receives
                // the whole group, including any children beyond the three shown.
                AccountHealthMetricDetailActivity.newInstance(getContext(), detail);
            }
        });
    }

}
