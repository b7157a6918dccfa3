/*
 * Shows one product icon slot for the phase 1 layout: either a remote cover image with the shade
 * overlay visible, or a local placeholder with the shade hidden. onFinishInflate must run first,
 * as both methods use the views it looks up.
 */
package com.global.seller.center.home.widgets.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ProductWidgetIconLayout extends FrameLayout {
    private TUrlImageView mIvCover;
    private ImageView mIvShade;

    public ProductWidgetIconLayout(@NonNull Context context) {
        super(context);
    }

    public ProductWidgetIconLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductWidgetIconLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mIvCover = findViewById(R.id.iv_cover);
        mIvShade = findViewById(R.id.iv_shade);

    }

    public void showCover(String url) {
        // An empty URL leaves the slot unchanged rather than clearing it.
        if(!TextUtils.isEmpty(url)) {
            mIvCover.setImageUrl(url);
            mIvShade.setVisibility(VISIBLE);
        }
    }

    public void showShade() {
        // Replaces any loaded cover, so a slot reused for an empty position doesn't show an old
        // product.
        mIvCover.setImageResource(R.drawable.product_widget_image_bg);
        mIvShade.setVisibility(GONE);
    }

}
