/*
 * Profile row that inflates its layout into itself and shows a hint, optional content, an arrow, a
 * divider line and an optional action text. Each constructor reaches the private init, which binds
 * the child views, so a public init overload must be called afterwards to fill them. Empty content
 * hides the content text and draws the hint at 15 instead of 12; a disabled row hides the arrow
 * and draws both texts in the disable colour.
 */
package com.sc.lazada.me.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import lib.me.base.module.R;

public class LazProfileItemView extends RelativeLayout {

    private TextView mHintView;
    private TextView mContentView;
    private View mArrowView;
    private View mLineView;
    private TextView mActionText;

    public LazProfileItemView(final Context context) {
        this(context, null);
    }

    public LazProfileItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads the content view's text as set by the last init, even when that view is hidden.
     */
    public String getContent() {
        return mContentView.getText().toString();
    }

    /**
     * Takes the hint as a string resource; it leaves the action text untouched, so a value from an
     * earlier six-argument call stays.
     */
    public void init(final boolean isShowArrow, final boolean isShowLine, final boolean isEnabled,
                     @StringRes final int hintResId, final String content) {
        mHintView.setText(hintResId);
        // The arrow shows only when it is requested and the row is enabled.
        mArrowView.setVisibility(isShowArrow && isEnabled ? VISIBLE : GONE);
        mLineView.setVisibility(isShowLine ? VISIBLE : GONE);
        mContentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        mHintView.setTextSize(TextUtils.isEmpty(content) ? 15 : 12);
        mContentView.setText(content);
        mHintView.setTextColor(getResources().getColor(isEnabled ? R.color.lazada_profile_hint : R.color.lazada_profile_disable));
        mContentView.setTextColor(getResources().getColor(isEnabled ? R.color.lazada_profile_black : R.color.lazada_profile_disable));
    }

    public void init(final boolean isShowArrow, final boolean isShowLine, final boolean isEnabled,
                     @StringRes final int hintResId, final String content, final String action) {
        // An empty action hides and clears the action view, so a reused row drops an earlier
        // action.
        if (!TextUtils.isEmpty(action)) {
            mActionText.setVisibility(VISIBLE);
            mActionText.setText(action);
        } else {
            mActionText.setVisibility(GONE);
            mActionText.setText(null);
        }
        init(isShowArrow, isShowLine, isEnabled, hintResId, content);
    }

    /**
     * Same layout rules as the resource overload, but with the hint given as a string.
     */
    public void init(final boolean isShowArrow, final boolean isShowLine, final boolean isEnabled,
                     final String hint, final String content) {
        mHintView.setText(hint);
        mArrowView.setVisibility(isShowArrow && isEnabled ? VISIBLE : GONE);
        mLineView.setVisibility(isShowLine ? VISIBLE : GONE);
        mContentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        mHintView.setTextSize(TextUtils.isEmpty(content) ? 15 : 12);
        mContentView.setText(content);
        mHintView.setTextColor(getResources().getColor(isEnabled ? R.color.lazada_profile_hint : R.color.lazada_profile_disable));
        mContentView.setTextColor(getResources().getColor(isEnabled ? R.color.lazada_profile_black : R.color.lazada_profile_disable));
    }

    /**
     * Inflating with this view as root attaches the layout; the child views bound here must exist
     * before any init overload runs.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_item, this);
        mHintView = view.findViewById(R.id.item_hint);
        mContentView = view.findViewById(R.id.item_content);
        mArrowView = view.findViewById(R.id.item_link);
        mLineView = view.findViewById(R.id.item_line);
        mActionText = view.findViewById(R.id.profile_item_action_text);
    }
}
