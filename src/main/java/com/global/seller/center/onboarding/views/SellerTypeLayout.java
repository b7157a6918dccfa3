/*
 * Renders one seller type as a card. It inflates its layout into itself and fills the title and
 * description from the bean given at construction. The "more" link and its divider appear only
 * when the bean's more text is non-empty. Tapping the link opens moreJumpUrl through the
 * INavigatorService found in ServiceLocator, and nothing happens when the URL is empty or no
 * service is registered.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.onboarding.beans.SellerTypeBean;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

public class SellerTypeLayout extends FrameLayout {
    private Context mContext;
    private SellerTypeBean mSellerTypeBean;

    private TextView mTvTitle;
    private TextView mTvDesc;
    private TextView mTvMore;
    private View vLine;

    public SellerTypeLayout(@NonNull Context context, SellerTypeBean sellerTypeBean) {
        super(context);
        mContext = context;
        // The bean must be stored before init runs, because init reads it right away.
        mSellerTypeBean = sellerTypeBean;
        init();
    }

    private void init() {
        inflate(mContext, R.layout.layout_select_seller_type, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvMore = findViewById(R.id.tv_more);
        vLine = findViewById(R.id.line_more);

        mTvTitle.setText(mSellerTypeBean.title);
        mTvDesc.setText(mSellerTypeBean.description);
        if (!TextUtils.isEmpty(mSellerTypeBean.more)) {
            mTvMore.setText(mSellerTypeBean.more);
            mTvMore.setVisibility(VISIBLE);
            vLine.setVisibility(VISIBLE);
            mTvMore.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mSellerTypeBean.moreJumpUrl)) {
                    INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                    if (navigatorService != null) {
                        navigatorService.navigate(mContext, mSellerTypeBean.moreJumpUrl);
                    }
                }
            });
        } else {
            mTvMore.setVisibility(GONE);
            vLine.setVisibility(GONE);
        }
    }
}
