/*
 * Card section that shows a title and a row of metric cells. setData hides the section for a null
 * or empty list. Otherwise it rebuilds the row from scratch, inflating one equal-width cell per
 * metric, and then sends an exposure event.
 */
package com.global.seller.center.home.widgets.growth_center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.global.seller.center.home.widgets.growth_center.bean.GrowthCenterCardMetrics;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

public class GrowthCenterCardMetricsLayout extends ConstraintLayout {

    public final TextView titleView;

    public final LinearLayout container;

    public GrowthCenterCardMetricsLayout(Context context) {
        this(context, null);
    }

    public GrowthCenterCardMetricsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrowthCenterCardMetricsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int spacing = ScreenUtils.dpToPxInt(12);
        setPadding(spacing, spacing, spacing, spacing);
        ViewGroup.inflate(context, R.layout.layout_growth_center_card_metrics, this);

        titleView = findViewById(R.id.tv_growth_center_metrics_title);

        container = findViewById(R.id.tv_growth_center_metrics_container);
    }

    public void setData(String title, List<GrowthCenterCardMetrics> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        titleView.setText(title);

        // Old cells are removed so that repeated setData calls don't stack rows.
        container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GrowthCenterCardMetrics metric : list) {
            View view = inflater.inflate(R.layout.view_item_growth_center_card_metric, container, false);

            TextView performanceView = view.findViewById(R.id.tv_growth_center_metrics_value);

            TextView nameView = view.findViewById(R.id.tv_growth_center_metrics_name);

            // A null entry, or one without metric details, still takes a cell showing -- for both
            // name and value, so the number of columns always equals the list size.
            if (metric == null || metric.metric == null) {
                nameView.setText("--");
                performanceView.setText("--");
            } else {
                nameView.setText(metric.title);
                // The value text is the performance followed directly by the metric's valueCode,
                // with no separator.
                performanceView.setText(metric.performance + metric.metric.valueCode);
            }

            // Equal-width columns
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Zero width with weight 1 splits the row evenly; for example, three metrics each get
            // a third of the width.
            params.weight = 1;
            container.addView(view, params);
        }

        // Sent on every setData call that shows the section.
        AnalyticsTracker.sendExposureEvent("Page_homepage_v2", "Page_homepagev2_growth_center_metric_module_exposure");
    }
}
