/*
 * Draws a collapsible card listing the campaign stock entries of one SKU. setData fills the title
 * and tips and inflates one detail row per campaign. Tapping the expand icon flips
 * skuViewData.expandCampaigns, and updateExpandState applies it to the views. Because the expanded
 * flag lives on the data object rather than on the view, a freshly built card restores the state
 * last chosen for that SKU.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuData;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuViewData;
import com.shop.sellercenter.R;

public class QuickEditStockCampaignView extends ConstraintLayout implements View.OnClickListener {
    public final TextView stockNameView;
    public final View expandIcon;
    public final ViewGroup campaignLayout;
    public final TextView tipsView;

    public QuickEditStockSkuViewData skuViewData;

    public QuickEditStockCampaignView(Context context) {
        this(context, null);
    }

    public QuickEditStockCampaignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Padding and background are set in code, so every constructor gets the same 12dp inset card
     * look.
     */
    public QuickEditStockCampaignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_dialog_edit_stock_campaign, this);
        int padding = DisplayUtils.dpToPxInt(12);
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.add_product_edit_stock_campaign_bg);
        this.stockNameView = findViewById(R.id.tv_edit_stock_stock_name);
        this.expandIcon = findViewById(R.id.iv_edit_stock_campaign_expand);
        this.campaignLayout = findViewById(R.id.layout_edit_stock_campaign);
        this.tipsView = findViewById(R.id.tv_edit_stock_campaign_tips);
        expandIcon.setOnClickListener(this);
    }

    /**
     * Needs setData to have run first, because skuViewData and its campaigns are dereferenced. The
     * icon is rotated 0 when expanded and 180 when collapsed. Tips become visible on expand only
     * if they are non-empty.
     */
    public final void updateExpandState() {
        if (skuViewData.expandCampaigns) {
            expandIcon.setRotation(0);
            campaignLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(skuViewData.campaigns.tips)) {
                tipsView.setVisibility(VISIBLE);
            }
        } else {
            expandIcon.setRotation(180);
            campaignLayout.setVisibility(GONE);
            tipsView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_edit_stock_campaign_expand) {
            // The toggle is stored on the data object, then the views are redrawn from it.
            skuViewData.expandCampaigns = !skuViewData.expandCampaigns;
            updateExpandState();
        }
    }

    /**
     * Starts from a collapsed look, then restores the stored expand state only after the rows are
     * built. With no campaigns it returns early: the card stays collapsed and non-empty tips stay
     * visible. skuViewData.campaigns must be non-null.
     */
    public void setData(QuickEditStockSkuViewData skuViewData) {
        this.skuViewData = skuViewData;
        QuickEditStockSkuData.Campaigns campaigns = skuViewData.campaigns;
        stockNameView.setText(R.string.global_products_campaignstock);
        expandIcon.setRotation(180);
        // Clearing first keeps repeated setData calls from stacking duplicate rows.
        campaignLayout.removeAllViews();
        campaignLayout.setVisibility(GONE);
        if (TextUtils.isEmpty(campaigns.tips)) {
            tipsView.setVisibility(GONE);
        } else {
            tipsView.setText(campaigns.tips);
            tipsView.setVisibility(VISIBLE);
        }
        if (!campaigns.hasCampaigns()) {
            return;
        }
        for (int i = 0; i < campaigns.campaignInfo.size(); i++) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_edit_stock_campaign_detail, campaignLayout, false);

            TextView nameView = layout.findViewById(R.id.tv_edit_stock_campaign_name);
            TextView stockView = layout.findViewById(R.id.tv_edit_stock_campaign_stock_value);
            TextView periodView = layout.findViewById(R.id.tv_edit_stock_campaign_period);

            QuickEditStockSkuData.CampaignInfo campaignInfo = campaigns.campaignInfo.get(i);
            nameView.setText(campaignInfo.campaignName);
            stockView.setText(campaignInfo.campaignStockCount);
            periodView.setText(campaignInfo.campaignPeriod);

            // Every row gets a 12dp top margin. All rows except the last also get a 12dp bottom
            // margin; with three rows, the first two get one.
            ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DisplayUtils.dpToPxInt(12);
            layoutParams.topMargin = margin;

            if (i != campaigns.campaignInfo.size() - 1) {
                layoutParams.bottomMargin = margin;
            }
            campaignLayout.addView(layout, layoutParams);
        }
        updateExpandState();
    }
}
