/*
 * Shows a title line with a content line or an error line beneath it, all inflated from a two-line
 * item layout. setContent and setContentErrorTips switch between the content and error lines, so
 * after either call only one of them is visible.
 */
package com.global.seller.center.business.wallet.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resources.ResourceIds;

/**
 * Wallet info item view
 */

public class CommonInfoItemView extends LinearLayout {
    /**
     * Kept from the constructor so initView can inflate the layout and setContent can resolve the
     * empty-content message.
     */
    private Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvError;


    public CommonInfoItemView(Context context) {
        // Every constructor chains into the three-argument one, which stores the context and
        // inflates the layout.
        this(context, null);
    }

    private void initView() {
        // With this as the parent and attachToRoot true, the layout's views become children of
        // this LinearLayout and this view is returned, so the lookups below search those children.
        View rootView = LayoutInflater.from(mContext).inflate(ResourceIds.LayoutIds.item_common_two_lines, this, true);
        tvTitle = rootView.findViewById(ResourceIds.ViewIds.item_tv_title);
        tvContent = rootView.findViewById(ResourceIds.ViewIds.item_tv_content);
        tvError = rootView.findViewById(ResourceIds.ViewIds.item_tv_error);
    }

    public void setContent(String content) {
        if (tvContent == null) {
            return;
        }

        // Null and empty content both take the else branch: the content line is hidden and the
        // error line shows the fixed can't-be-empty message.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(content);

            tvError.setVisibility(GONE);
        } else {
            tvContent.setVisibility(GONE);
            tvError.setVisibility(VISIBLE);
            tvError.setText(mContext.getString(ResourceIds.StringIds.lazada_wallet_this_cant_be_empty));
        }
    }

    public void setContentErrorTips(String tips) {
        tvError.setVisibility(VISIBLE);
        tvError.setText(tips);
        tvContent.setVisibility(GONE);
    }

    public void setTitle(String title) {
        if (tvTitle == null) {
            return;
        }

        // An empty or null title is ignored, so any title already shown stays.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    public CommonInfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView runs, because initView inflates with this context.
        mContext = context;
        initView();
    }


}
