/*
 * Page indicator for the university card pager, centred, with fixed spacing and separate drawables
 * for the selected and unselected markers.
 */
package com.global.seller.center.home.widgets.university;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.global.seller.center.middleware.ui.view.PageIndicator;
import com.shop.sellercenter.R;

public class MyPageIndicator extends PageIndicator {

    public MyPageIndicator(Context context) {
        super(context);
        init();
    }

    /**
     * Both constructors call this after super, so instances built in code or from XML get the same
     * gravity, spacing and drawables.
     */
    private void init() {
        setGravity(Gravity.CENTER);
        setSpacing(20);
        setSelectedIndicator(getResources().getDrawable(R.drawable.shape_university_page_indicator_sel));
        setIndicator(getResources().getDrawable(R.drawable.shape_university_page_indicator_nor));

    }


    /**
     * Each indicator child gets wrap-content size in both directions, so a marker is sized by its
     * own content.
     */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
