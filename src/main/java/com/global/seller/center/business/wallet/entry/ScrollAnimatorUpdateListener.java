package com.global.seller.center.business.wallet.entry;

import android.animation.ValueAnimator;

/**
 * Each animated value is treated as a step and added to scrolledTotal. The list never scrolls past
 * bottom. Example: bottom 100 with values 0, 30, 60 gives totals 0, 30, 90. The next 60 would
 * exceed 100, so it scrolls 10 and cancels.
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
        int step = (int) animation.getAnimatedValue();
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
