/*
 * A switch menu row with its own layout that adds an optional description line and an optional
 * tips icon. initView finds both views after the base setup. Each setter then shows or hides its
 * view depending on whether it has content.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.shop.sellercenter.R;

public class TipsSwitchMenuLayout extends SwitchMenuLayout {

    private ImageView mIvTips;
    private TextView mTvDescription;

    public TipsSwitchMenuLayout(@NonNull Context context) {
        this(context, null);
    }

    public TipsSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mIvTips = findViewById(R.id.iv_info);
        mTvDescription = findViewById(R.id.txt_description);
    }

    public void setDescription(String text) {
        // Null or empty text sets GONE, so the description takes no space.
        mTvDescription.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mTvDescription.setText(text);
    }

    public void setOnTipsClickListener(View.OnClickListener listener) {
        // A null listener hides the icon and clears the click handlers on both the icon and the
        // title.
        mIvTips.setVisibility(listener != null ? VISIBLE : GONE);
        mIvTips.setOnClickListener(listener);
        // The title shares the tips listener, so tapping the title triggers the same action as the
        // icon.
        findViewById(R.id.txt_title).setOnClickListener(listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tips_switch_menu;
    }
}
