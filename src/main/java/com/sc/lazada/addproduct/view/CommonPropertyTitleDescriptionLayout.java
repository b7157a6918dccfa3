/*
 * Static property row showing a title, a content text whose links respond to taps through
 * LinkClickMovementMethod, and an optional divider. The layout is inflated and the views looked up
 * before the CommonProperty attributes are read. This lets the divider and title from XML be
 * applied at the end of the constructor.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class CommonPropertyTitleDescriptionLayout extends RelativeLayout {
    private TextView mTvTitle;
    private TextView mTvContent;
    private View mVwDivider;

    public CommonPropertyTitleDescriptionLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyTitleDescriptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyTitleDescriptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_item_title_description_layout, this);
        mTvContent = findViewById(R.id.tv_content);
        // The movement method is set once here, so every later setContent keeps link handling.
        mTvContent.setMovementMethod(new LinkClickMovementMethod());
        mVwDivider = findViewById(R.id.vw_divider);
        mTvTitle = findViewById(R.id.tv_title);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProperty);
        boolean showDivider = typedArray.getBoolean(R.styleable.CommonProperty_show_divider, false);
        String title = typedArray.getString(R.styleable.CommonProperty_prop_title);
        typedArray.recycle();

        setDividerVisibility(showDivider);
        // title is null when the attribute is absent, which leaves the title empty.
        setTitle(title);
    }

    public void setContent(int resId) {
        setContent(getResources().getString(resId));
    }

    public void setContent(CharSequence s) {
        // The CharSequence is set as is, so spans such as links inside it are kept.
        mTvContent.setText(s);
    }

    public void setDividerVisibility(boolean showDivider) {
        mVwDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
