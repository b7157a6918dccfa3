/*
 * Shows the child rows of one metric. newInstance passes a MetricDetail as an extra. onCreate
 * looks up the root layout and title bar, then initData adds one item view and one divider per
 * child and sets the title to the metric name. When the extra is missing or has no children list,
 * nothing is added and the title keeps its layout value.
 */
package com.global.seller.center.account.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.global.seller.center.account.health.model.MetricDetail;
import com.global.seller.center.account.health.model.MetricDetailChildren;
import com.global.seller.center.account.health.utils.AccountHealthPages;
import com.global.seller.center.account.health.widget.MetricDetailItemView;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.shop.sellercenter.R;

import app.context.AppContext2;

public class AccountHealthMetricDetailActivity extends AbsBaseActivity {

    public LinearLayout rootLayout;
    public TitleBar titleBar;

    /**
     * The detail travels as a Serializable extra under "data". The key must match the one read in
     * initData.
     */
    public static void newInstance(Context context, MetricDetail metricDetail) {
        Intent intent = new Intent(context, AccountHealthMetricDetailActivity.class);
        intent.putExtra("data", metricDetail);
        context.startActivity(intent);
    }

    /**
     * Builds a separator that fills the width, is one pixel high and uses a fixed colour. A new
     * one is created after every child row, including the last.
     */
    public final View createDivider() {
        Context context = AppContext2.getContext();
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.laz_account_health_E3E7F1));
        return view;
    }

    @Override
    public String getUTSpm() {
        return AccountHealthPages.homePage;
    }

    public final void initData() {
        Intent intent = getIntent();
        // The cast relies on newInstance having stored a MetricDetail. A metric with n children
        // yields 2n views in rootLayout, for example 3 children give 6 views.
        MetricDetail metricDetail = (MetricDetail) intent.getSerializableExtra("data");
        if (metricDetail != null && metricDetail.getChildren() != null) {
            for (int i = 0; i < metricDetail.getChildren().size(); i++) {
                MetricDetailChildren children = metricDetail.getChildren().get(i);
                MetricDetailItemView metricDetailItemView = new MetricDetailItemView(this);
                metricDetailItemView.init(children);
                this.rootLayout.addView(metricDetailItemView);
                this.rootLayout.addView(createDivider());
            }
            this.titleBar.setTitle(metricDetail.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_health_metric_detail);
        setStatusBarTranslucent();
        // Both views are looked up before initData, which adds rows to rootLayout and sets the
        // title directly.
        this.rootLayout = findViewById(R.id.root_layout);
        titleBar = findViewById(R.id.title_bar);
        initData();
    }

    @Override
    public String getUTPageName() {
        return "Page_account_health_home";
    }
}
