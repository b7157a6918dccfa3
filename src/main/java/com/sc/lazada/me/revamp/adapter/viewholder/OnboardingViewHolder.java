/*
 * Shows a seller onboarding prompt with a title and action text; tapping anywhere on the row opens
 * the onboarding action URL through MeNavigator. Without onboarding info the row is hidden and
 * collapsed to zero height, and a later bind with info restores wrap_content since holders are
 * recycled.
 */
package com.sc.lazada.me.revamp.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sc.lazada.me.ui.model.OnBoardingInfo;
import com.shop.sellercenter.R;

import me.model.MeInfoSection;

import app.me.MeNavigator;

public class OnboardingViewHolder extends  AbsViewHolder<MeInfoSection> {

    public Context context;
    public TextView title;
    public TextView action;
    public MeInfoSection model;



    public OnboardingViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        title = itemView.findViewById(R.id.laz_me_item_onboard_title);
        action = itemView.findViewById(R.id.laz_me_item_onboard_action);
    }

    /**
     * The info object is captured per bind, so the URL opened is the one from the bind that set
     * this listener.
     */
    private void onActionClick(OnBoardingInfo onBoardingInfo, View view) {

        MeNavigator.openOnboarding(context, onBoardingInfo.getActionUrl());
    }

    @Override
    public void bind(MeInfoSection model) {
        this.model = model;

        ViewGroup.LayoutParams lcParams = itemView.getLayoutParams();
        // Any null along section, meInfo or onboarding info counts as no data.
        if (this.model == null || this.model.meInfo == null || this.model.meInfo.getSellerOnboardingInfo() == null) {
            itemView.setVisibility(View.GONE);
            if (lcParams != null) {
                lcParams.height = 0;
                itemView.setLayoutParams(lcParams);
            }
            return;
        }

        OnBoardingInfo onboardingInfo = this.model.meInfo.getSellerOnboardingInfo();
        itemView.setVisibility(View.VISIBLE);
        title.setText(onboardingInfo.getTitle());
        action.setText(onboardingInfo.getActionText());
        // The listener is on the whole item view, not only on the action text.
        itemView.setOnClickListener(view -> onActionClick(onboardingInfo, view));

        //如果Onboarding数据存在显示内容并且高度为wrap_content, 否则隐藏并设置高度为0
        if (lcParams != null) {
            lcParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(lcParams);
        }
    }
}
