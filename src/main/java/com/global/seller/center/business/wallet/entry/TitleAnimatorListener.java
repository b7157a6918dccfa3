/*
 * This is the second half of the title color change. When the first fade from opaque to half alpha
 * ends, it starts a 300 ms fade back up. It holds the title text for TitleAnimatorUpdateListener
 * to read on every frame: the transaction title when visible is true, otherwise the finance title.
 */
package com.global.seller.center.business.wallet.entry;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class TitleAnimatorListener implements Animator.AnimatorListener {
    public final WalletFinanceFragment fragment;
    public final boolean visible;
    public final String transactionTitle;
    public final String financeTitle;

    public TitleAnimatorListener(WalletFinanceFragment fragment, boolean visiable, String transactionTitle, String financeTitle) {
        this.fragment = fragment;
        this.visible = visiable;
        this.transactionTitle = transactionTitle;
        this.financeTitle = financeTitle;
    }
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This range mirrors the first animator's 255 to 127, so the title dims and then returns
        // to opaque black.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(127, 255);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new TitleAnimatorUpdateListener(this, valueAnimator));
        valueAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
