/*
 * Binds the activity_voucher_detail_after_submit layout, whose LinearLayout root holds a view
 * pager, a campaign voucher head view, a tab layout and a title bar. Both inflate methods end in
 * bind, which looks up the four children by id and keeps them in final fields. A binding is only
 * returned when every child is present, so callers can use the public fields without null checks.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.home.campaign.widget.CampaignVoucherHeadView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;

import app.resources.ResourceIds;

public final class ActivityVoucherDetailAfterSubmitBinding implements ViewBinding {
    /**
     * The layout root is kept private and is reached only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ViewPager campaignDetailContentViewPager;
    @NonNull
    public final CampaignVoucherHeadView campaignDetailHead;
    @NonNull
    public final CommonTabLayout campaignDetailTab;
    @NonNull
    public final LazadaTitleBar titleBar;

    /**
     * Only bind calls this, and only after every child lookup has succeeded; that is why the
     * NonNull fields hold.
     */
    private ActivityVoucherDetailAfterSubmitBinding(@NonNull LinearLayout rootView, @NonNull ViewPager campaignDetailContentViewPager, @NonNull CampaignVoucherHeadView campaignDetailHead, @NonNull CommonTabLayout campaignDetailTab, @NonNull LazadaTitleBar titleBar) {
        this.rootView = rootView;
        this.campaignDetailContentViewPager = campaignDetailContentViewPager;
        this.campaignDetailHead = campaignDetailHead;
        this.campaignDetailTab = campaignDetailTab;
        this.titleBar = titleBar;
    }

    @NonNull
    public static ActivityVoucherDetailAfterSubmitBinding bind(@NonNull View view) {
        // Lookups run in a fixed order, and each step stores its id before searching. When a
        // lookup fails, execution falls out of the nested ifs with id still naming that child. For
        // example, if the head view is absent, id is campaign_detail_head and the message names
        // it.
        int id = ResourceIds.IdRes2.campaign_detail_content_view_pager;
        ViewPager viewPager = (ViewPager) view.findViewById(id);
        if (viewPager != null) {
            id = ResourceIds.IdRes2.campaign_detail_head;
            CampaignVoucherHeadView campaignVoucherHeadView = (CampaignVoucherHeadView) view.findViewById(id);
            if (campaignVoucherHeadView != null) {
                id = ResourceIds.IdRes2.campaign_detail_tab;
                CommonTabLayout commonTabLayout = (CommonTabLayout) view.findViewById(id);
                if (commonTabLayout != null) {
                    id = ResourceIds.IdRes2.title_bar;
                    LazadaTitleBar lazadaTitleBar = (LazadaTitleBar) view.findViewById(id);
                    if (lazadaTitleBar != null) {
                        // The root itself is cast here, so a view that is not a LinearLayout
                        // throws ClassCastException even when all four children exist.
                        return new ActivityVoucherDetailAfterSubmitBinding((LinearLayout) view, viewPager, campaignVoucherHeadView, commonTabLayout, lazadaTitleBar);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ActivityVoucherDetailAfterSubmitBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityVoucherDetailAfterSubmitBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout parameters, while
        // addView below does the attach only when asked; a true flag therefore needs a non-null
        // viewGroup.
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.activity_voucher_detail_after_submit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
