/*
 * Draws three stacked copies of one drawable and pulses two of them as a pull-to-refresh
 * indicator. The constructor reads the drawable from the animImage attribute and sets it on all
 * three circles; startAnimate builds the animator set on its first call and restarts that same set
 * afterwards, and stopAnimate ends it. The inner circle is never animated, so it stays at base
 * size while the center and outer circles grow around it.
 */
package com.global.seller.center.home.refresh;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.seller.center.home.base.IAnimateView;
import com.shop.sellercenter.R;

/**
 * 圆点下拉刷新动画展示类
 */
public class RefreshAnimatePointView extends FrameLayout implements IAnimateView {

    @NonNull
    private View outterCircle, centerCircle, innerCircle;
    @Nullable
    private AnimatorSet mAnimatorSet;

    public RefreshAnimatePointView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshAnimatePointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshAnimatePointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_refresh_animate_image, this);
        // Index 0 is the single attribute requested here. The array is recycled right after the
        // read, and a missing attribute yields null, leaving the circles with no background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.animImage});
        final Drawable drawable = typedArray.getDrawable(0);
        typedArray.recycle();
        outterCircle = findViewById(R.id.refresh_point_out);
        outterCircle.setBackground(drawable);
        centerCircle = findViewById(R.id.refresh_point_center);
        centerCircle.setBackground(drawable);
        innerCircle = findViewById(R.id.refresh_point_inner);
        innerCircle.setBackground(drawable);
    }

    /**
     * 开始圆点动画展示
     */
    @Override
    public void startAnimate() {
        // Built once and cached in mAnimatorSet, so repeated calls reuse the same animators rather
        // than creating new ones.
        if (mAnimatorSet == null) {
            AnimatorSet mInnerAnimatorSet = new AnimatorSet();
            // Keyframes are spread evenly. With 1500 ms the center reaches 1.7 at 750 ms and 2.0
            // at 1500 ms, then RESTART snaps it back to 1.0.
            ObjectAnimator objectAnimatorX_Center = ObjectAnimator.ofFloat(centerCircle, "scaleX", 1.0f, 1.7f, 2.0f);//带有渐变过程
            objectAnimatorX_Center.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorX_Center.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator objectAnimatorY_Center = ObjectAnimator.ofFloat(centerCircle, "scaleY", 1.0f, 1.7f, 2.0f);
            objectAnimatorY_Center.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorY_Center.setRepeatCount(ValueAnimator.INFINITE);
            mInnerAnimatorSet.playTogether(objectAnimatorY_Center, objectAnimatorX_Center);


            AnimatorSet mOutAnimatorSet = new AnimatorSet();
            // The outer circle covers 1 to 3 in the same time, so it grows faster than the center
            // and the rings spread apart.
            ObjectAnimator objectAnimatorX_Out = ObjectAnimator.ofFloat(outterCircle, "scaleX", 1.0f, 2.0f, 3.0f);
            objectAnimatorX_Out.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorX_Out.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator objectAnimatorY_Out = ObjectAnimator.ofFloat(outterCircle, "scaleY", 1.0f, 2.0f, 3.0f);
            objectAnimatorY_Out.setRepeatMode(ValueAnimator.RESTART);
            objectAnimatorY_Out.setRepeatCount(ValueAnimator.INFINITE);
            mOutAnimatorSet.playTogether(objectAnimatorX_Out, objectAnimatorY_Out);

            AnimatorSet mAnimatorSetTogether = new AnimatorSet();
            mAnimatorSetTogether.playTogether(mInnerAnimatorSet, mOutAnimatorSet);
            // Set on the parent, this duration applies to every child, so both circles cycle every
            // 1500 ms in phase.
            mAnimatorSetTogether.setDuration(1500);
            mAnimatorSet = mAnimatorSetTogether;
        }
        mAnimatorSet.start();
    }

    /**
     * 停止圆点动画展示
     */
    @Override
    public void stopAnimate() {
        // Does nothing if startAnimate has never run, since the set is created lazily.
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }
    }
}
