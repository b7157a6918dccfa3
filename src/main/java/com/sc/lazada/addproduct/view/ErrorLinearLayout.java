/*
 * A LinearLayout that adds a single red, single-line error TextView as its last child the first
 * time an error is shown. After that it only changes that view's visibility and text.
 * clearErrorMessage does nothing until an error has been shown once. By default the view shows the
 * field-is-required text, until a string or resource overrides it.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class ErrorLinearLayout extends LinearLayout {

    public TextView mTvErrorTips;

    public ErrorLinearLayout(Context context) {
        super(context);
    }

    public ErrorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides the error view but does not remove it, so the next show reuses it.
     */
    public void clearErrorMessage() {
        if (mTvErrorTips != null) {
            mTvErrorTips.setVisibility(GONE);
        }
    }

    public void showErrorMessage() {
        if (mTvErrorTips == null) {
            mTvErrorTips = inflateErrorView();
        }
        mTvErrorTips.setVisibility(VISIBLE);
    }

    /**
     * Each call adds a new view. showErrorMessage calls it only while mTvErrorTips is null, which
     * keeps at most one error view.
     */
    public TextView inflateErrorView() {
        TextView errorView = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtil.dip2px(getContext(), 3);
        errorView.setSingleLine();
        errorView.setTextColor(getResources().getColor(R.color.color_f4495d));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        errorView.setText(R.string.lazada_addproduct_field_is_required);
        errorView.setLayoutParams(lp);
        addView(errorView);

        return errorView;
    }

    /**
     * The given text replaces the default text.
     */
    public void showErrorMessage(String error) {
        showErrorMessage();
        mTvErrorTips.setText(error);
    }

    public void showErrorMessage(int resid) {
        showErrorMessage();
        mTvErrorTips.setText(resid);
    }
}
