/*
 * Traffic-source page of the card. It shows a share-your-store empty state when there is no data,
 * no visitor change or zero visitors. Otherwise it builds the visitor notice with the channel name
 * highlighted, wires the notice click to tracking and navigation, and lists channels vertically
 * with a bar scaled against the top channel. A no-more label appears when fewer than three
 * channels came back.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;
import tracking.AnalyticsTracker;

@SuppressWarnings("unused")
public class BusinessAdvisorTrafficSourceRankingContentLayout extends AbsBusinessAdvisorContentLayout {

    public BusinessAdvisorTrafficSourceRankingContentLayout(Context context) {
        this(context, null);
    }

    public BusinessAdvisorTrafficSourceRankingContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessAdvisorTrafficSourceRankingContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void configEmptyView() {
        mIvEmptyViewIcon.setImageResource(R.drawable.ic_homepage_ba_no_traffic);
        mTvEmptyViewContent.setText(R.string.lazada_business_advisor_traffic_source_empty);
        mTvEmptyViewAction.setText(R.string.lazada_share);
        mTvEmptyViewAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is null when the empty state was chosen for missing data; there is then no
                // store URL to share and the click does nothing.
                if (mData == null) {
                    return;
                }
                String shopUrl = mData.storeUrl;
                // The seller's avatar URL is passed along as the share image.
                String sellerLogo = LoginModule.getInstance().getAvatarUrl();
                IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
                // If no share service is registered, the click does nothing.
                if (shareService != null) {
                    String shareTips = getContext().getString(R.string.global_onboarding_share_store_tip);
                    shareService.shareUrl(getContext(), shopUrl, 3000, shareTips, sellerLogo, "", "");
                }
            }
        });
    }

    @Override
    public void configContentView() {
        // Reached only when shouldShowEmptyView returned false, so mData and slrUvChange are
        // non-null here.
        SpannableStringBuilder contentText = new SpannableStringBuilder();
        if (mData.slrUvChange.isNeedReplace && !TextUtils.isEmpty(mData.slrUvChange.text)
                && mData.slrUvChange.text.contains("%channelName%")) {

            // The start index in the raw text is also where the name begins after replacing, since
            // only text from that point on changes. For example, 'Most visitors came via
            // %channelName%' with the name 'Search' gives start 23 and a coloured span from 23 to
            // 29.
            int startIndex = mData.slrUvChange.text.indexOf("%channelName%");
            // String.replace throws on a null replacement, so a missing channel name is written
            // back into the entity as empty text.
            if (mData.slrUvChange.channelName == null) {
                mData.slrUvChange.channelName = "";
            }

            contentText
                    .append(mData.slrUvChange.text.replace("%channelName%", mData
                            .slrUvChange.channelName));

            // Highlight the channel name where the placeholder stood
            contentText
                    .setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndex, startIndex + mData
                                    .slrUvChange.channelName.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            contentText.append(mData.slrUvChange.text);
        }

        mTvNoticeText.setText(contentText);

        mTvNoticeAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEventWithProperties("Page_homepage_v2",
                        "Page_homepagev2_business_advisor_traffic_source_reminder_click", null);
                // The tracking event is always sent; navigation needs a non-empty URL.
                if (!TextUtils.isEmpty(mData.slrUvChange.callbackUrl)) {
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(getContext(),
                            mData.slrUvChange.callbackUrl);
                }
            }
        });

        // Each content configuration installs a new vertical list and adapter, replacing whatever
        // an earlier setData built.
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        TrafficSourceRankingAdapter adapter = new TrafficSourceRankingAdapter();
        mRvContent.setAdapter(adapter);
        adapter.setItems(mData.top3TrafficChannel);
        // A null list or fewer than three channels shows the no-more label; three or more hides
        // it.
        if (mData.top3TrafficChannel == null || mData.top3TrafficChannel.size() < 3) {
            mTvNoMore.setText(R.string.lazada_business_advisor_traffic_source_no_more);
            mTvNoMore.setVisibility(VISIBLE);
        } else {
            mTvNoMore.setVisibility(GONE);
        }
    }

    @Override
    public boolean shouldShowEmptyView() {
        // Thanks to short-circuit evaluation, mData is dereferenced only when the base check has
        // found it non-null.
        return super.shouldShowEmptyView() || mData.slrUvChange == null || mData.slrUvChange.isZeroUv;
    }

    /**
     * Vertical list adapter over its own copy of the channel list, with bar lengths computed
     * relative to the first entry.
     */
    public static class TrafficSourceRankingAdapter extends
            RecyclerView.Adapter<TrafficSourceRankingAdapter.TrafficSourceRankingViewHolder> {
        public List<BusinessAdvisorCardEntity.TrafficChannel> items = new ArrayList<>();

        @NonNull
        @SuppressWarnings("NullableProblems")
        @Override
        public TrafficSourceRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .layout_item_homepage_ba_traffic_source, parent, false);
            return new TrafficSourceRankingViewHolder(view);
        }

        @SuppressWarnings("IntegerDivisionInFloatingPointContext")
        @Override
        public void onBindViewHolder(@NonNull TrafficSourceRankingViewHolder holder, int position) {

            // Bar length relative to the first (top) channel, at least 1%
            int barPercent = position > 0 && items.get(0).visitor > 0 ? items.get(position).visitor * 100 / items.get
                    (0).visitor : 100;

            // The first row always gets 100, and so does every row when the top channel has no
            // visitors. Other rows use integer division: 40 visitors against a top of 160 gives
            // 40*100/160 = 25. A row with 0 visitors gives 0, which becomes 1 here.
            barPercent = Math.max(barPercent, 1);

            // bind receives the computed percentage as its first argument, not the adapter
            // position.
            holder.bind(barPercent, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Copies the given list's entries; null or empty input leaves the adapter empty, and the
         * list is redrawn either way.
         */
        public void setItems(List<BusinessAdvisorCardEntity.TrafficChannel> itemList) {

            items.clear();
            if (itemList != null && !itemList.isEmpty()) {
                items.addAll(itemList);
            }
            notifyDataSetChanged();
        }

        public static class TrafficSourceRankingViewHolder extends RecyclerView.ViewHolder {

            public final ImageView arrowView;
            public final TextView percentView;
            public final TextView nameView;
            public final TextView valueView;
            public final ProgressBar progressBar;

            public TrafficSourceRankingViewHolder(@NonNull View itemView) {
                super(itemView);
                arrowView = itemView.findViewById(R.id.iv_ba_traffic_source_dataup);
                percentView = itemView.findViewById(R.id.tv_ba_traffic_source_data_percent);
                nameView = itemView.findViewById(R.id.tv_ba_traffic_source_name);
                valueView = itemView.findViewById(R.id.tv_ba_traffic_source_data_value);
                progressBar = itemView.findViewById(R.id.pb_ba_traffic_source);
            }

            /**
             * The first argument is the bar percentage computed in onBindViewHolder, at least 1,
             * and it is used as the progress value.
             */
            public void bind(int position, final BusinessAdvisorCardEntity.TrafficChannel channel) {
                // increaseFlag 0 makes the arrow INVISIBLE, which keeps its layout space. 1 shows
                // the up arrow and any other value shows the down arrow.
                if (channel.increaseFlag == 0) {
                    arrowView.setVisibility(View.INVISIBLE);
                } else {
                    arrowView.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(channel.increaseFlag == 1 ? R.drawable
                            .ic_homepage_ba_arrow_dataup : R.drawable.ic_homepage_ba_arrow_datadown);
                }

                // cycleCrc is shown exactly as received, while the visitor count is converted to
                // plain decimal text.
                percentView.setText(channel.cycleCrc);
                nameView.setText(channel.channelName);
                valueView.setText(String.valueOf(channel.visitor));
                progressBar.setProgress(position);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEventWithProperties("Page_homepage_v2",
                                "Page_homepagev2_business_advisor_traffic_source_click", null);
                        // Each row sends the channel tracking event and then navigates to that
                        // channel's own callback URL.
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(itemView.getContext(), channel
                                .callbackUrl);
                    }
                });
            }
        }
    }
}
