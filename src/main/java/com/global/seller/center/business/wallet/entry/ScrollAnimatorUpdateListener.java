package com.global.seller.center.business.wallet.entry;

import android.animation.ValueAnimator;

/**
 * Each animated value is treated as a cumulative offset; only its difference from scrolledTotal is
 * scrolled. The list never scrolls past bottom. Example: bottom 100 with values 0, 30, 60 gives
 * totals 0, 30, 60. A next value of 110 would exceed 100, so it scrolls 40 and cancels.
 */
public class ScrollAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final HeaderScrollClickListener listener;
    public final int bottom;
    public final ValueAnimator animator;

    public ScrollAnimatorUpdateListener(HeaderScrollClickListener listener, int bottom, ValueAnimator animator) {
        this.listener = listener;
        this.bottom = bottom;
        this.animator = animator;
        this.scrolledTotal = 0;
        this.lastStep = 0;
    }

    private int scrolledTotal;
    private int lastStep;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int step = (int) animation.getAnimatedValue() - scrolledTotal;
        lastStep = step;
        if(scrolledTotal + step > bottom) {
            listener.fragment.recyclerView.scrollBy(0, bottom - scrolledTotal);
            animator.cancel();
        } else {
            scrolledTotal += step;
            listener.fragment.recyclerView.scrollBy(0, step);
        }
    }
}
