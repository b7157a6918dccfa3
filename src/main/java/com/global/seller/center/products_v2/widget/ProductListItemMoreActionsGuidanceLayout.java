/*
 * Guidance overlay that cuts out a bottom-anchored area and moves a pointer view relative to it.
 * setProductItemSize sets only width and height, so the margins read from XML still apply.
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

public class ProductListItemMoreActionsGuidanceLayout extends GuidanceLayout {
    public final View guidancePath;

    public ProductListItemMoreActionsGuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductListItemMoreActionsGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListItemMoreActionsGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewGroup.inflate(context, R.layout.layout_product_list_item_more_actions, this);
        guidancePath = findViewById(R.id.iv_guidance_path);
        // align the highlight to the bottom
        this.mHighlightGravity = 8;
        // Assigning gravity 8 replaced the XML value, so the cutout is bottom- and start-aligned;
        // color and radius likewise override XML.
        mBackgroundColor = Color.parseColor("#E5000000");
        mHighlightRoundCornerRadius = DisplayUtils.dpToPxInt(12);
    }

    public void setProductItemSize(int width, int height) {
        this.mHighlightHeight = height;
        this.mHighlightWidth = width;

        ((MarginLayoutParams) guidancePath.getLayoutParams()).bottomMargin = mHighlightHeight + DisplayUtils.dpToPxInt(7);

        // Example: height 150 sets the pointer's bottom margin to 150 px + 7dp, and requestLayout
        // applies it.
        requestLayout();
    }
}
