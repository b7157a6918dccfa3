/*
 * Shows a centered loading popup that wraps its content. A given layout is inflated and only its
 * title view is looked up; layout id 0 builds a padded column with a spinner above a text view.
 * The title can be set before or after the views exist: setTitle applies it at once when it can,
 * and onCreate applies it again.
 */
package com.global.seller.center.globalui.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.core.CenterPopupView;
import com.global.seller.center.globalui.xpopup.util.XPopupUtils;
import com.shop.sellercenter.R;

/**
 * A spinner with an optional title (id tv_title in a given layout).
 */
public class LoadingPopupView extends CenterPopupView {

    private final int bindLayout;
    private CharSequence title;
    private TextView tvTitle;

    public LoadingPopupView(@NonNull Context context, int bindLayout) {
        super(context);
        this.bindLayout = bindLayout;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayout;
    }

    @Override
    protected int getPopupWidth() {
        // Wraps instead of taking the width the base class would give, so the box is only as wide
        // as the spinner and title need.
        return LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected View createContent() {
        if (bindLayout != 0) {
            View view = LayoutInflater.from(getContext()).inflate(bindLayout, this, false);
            tvTitle = view.findViewById(R.id.tv_title);
            return view;
        }
        Context context = getContext();
        // 20 dp in pixels, used on every side of the built-in box.
        int padding = XPopupUtils.dp2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xCC000000);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(0xFFFFFFFF);
        layout.addView(tvTitle);
        return layout;
    }

    @Override
    protected void onCreate() {
        showTitle();
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        showTitle();
        return this;
    }

    /**
     * Does nothing until createContent has set tvTitle, or when the bound layout lacks tv_title. A
     * null or empty title hides the text view.
     */
    private void showTitle() {
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }
}
