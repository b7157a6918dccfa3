/*
 * Same overlay behaviour as ProductListItemGuidanceLayout, but with different inflated content. It
 * uses a fixed dim color and a 12dp radius, and places the cutout by start and top margins with a
 * pointer view set right below it.
 */
package com.global.seller.center.products_v2.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class ProductToolsGuidanceLayout extends GuidanceLayout {
    public final View guidancePath;

    public ProductToolsGuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductToolsGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductToolsGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewGroup.inflate(context, R.layout.layout_product_tools_guidance, this);
        guidancePath = findViewById(R.id.iv_guidance_path);
        // These assignments come after the superclass reads XML, so they take precedence over XML
        // values.
        mBackgroundColor = Color.parseColor("#E5000000");
        mHighlightRoundCornerRadius = DisplayUtils.dpToPxInt(12);
    }

    public void setProductItemSize(int marginStart, int marginTop, int width, int height) {
        this.mHighlightHeight = height;
        this.mHighlightWidth = width;
        this.mHighlightMarginStart = marginStart;
        this.mHighlightMarginTop = marginTop;

        ((MarginLayoutParams) guidancePath.getLayoutParams()).topMargin = mHighlightMarginTop + mHighlightHeight + DisplayUtils.dpToPxInt(2);

        // Example: marginTop 40 and height 120 give the pointer a top margin of 160 px + 2dp,
        // applied by requestLayout.
        requestLayout();
    }
}
