/*
 * Shows a loading indicator: a frame with a background drawable and raised elevation, holding a
 * 36dp icon in its centre that spins one full turn every 800 ms. The spin starts when the view is
 * attached to a window or made visible. It is cleared when the view is detached or hidden, so the
 * endless animation runs only while the indicator can be seen.
 */
package com.global.seller.center.globalui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class DarazStateLoadingView extends FrameLayout {

    public DarazStateLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public DarazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarazStateLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.state_loading_bg);
        setElevation(10);
        mLoadingView = new ImageView(context);
        mLoadingView.setImageResource(R.drawable.daraz_loading_icon);
        // The 36dp size is converted to pixels for the device density, so the icon keeps the same
        // physical size on any screen.
        int size = DensityUtil.dp2px(context, 36);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        addView(mLoadingView, lp);
        // Both pivots are 0.5 relative to the icon itself, so it turns about its own centre and
        // not its top-left corner.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatCount(Animation.INFINITE);
        // A linear speed with infinite repeats gives a steady spin with no easing at each 360°
        // wrap.
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(800);
        mAnimation.setFillAfter(true);
    }

    private final Animation mAnimation;
    private ImageView mLoadingView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLoadingView.startAnimation(mAnimation);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoadingView.clearAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            mLoadingView.startAnimation(mAnimation);
        } else {
            mLoadingView.clearAnimation();
        }
    }
}
