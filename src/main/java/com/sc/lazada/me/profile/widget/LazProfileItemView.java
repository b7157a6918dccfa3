/*
 * One row of a profile list: a hint label, an optional content value, a trailing arrow and a
 * divider line. After inflation, init sets everything from its flags. The arrow shows only when
 * clickable and enable are both true. The hint is 15 when there is no content and shrinks to 12
 * above the content when content is present. A disabled row greys both texts. The row itself has
 * no click handling.
 */
package com.sc.lazada.me.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.shop.sellercenter.R;

public class LazProfileItemView extends RelativeLayout {

    private TextView mHintView;
    private TextView mContentView;
    private View mArrowView;
    private View mLineView;

    public LazProfileItemView(Context context) {
        this(context, null);
    }

    public LazProfileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_item, this);
        mHintView = view.findViewById(R.id.item_hint);
        mContentView = view.findViewById(R.id.item_content);
        mArrowView = view.findViewById(R.id.item_link);
        mLineView = view.findViewById(R.id.item_line);
    }

    /**
     * Returns whatever init last displayed, or an empty string if no content was set.
     */
    public String getContent() {
        return mContentView.getText().toString();
    }

    public void init(boolean clickable, boolean line, boolean enable, @StringRes int hint, String content) {
        mHintView.setText(hint);
        mArrowView.setVisibility(clickable && enable ? VISIBLE : GONE);
        mLineView.setVisibility(line ? VISIBLE : GONE);
        mContentView.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
        // setTextSize(float) uses sp units.
        mHintView.setTextSize(TextUtils.isEmpty(content) ? 15.0f : 12.0f);
        mContentView.setText(content);
        mHintView.setTextColor(getResources().getColor(enable ? R.color.lazada_profile_hint : R.color.lazada_profile_disable));
        mContentView.setTextColor(getResources().getColor(enable ? R.color.lazada_profile_black : R.color.lazada_profile_disable));
    }
}
