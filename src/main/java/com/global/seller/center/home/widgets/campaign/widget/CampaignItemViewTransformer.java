/*
 * Shrinks pager pages vertically as they move away from the center. Scale is 1 at the center,
 * falls linearly to 0.8 at one page away, and stays 0.8 beyond that.
 */
package com.global.seller.center.home.widgets.campaign.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class CampaignItemViewTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position >= 1 || position <= -1) {
            page.setScaleY(MIN_SCALE);
        } else {
            if (position < 0) {
                // For example, position -0.5 gives 0.2 × 0.5 + 0.8 = 0.9. Positive positions
                // mirror this.
                page.setScaleY(((1 - MIN_SCALE) * (position + 1) + MIN_SCALE));
            } else {
                page.setScaleY(((1 - MIN_SCALE) * (1 - position) + MIN_SCALE));
            }
        }
    }
}
