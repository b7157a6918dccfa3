/*
 * Shows one caption from the animText attribute and animates its scale as a pull-down indicator.
 * On its first call, startAnimate builds a set that pops the text in with a bounce from 0 to 1 and
 * then shrinks it from 1 to 0 again and again; later calls restart the cached set. stopAnimate
 * ends the set if it exists.
 */
package com.global.seller.center.home.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.base.IAnimateView;
import com.shop.sellercenter.R;

/**
 * 自定义文字下拉动画展示View
 */
public class RefreshAnimateTextView extends FrameLayout implements IAnimateView {

    @NonNull
    private TextView mTextView;
    @Nullable
    private AnimatorSet animatorSetFinal;

    public RefreshAnimateTextView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshAnimateTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAnimateTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_refresh_anim_text, this);
        mTextView = findViewById(R.id.refresh_anim_text);

        // Reads only animText at index 0 and recycles the array; if the attribute is absent the
        // string is null and the text shows nothing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.animText});
        String string = typedArray.getString(0);
        typedArray.recycle();
        mTextView.setText(string);
    }

    /**
     * 开始文字逐渐增大消失缓慢的动画展示
     */
    @Override
    public void startAnimate() {
        if (animatorSetFinal == null) {
            // Six evenly spaced keyframes over 3000 ms give 600 ms per segment: overshoot to 1.15,
            // dip to 0.9, then smaller swings that settle at 1. X and Y share the values, so the
            // text scales uniformly.
            ObjectAnimator objectAnimatorX_Out = ObjectAnimator.ofFloat(mTextView, "scaleX", 0f, 1.15f, 0.9f, 1.08f, 0.95f, 1f);
            objectAnimatorX_Out.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorX_Out.setRepeatCount(0);
            ObjectAnimator objectAnimatorY_Out = ObjectAnimator.ofFloat(mTextView, "scaleY", 0f, 1.15f, 0.9f, 1.08f, 0.95f, 1f);
            objectAnimatorY_Out.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorY_Out.setRepeatCount(0);

            // A linear shrink to zero that repeats with RESTART, so after the pop-in the text
            // jumps back to full size and shrinks away every 3 s.
            ObjectAnimator objectAnimatorX_Out_Disappear = ObjectAnimator.ofFloat(mTextView, "scaleX", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
            objectAnimatorX_Out_Disappear.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorX_Out_Disappear.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator objectAnimatorY_Out_Disappear = ObjectAnimator.ofFloat(mTextView, "scaleY", 1f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);
            objectAnimatorY_Out_Disappear.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorY_Out_Disappear.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimatorX_Out).with(objectAnimatorY_Out);
            // The X pop-in is the anchor. The Y pop-in runs with it, and the Y shrink is tied to
            // the X shrink on the next line, so the shrink starts only after the pop-in ends.
            animatorSet.play(objectAnimatorX_Out).before(objectAnimatorX_Out_Disappear);
            animatorSet.play(objectAnimatorX_Out_Disappear).with(objectAnimatorY_Out_Disappear);
            // Applies to every child, so the single pop-in and each shrink cycle both last 3000
            // ms.
            animatorSet.setDuration(3000);
            animatorSetFinal = animatorSet;
        }
        animatorSetFinal.start();
    }

    /**
     * 停止文字逐渐增大消失缓慢的动画展示
     */
    @Override
    public void stopAnimate() {
        if (animatorSetFinal != null) {
            // Because the disappear animators repeat infinitely, end() is what stops them; startAnimate
            // then restarts the same set.
            animatorSetFinal.end();
        }
    }
}
