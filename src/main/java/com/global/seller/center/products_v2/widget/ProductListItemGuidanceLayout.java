/*
 * Guidance overlay for one product list row. It inflates its own content and replaces the
 * inherited dim color and corner radius, and setProductItemSize places the cutout by start and top
 * margins while moving a pointer view just below it.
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

public class ProductListItemGuidanceLayout extends GuidanceLayout {
    public final View guidancePath;

    public ProductListItemGuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductListItemGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListItemGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewGroup.inflate(context, R.layout.layout_product_list_item_guidance, this);
        guidancePath = findViewById(R.id.iv_guidance_path);
        // Runs after the superclass has read the XML attributes, so these values override any set
        // in XML.
        mBackgroundColor = Color.parseColor("#E5000000");
        mHighlightRoundCornerRadius = DisplayUtils.dpToPxInt(12);
    }

    public void setProductItemSize(int marginStart, int marginTop, int width, int height) {
        this.mHighlightHeight = height;
        this.mHighlightWidth = width;
        this.mHighlightMarginStart = marginStart;
        this.mHighlightMarginTop = marginTop;

        ((MarginLayoutParams) guidancePath.getLayoutParams()).topMargin = mHighlightMarginTop + mHighlightHeight + DisplayUtils.dpToPxInt(2);

        // Example: marginTop 100 and height 200 set the pointer's top margin to 300 px + 2dp, and
        // requestLayout applies that margin.
        requestLayout();
    }
}
