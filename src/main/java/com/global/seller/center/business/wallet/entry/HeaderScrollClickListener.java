/*
 * When the filter control in the list header is clicked, this scrolls the list so the header's
 * bottom lines up with the filter bar's height, then opens the filter pop-up. The scroll runs for
 * one second on a linear ValueAnimator that ScrollAnimatorUpdateListener turns into scroll steps.
 * ScrollAnimatorListener opens the pop-up when the animation ends.
 */
package com.global.seller.center.business.wallet.entry;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.global.seller.center.business.wallet.entry.adapter.FinanceHeaderHolder;
import com.global.seller.center.business.wallet.view.OnFilterClickListener;

public class HeaderScrollClickListener implements OnFilterClickListener {

    public final WalletFinanceFragment fragment;

    public HeaderScrollClickListener(WalletFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        View first = fragment.recyclerView.getChildAt(0);
        // The click does nothing unless the header row is the first visible child and its bottom
        // is still on screen.
        if(first != null && first.getTag() instanceof FinanceHeaderHolder && first.getBottom() >= 0) {
            // This is the distance to scroll. For example, a header bottom at 500 px with a 132 px
            // filter bar gives 368, which leaves the header bottom at 132.
            final int bottom = first.getBottom() - fragment.filterView.getHeight();
            ValueAnimator animator = ValueAnimator.ofInt(0, bottom);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ScrollAnimatorUpdateListener(this, bottom, animator));
            animator.addListener(new ScrollAnimatorListener(this, view));
            animator.start();
        }

    }
}
