/*
 * Clickable "show more" row whose selected state holds whether it is expanded. A click flips that
 * state through updateView, which swaps the icon and label and then tells the optional Callback.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shop.sellercenter.R;

public class ShowMoreLayout extends LinearLayout {
    private ImageView mIvNavigate;
    private TextView mTvText;
    private Callback mCallback;

    public ShowMoreLayout(Context context) {
        super(context);
    }

    public ShowMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpand() {
        // Expansion is stored only as the view's selected flag, so setSelected called from
        // elsewhere changes what this returns.
        return isSelected();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mIvNavigate = findViewById(R.id.iv_nav);
        mTvText = findViewById(R.id.tv_text);
        // Clicks toggle from the current selected state, so the row flips between expanded and
        // collapsed.
        setOnClickListener((v) -> {
            updateView(!isSelected());
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Must run after onFinishInflate has bound the icon and text views; the callback fires on
     * direct calls too, not only on clicks.
     */
    public void updateView(boolean expand) {
        setSelected(expand);
        if (expand) {
            mIvNavigate.setImageResource(R.drawable.add_product_collapse);
            mTvText.setText(R.string.lazada_addproduct_product_show_less);
        } else {
            mIvNavigate.setImageResource(R.drawable.add_product_expand);
            mTvText.setText(R.string.lazada_addproduct_product_show_more);
        }
        if (mCallback != null) {
            mCallback.onStateChanged(expand);
        }
    }

    public interface Callback {
        void onStateChanged(boolean expand);
    }
}
