/*
 * CardView that ignores the width its parent offers and always measures itself at a fixed share of
 * the screen width, keeping the parent's width mode and the height spec unchanged.
 */
package com.global.seller.center.home.widgets.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class BlockDashParent extends CardView {

    private static final float widthInScreen = 0.432f;

    public BlockDashParent(Context context) {
        super(context);
    }

    public BlockDashParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockDashParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On a 1080-pixel-wide screen the width becomes (int)(1080 * 0.432) = 466 pixels, whatever
        // the parent passed.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (DisplayUtils.getScreenWidth() * widthInScreen), MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
