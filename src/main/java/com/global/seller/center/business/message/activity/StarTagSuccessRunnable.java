/*
 * Applies a successful star-tag change on the UI thread. It stores the new tag on the activity,
 * sets the popup icon from that tag and shows a success toast.
 */
package com.global.seller.center.business.message.activity;

import com.shop.sellercenter.R;

import icontoast.IconToast;

import startag.StarTagConfig;

class StarTagSuccessRunnable implements Runnable {
    private final StarTagCallback callback;

    StarTagSuccessRunnable(StarTagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.starTag = callback.tag;
        // Relies on updateStarTagMenu having created starTagPopup.
        callback.activity.starTagPopup.setIconResource(StarTagConfig.getIconResource(callback.activity.starTag));
        IconToast.show(callback.activity, R.drawable.im_complaint_success, R.string.lazada_global_toast_success);
    }
}
