/*
 * Sends each frame of the rising fade to the host activity as a color, together with the title
 * text chosen by TitleAnimatorListener.
 */
package com.global.seller.center.business.wallet.entry;

import android.animation.ValueAnimator;
import android.graphics.Color;

public class TitleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final TitleAnimatorListener listener;
    public final ValueAnimator animator;

    public TitleAnimatorUpdateListener(TitleAnimatorListener listener, ValueAnimator animator) {
        this.listener = listener;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Stops the fade when the fragment has no activity or the activity is finishing, so no
        // further updates go out.
        if (listener.fragment.getActivity() == null || listener.fragment.getActivity().isFinishing()) {
            animator.cancel();
            return;
        }
        int scale = (int) valueAnimator.getAnimatedValue();
        // Only the alpha changes and RGB stays 0. For example, a value of 191 gives black at about
        // three quarters opacity.
        final int color = Color.argb(scale, 0, 0, 0);
        // An activity that does not implement OnTextColorAnimation gets no color updates.
        if (listener.fragment.getActivity() instanceof OnTextColorAnimation) {
            ((OnTextColorAnimation) listener.fragment.getActivity()).onTextAnimation(color, listener.visible ? listener.transactionTitle : listener.financeTitle);
        }
    }
}
