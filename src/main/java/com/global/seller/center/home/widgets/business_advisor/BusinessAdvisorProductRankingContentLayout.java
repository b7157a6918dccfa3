/*
 * Product-ranking page of the card. It shows an empty state when there is no data, no revenue
 * change or zero revenue. Otherwise it builds the revenue notice with the product name highlighted
 * where a placeholder stood, wires the notice click to tracking and navigation, and lists the
 * ranked products in a two-column grid. A no-more label appears when fewer than three products
 * came back.
 */
package com.global.seller.center.home.widgets.business_advisor;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class BusinessAdvisorProductRankingContentLayout extends AbsBusinessAdvisorContentLayout {

    public BusinessAdvisorProductRankingContentLayout(Context context) {
        this(context, null);
    }

    public BusinessAdvisorProductRankingContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessAdvisorProductRankingContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configEmptyView() {
        mIvEmptyViewIcon.setImageResource(R.drawable.ic_homepage_ba_no_product_ranking);
        // This widget name selects a different empty message; every other widget name gets the
        // default one.
        if ("home_business_advisor_mp3_card".equals(mWidgetName)) {
            mTvEmptyViewContent.setText(R.string.lazada_business_advisor_product_empty_supply_mode_seller);
        } else {
            mTvEmptyViewContent.setText(R.string.lazada_business_advisor_product_empty);
        }
        mTvEmptyViewAction.setText(R.string.lazada_business_advisor_product_go);
        mTvEmptyViewAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive with mData null when the empty state was chosen for lack of
                // data. Both the entity and its revenue change are therefore checked before
                // navigating.
                if (mData != null) {
                    if (mData.slrRevenueChange != null && !TextUtils.isEmpty(mData.slrRevenueChange.callbackUrl)) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(), mData.slrRevenueChange.callbackUrl);
                    }
                }
            }
        });
    }

    @Override
    public void configContentView() {

        // Reached only when shouldShowEmptyView returned false, which guarantees that mData and
        // slrRevenueChange are non-null here.
        SpannableStringBuilder contentText = new SpannableStringBuilder();
        if (mData.slrRevenueChange.isNeedReplace && !TextUtils.isEmpty(mData.slrRevenueChange.text)
                && mData.slrRevenueChange.text.contains("%productName%")) {

            // The placeholder's start in the raw text is also where the name starts after
            // replacing, since nothing before it changes. For example, 'Sales of %productName%
            // rose' with the name 'Shoe' gives start 9, the text 'Sales of Shoe rose' and a
            // coloured span from 9 to 13. Only the first occurrence is coloured, although replace
            // swaps every one.
            int startIndex = mData.slrRevenueChange.text.indexOf("%productName%");
            // String.replace throws on a null replacement, so a missing name is stored as empty
            // text. This writes back into the entity.
            if (mData.slrRevenueChange.productName == null) {
                mData.slrRevenueChange.productName = "";
            }

            contentText
                    .append(mData.slrRevenueChange.text.replace("%productName%", mData
                            .slrRevenueChange.productName));

            // Highlight the product name where the placeholder stood
            contentText
                    .setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndex, startIndex + mData
                                    .slrRevenueChange.productName.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            contentText.append(mData.slrRevenueChange.text);
        }

        mTvNoticeText.setText(contentText);

        mTvNoticeAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEventWithProperties("Page_homepage_v2",
                        "Page_homepagev2_business_advisor_product_ranking_reminder_click", null);
                // The tracking event is sent on every click, but navigation only happens with a
                // non-empty URL.
                if (!TextUtils.isEmpty(mData.slrRevenueChange.callbackUrl)) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(),
                            mData.slrRevenueChange
                                    .callbackUrl);
                }
            }
        });

        // Each content configuration attaches a fresh layout manager and adapter, so calling
        // setData again replaces the list rather than adding to it.
        mRvContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        ProductRankingAdapter adapter = new ProductRankingAdapter();
        mRvContent.setAdapter(adapter);
        adapter.setItems(mData.top4ProductRanking);

        // A null list or fewer than three products (for example two) shows the no-more label;
        // three or more hides it.
        if (mData.top4ProductRanking == null || mData.top4ProductRanking.size() < 3) {
            mTvNoMore.setText(R.string.lazada_business_advisor_product_no_more);
            mTvNoMore.setVisibility(VISIBLE);
        } else {
            mTvNoMore.setVisibility(GONE);
        }
    }

    @Override
    public boolean shouldShowEmptyView() {
        // Short-circuit evaluation matters here: mData is dereferenced only after the base check
        // has found it non-null.
        return super.shouldShowEmptyView() || mData.slrRevenueChange == null || mData.slrRevenueChange.isZeroRevenue;
    }

    /**
     * Grid adapter over its own copy of the product list. Positions map directly to ranks.
     */
    public static class ProductRankingAdapter extends
            RecyclerView.Adapter<ProductRankingAdapter.ProductRankingViewHolder> {
        public List<BusinessAdvisorCardEntity.Product> items = new ArrayList<>();

        @NonNull
        @SuppressWarnings("NullableProblems")
        @Override
        public ProductRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .layout_item_homepage_ba_products, parent, false);
            return new ProductRankingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductRankingViewHolder holder, int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given list's entries, so later changes to the entity's list do not reach the
         * adapter without another call. Null or empty input leaves the adapter empty.
         */
        public void setItems(List<BusinessAdvisorCardEntity.Product> itemList) {

            items.clear();
            if (itemList != null && !itemList.isEmpty()) {
                items.addAll(itemList);
            }
            notifyDataSetChanged();
        }

        public static class ProductRankingViewHolder extends RecyclerView.ViewHolder {

            public final TUrlImageView imageView;
            public final TextView numView;
            public final TextView nameView;
            public final TextView valueView;

            public ProductRankingViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_ba_product_image);
                numView = itemView.findViewById(R.id.tv_ba_product_num);
                nameView = itemView.findViewById(R.id.tv_ba_product_name);
                valueView = itemView.findViewById(R.id.tv_ba_product_value);
            }

            public void bind(int position, final BusinessAdvisorCardEntity.Product product) {
                imageView.setImageUrl(product.image);
                // The rank shown is one-based: position 0 displays 1.
                numView.setText(String.valueOf(position + 1));
                nameView.setText(product.productName);
                valueView.setText(product.revenue);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEventWithProperties("Page_homepage_v2",
                                "Page_homepagev2_business_advisor_product_click", null);
                        // Each row sends the product tracking event and then navigates to that
                        // product's own callback URL.
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(itemView.getContext(), product
                                .callbackUrl);
                    }
                });
            }
        }
    }
}
