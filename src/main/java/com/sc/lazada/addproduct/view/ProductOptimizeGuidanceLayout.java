/*
 * Extends GuidanceLayout with an inflated guidance image. The constructor sets the inherited
 * background colour and a 12dp highlight corner radius. setProductItemSize stores the highlight
 * rectangle in the inherited fields and positions the image just below it.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class ProductOptimizeGuidanceLayout extends GuidanceLayout {

    public final View guidancePathView;

    public ProductOptimizeGuidanceLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProductOptimizeGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductOptimizeGuidanceLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_optimize_guidance, this);
        guidancePathView = findViewById(R.id.iv_guidance_path);
        mBackgroundColor = Color.parseColor("#E5000000");
        mHighlightRoundCornerRadius = DisplayUtils.dpToPxInt(12);
    }

    /**
     * Places the guidance image's top edge 2dp below the highlight's bottom edge. For example,
     * marginTop 100 and height 200 at density 3 give topMargin 306. requestLayout applies the
     * changed params.
     */
    public void setProductItemSize(int marginStart, int marginTop, int width, int height) {
        this.mHighlightHeight = height;
        this.mHighlightWidth = width;
        this.mHighlightMarginStart = marginStart;
        this.mHighlightMarginTop = marginTop;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) guidancePathView.getLayoutParams();
        layoutParams.topMargin = mHighlightMarginTop + mHighlightHeight + DisplayUtils.dpToPxInt(2);
        requestLayout();
    }
}
