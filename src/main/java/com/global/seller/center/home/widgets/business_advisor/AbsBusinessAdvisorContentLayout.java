/*
 * Base page for the business-advisor card. It inflates one shared layout that holds an empty-state
 * block and a content block (notice text, notice action, list and a no-more label), and setData
 * decides which block to show. Subclasses fill those views through configEmptyView and
 * configContentView, and may widen shouldShowEmptyView. setData stores the data and widget name
 * first, because both configure methods read them, and then calls exactly one of the two.
 */
package com.global.seller.center.home.widgets.business_advisor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

@SuppressWarnings("unused")
public abstract class AbsBusinessAdvisorContentLayout extends RelativeLayout {

    public final TextView mTvNoticeText;
    public final TextView mTvNoticeAction;
    public final RecyclerView mRvContent;

    public final View mContentLayout;

    public final View mEmptyView;
    public final ImageView mIvEmptyViewIcon;
    public final TextView mTvEmptyViewContent;
    public final TextView mTvEmptyViewAction;

    public final TextView mTvNoMore;

    @Nullable
    public BusinessAdvisorCardEntity mData;
    public String mWidgetName;

    public AbsBusinessAdvisorContentLayout(Context context) {
        this(context, null);
    }

    public AbsBusinessAdvisorContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBusinessAdvisorContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view must come before the lookups below, since every final view
        // field is taken from the inflated children.
        inflate(context, R.layout.layout_homepage_ba_content, this);

        mEmptyView = findViewById(R.id.ll_ba_empty_view);
        mContentLayout = findViewById(R.id.ll_ba_content_view);

        mIvEmptyViewIcon = findViewById(R.id.iv_ba_empty_image);
        mTvEmptyViewContent = findViewById(R.id.tv_ba_empty_tips);
        mTvEmptyViewAction = findViewById(R.id.tv_ba_empty_action);

        mTvNoMore = findViewById(R.id.tv_ba_no_more);

        mTvNoticeText = findViewById(R.id.tv_ba_notice_text);
        mTvNoticeAction = findViewById(R.id.tv_ba_notice_action);

        mRvContent = findViewById(R.id.rv_ba_content);
    }

    public abstract void configEmptyView();

    public abstract void configContentView();

    /**
     * The base rule is that only missing data means empty. Subclasses add their own conditions and
     * rely on this check running first, so they can safely dereference mData.
     */
    public boolean shouldShowEmptyView() {
        return mData == null;
    }

    public void setData(BusinessAdvisorCardEntity data, String widgetName) {
        mData = data;
        mWidgetName = widgetName;
        // Both blocks are hidden first so a reused layout never shows both when its data switches
        // between empty and filled.
        mContentLayout.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        if (shouldShowEmptyView()) {
            configEmptyView();
            mEmptyView.setVisibility(VISIBLE);
        } else {
            configContentView();
            mContentLayout.setVisibility(VISIBLE);
        }
    }
}
