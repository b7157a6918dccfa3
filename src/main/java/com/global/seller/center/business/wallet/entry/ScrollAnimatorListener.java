/*
 * Waits for the header scroll animation to finish, then opens the filter pop-up. It keeps the
 * clicked view so that view's id can choose the pop-up.
 */
package com.global.seller.center.business.wallet.entry;

import android.animation.Animator;
import android.view.View;

public class ScrollAnimatorListener implements Animator.AnimatorListener {

    public final HeaderScrollClickListener headerListener;
    public final View view;

    public ScrollAnimatorListener(HeaderScrollClickListener headerListener, View view) {
        this.headerListener = headerListener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posting runs the pop-up after the current frame. Android also calls onAnimationEnd after
        // a cancel, so the pop-up opens when the scroll stops early too.
        headerListener.fragment.filterView.post(new ShowFilterPopUpRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
