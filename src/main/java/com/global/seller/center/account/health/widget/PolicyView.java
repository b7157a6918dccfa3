/*
 * Clickable row that shows one policy update title, with an arrow only when the item carries an
 * action URL. The constructor inflates the layout, then initView sets 10dp padding, horizontal
 * orientation, the card background and full-width params with a 10dp top margin before looking up
 * the text and arrow views. init fills the title and installs a click handler that sends an
 * analytics event and, when a URL is present, opens it through the navigator service.
 */
package com.global.seller.center.account.health.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.toast.DensityUtil;

import com.global.seller.center.account.health.model.PolicyItem;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class PolicyView extends LinearLayout {

    private TextView mTextView;
    private ImageView mArrowView;

    public PolicyView(Context context) {
        this(context, null);
    }

    public PolicyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_account_health_widget_policy_update, this);
        initView();
    }


    private void initView() {
        int padding = DensityUtil.dp2px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.laz_account_health_user_point_bg));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, padding, 0, 0);
        setLayoutParams(params);
        mTextView = findViewById(R.id.policy_text);
        mArrowView = findViewById(R.id.policy_arrow);
    }

    public void init(PolicyItem item) {
        // A null item leaves the row empty and without a click listener.
        if (item == null) {
            return;
        }
        mTextView.setText(item.getTitle());

        // A null or empty URL hides the arrow with GONE, matching the click handler, which then
        // only tracks the tap.
        mArrowView.setVisibility(TextUtils.isEmpty(item.getActionUrl()) ? GONE : VISIBLE);
        // The listener captures this item; calling init again replaces it with one for the new
        // item.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Page_account_health_home", "Page_account_health_home_policy_dialog_item");
                if (!TextUtils.isEmpty(item.getActionUrl())) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), item.getActionUrl());
                }
            }
        });


    }
}
