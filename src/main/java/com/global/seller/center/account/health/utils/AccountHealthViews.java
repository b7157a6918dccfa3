/*
 * Builds the account health home-page views in code and binds their data. Summaries are laid out
 * two per horizontal row, and the row margins depend on the row's position in the list. Each
 * metric detail becomes its own card. Notification and policy views attach click handlers that
 * send an analytics event and then open a dialog.
 */
package com.global.seller.center.account.health.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.model.MetricDetail;
import com.global.seller.center.account.health.model.MetricSummary;
import com.global.seller.center.account.health.model.Notification;
import com.global.seller.center.account.health.model.PolicyItem;
import com.global.seller.center.account.health.widget.MetricDetailCard;
import com.global.seller.center.account.health.widget.NotificationView;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import tracking.AnalyticsTracker;

import account.health.ui.PolicyDialog;
import account.health.ui.NotificationDialog;

import app.context.AppContext2;

public class AccountHealthViews {

    /**
     * Horizontal row with 15dp side margins; its top margin is 15dp only when it is the first row,
     * and its bottom margin is 15dp only when it is the last, otherwise 5dp.
     */
    public static LinearLayout createSectionLayout(boolean isFirst, boolean isLast) {
        Context context = AppContext2.getContext();
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int mid = DensityUtil.dp2px(context, 15);
        int t = DensityUtil.dp2px(context, 5);
        params.setMargins(mid, isFirst ? mid : t, mid, isLast ? mid : t);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        return layout;
    }

    public static View createMetricSummaryView(MetricSummary summary) {
        Context context = AppContext2.getContext();
        LinearLayout root = new LinearLayout(context);
        // A zero width with weight 1 makes the summary cells in one row split its width equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        root.setLayoutParams(layoutParams);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(summary.getName());
        titleView.setTextSize(12f);
        titleView.setTextColor(context.getResources().getColor(R.color.laz_account_health_333333));

        LinearLayout scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView scoreView = new TextView(context);
        scoreView.setTextSize(14f);
        // The point count is turned into text by concatenation, so a numeric value is shown as-is
        // next to the units label.
        scoreView.setText(summary.getPenaltyPoint() + "");
        scoreView.setTextColor(context.getResources().getColor(R.color.laz_account_health_333333));

        TextView unitView = new TextView(context);
        unitView.setTextSize(12f);
        unitView.setTextColor(context.getResources().getColor(R.color.laz_account_health_858b9c));
        LinearLayout.LayoutParams unitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unitParams.setMargins(DensityUtil.dp2px(context, 5), 0, 0, 0);
        unitView.setLayoutParams(unitParams);
        unitView.setText(context.getResources().getString(R.string.laz_account_health_points_units));
        scoreLayout.addView(scoreView);
        scoreLayout.addView(unitView);
        root.addView(titleView);
        root.addView(scoreLayout);

        return root;
    }

    public static void addMetricDetails(ViewGroup parent, List<MetricDetail> datas) {
        // Adds nothing when the parent is null or the list is null or empty; otherwise each entry
        // gets its own card, in list order.
        if (parent == null || datas == null || datas.size() == 0) {
            return;
        }
        for (MetricDetail metricDetail : datas) {
            MetricDetailCard card = new MetricDetailCard(parent.getContext());
            card.init(metricDetail);
            parent.addView(card);
        }
    }

    /**
     * Items are grouped in pairs, so an odd count leaves the final row with a single cell.
     */
    public static void addMetricSummaries(ViewGroup parent, List<MetricSummary> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }
        LinearLayout currentLayout = null;
        for (int i = 0; i < datas.size(); i++) {
            MetricSummary item = datas.get(i);
            // A new row starts at every even index. With 5 items, rows start at i=0, 2 and 4, and
            // only i=4 (5-4-1=0) is marked last. With 4 items, i=2 gives 4-2-1=1, so the second
            // row is last.
            if (i % 2 == 0) {
                currentLayout = createSectionLayout(i == 0, (datas.size() - i - 1) <= 1);
                parent.addView(currentLayout);
            }
            currentLayout.addView(createMetricSummaryView(item));
        }
    }

    public static void addNotification(final ViewGroup parent, Notification notification) {
        if (parent == null || notification == null) {
            return;
        }
        // The application context builds the view and supplies the dialog title string, while the
        // dialog itself uses the parent's context.
        final Context context = AppContext2.getContext();
        NotificationView notificationItem = new NotificationView(context);
        notificationItem.init(notification);
        notificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_notification");
                new NotificationDialog(parent.getContext(), context.getString(R.string.laz_account_health_notification)).show();
            }
        });
        parent.addView(notificationItem);
    }

    /**
     * Only policies with a non-empty title count; if none do, the method returns and leaves the
     * TextView's visibility unchanged.
     */
    public static void bindPolicy(View view, TextView tv, List<PolicyItem> policies) {
        Context context = view.getContext();
        List<PolicyItem> useful = new ArrayList<>();
        for (PolicyItem policy : policies) {
            if (!TextUtils.isEmpty(policy.getTitle())) {
                useful.add(policy);
            }
        }
        if (useful.isEmpty()) {
            return;
        }
        tv.setVisibility(View.VISIBLE);
        // The TextView shows the first titled policy, but the dialog receives the full original
        // list, including entries without titles.
        PolicyItem item = useful.get(0);
        tv.setText(item.getTitle());

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String title = context.getString(R.string.laz_account_health_policy);
                AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_policy");
                new PolicyDialog(context, title, policies).show();
            }
        });
    }
}
