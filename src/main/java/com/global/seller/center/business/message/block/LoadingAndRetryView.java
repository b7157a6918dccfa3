/*
 * Shows either a spinning loading icon or a retry prompt in one view. The child views are found in
 * onFinishInflate, so the view must be inflated from XML that contains iv_loading and tv_retry
 * before showLoading or showRetry is called. showLoading starts the rotation and ignores taps.
 * showRetry stops the rotation and makes the whole view a retry button that returns to loading and
 * then invokes the Callback. The animation is also cleared on detach.
 */
package com.global.seller.center.business.message.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class LoadingAndRetryView extends RelativeLayout {

    private ImageView mIvLoading;
    private TextView mTvRetry;

    public LoadingAndRetryView(@NonNull Context context) {
        super(context);
    }

    public LoadingAndRetryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingAndRetryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        // The null check covers a view created in code, where onFinishInflate never runs.
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mIvLoading = findViewById(R.id.iv_loading);
        mTvRetry = findViewById(R.id.tv_retry);
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        // clearAnimation in showRetry removes the animation from the icon, so after a retry
        // getAnimation returns null and a fresh one is loaded; a repeated call while loading
        // reuses the running one.
        Animation rotateAnimation = mIvLoading.getAnimation();
        if (rotateAnimation == null) {
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }

        // Prevents a restart of the rotation when showLoading is called again while it is already
        // running.
        if (!rotateAnimation.hasStarted()) {
            mIvLoading.startAnimation(rotateAnimation);
        }
        // Removes the retry listener so taps during loading do nothing.
        setOnClickListener(null);
    }

    public void showRetry(Callback callback) {
        setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        mIvLoading.clearAnimation();
        // showLoading runs first, so the spinner shows and the listener is removed before onRetry
        // starts the new attempt; with a null callback the tap only shows loading.
        setOnClickListener(v -> {
            showLoading();
            if (callback != null) {
                callback.onRetry();
            }
        });
    }

    public interface Callback {
        void onRetry();
    }
}
