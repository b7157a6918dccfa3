/*
 * Animates a ScrollView vertically over 150 ms, either back to the top or to a target offset that
 * defaults to 180dp in pixels. Each call starts a new ValueAnimator from the current scroll
 * position, and every frame scrolls to the animated value truncated to int.
 */
package com.sc.lazada.order.util;

import android.animation.ValueAnimator;
import android.widget.ScrollView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class ScrollAnimator {

    public ScrollView scrollView;
    public int scrollTarget;

    public ScrollAnimator(ScrollView scrollView) {
        this.scrollView = scrollView;
        // The default target is converted once, at construction; at density 3, 180dp is 540px.
        this.scrollTarget = DisplayUtils.dpToPxInt(180);
    }

    /**
     * Static accessor the animator listeners use to reach the scroll view.
     */
    public static ScrollView getScrollView(ScrollAnimator animator) {
        return animator.scrollView;
    }

    /**
     * Each call builds its own animator, separate from any animation already running.
     */
    public void scrollToTop() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scrollView.getScrollY(), 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getScrollView(ScrollAnimator.this).scrollTo(0, (int) (float) (animation.getAnimatedValue()));
            }
        });
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }

    /**
     * The value is in pixels, not dp, and is read when scrollToTarget next runs.
     */
    public void setScrollTarget(int scrollTarget) {
        this.scrollTarget = scrollTarget;
    }

    /**
     * ScrollView clamps scrollTo to its scrollable range, so a target past the content end stops
     * at the bottom.
     */
    public void scrollToTarget() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scrollView.getScrollY(), scrollTarget);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getScrollView(ScrollAnimator.this).scrollTo(0, (int) (float) (animation.getAnimatedValue()));
            }
        });
        valueAnimator.setDuration(150);
        valueAnimator.start();
    }
}
