/*
 * Runs on the filter view's message queue and opens its pop-up, passing the id of the view whose
 * click started the header scroll.
 */
package com.global.seller.center.business.wallet.entry;

public class ShowFilterPopUpRunnable implements Runnable {
    public final ScrollAnimatorListener scrollAnimatorListener;

    public ShowFilterPopUpRunnable(final ScrollAnimatorListener scrollAnimatorListener) {
        this.scrollAnimatorListener = scrollAnimatorListener;
    }

    @Override
    public void run() {
        scrollAnimatorListener.headerListener.fragment.filterView.showPopUp(scrollAnimatorListener.view.getId());
    }
}
