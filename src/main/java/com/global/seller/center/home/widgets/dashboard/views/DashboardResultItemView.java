/*
 * Inflates the result-row layout into itself and offers one setter per text field, each writing
 * straight to its bound view.
 */
package com.global.seller.center.home.widgets.dashboard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.global.seller.center.home.databinding.LayoutDashboardResultItemBinding;

/**
 * One row of a campaign's results: a title and value on the left and on the right
 * (layout_dashboard_result_item).
 */
public class DashboardResultItemView extends FrameLayout {

    /**
     * Holds the inflated layout's views; it is created once in the constructor and never replaced.
     */
    private final LayoutDashboardResultItemBinding binding;

    public DashboardResultItemView(Context context) {
        this(context, null);
    }

    public DashboardResultItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the layout's root as this FrameLayout's child, so the binding's
        // views are part of this view.
        binding = LayoutDashboardResultItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setLeftTitle(String title) {
        binding.tvLeftTitle.setText(title);
    }

    public void setLeftValue(String value) {
        binding.tvLeftValue.setText(value);
    }

    public void setRightTitle(String title) {
        binding.tvRightTitle.setText(title);
    }

    public void setRightValue(String value) {
        binding.tvRightValue.setText(value);
    }
}
