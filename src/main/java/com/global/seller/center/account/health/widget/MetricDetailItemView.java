/*
 * One metric row showing a child model's name, score, guideline and penalty points. The
 * constructor inflates the layout, applies 10dp padding on three sides and a white background, and
 * initView binds the views and registers this view as click listener for the row container,
 * guideline, hint icon and title. init stores the model that onClick later reads. Row and
 * guideline taps open the model's action URL or fall back to the record screen; title and hint
 * taps show a description dialog.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.AccountHealthRecordActivity;
import com.global.seller.center.account.health.model.MetricDetailChildren;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import app.seller.center.business.widget.dialog.DescriptionDialog;

import service.ServiceLocator;

public class MetricDetailItemView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by init and read by onClick; null until init runs.
     */
    private MetricDetailChildren mDetailChildren;
    private TextView mTitleView;
    private TextView mGuideLineView;
    private TextView mPointView;
    private ImageView mDetailView;
    private ImageView mHintView;
    private LinearLayout mLayout;
    private TextView mScoreView;

    public MetricDetailItemView(Context context) {
        this(context, null);
    }

    public MetricDetailItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MetricDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_account_health_widget_metric_detail_item, this);
        int padding = DensityUtil.dp2px(context, 10);
        // Bottom padding stays 0, so rows stacked in a card sit close to the divider below them.
        setPadding(padding, padding, padding, 0);
        setBackgroundColor(getResources().getColor(R.color.white));
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.item_title);
        mHintView = findViewById(R.id.item_hint);
        mScoreView = findViewById(R.id.item_score);
        mGuideLineView = findViewById(R.id.item_guideline);
        mPointView = findViewById(R.id.item_points);
        mDetailView = findViewById(R.id.item_detail);
        mLayout = findViewById(R.id.item_layout);
        mLayout.setOnClickListener(this);
        mGuideLineView.setOnClickListener(this);

        mHintView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
    }

    public void init(@NonNull MetricDetailChildren detailChildren) {
        mDetailChildren = detailChildren;
        mTitleView.setText(detailChildren.getName());
        // The status match ignores case; a null or any other status counts as healthy and leaves
        // the score black.
        boolean isError = "UNHEALTHY".equalsIgnoreCase(detailChildren.getStatus());

        mScoreView.setText(detailChildren.getScore());
        mScoreView.setTextColor(getResources().getColor(isError ? R.color.laz_account_health_error : R.color.black));

        String guideLine = getResources().getString(R.string.laz_account_health_guideline) + " " + detailChildren.getGuideline();
        mGuideLineView.setText(guideLine);

        // The points string resource is a format string that receives the penalty point as its
        // argument.
        String penaltyPoints = getContext().getString(R.string.laz_account_health_points, detailChildren.getPenaltyPoint());
        mPointView.setText(penaltyPoints);
    }

    @Override
    public void onClick(View v) {
        // One listener serves four views, so they are told apart by identity.
        if (v == mLayout || v == mGuideLineView) {
            AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_desc");
            // The null check covers taps that come before init; with no action URL the record
            // screen opens instead.
            if (mDetailChildren != null && !TextUtils.isEmpty(mDetailChildren.getActionUrl())) {
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(v.getContext(), mDetailChildren.getActionUrl());
            } else {
                AccountHealthRecordActivity.newInstance(getContext());
            }
        } else if (v == mTitleView || v == mHintView) {
            AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_tip");
            // This branch reads the model directly, so init must have run before the title or hint
            // can be tapped.
            new DescriptionDialog(getContext(),
                    mDetailChildren.getName(), mDetailChildren.getTip()).show();
        }
    }
}
