/*
 * A small indicator that switches between a spinning loading icon and a retry prompt. Its children
 * are looked up in onFinishInflate, so it must be inflated from XML that contains iv_loading and
 * tv_retry before showLoading or showRetry is called. In retry mode the whole view is clickable; a
 * tap returns it to loading, which removes the click listener so further taps do nothing, and then
 * invokes the callback. The rotation is cleared when the view leaves the window.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class SmallLoadingView extends RelativeLayout {
    private ImageView mIvLoading;
    private TextView mTvRetry;

    public interface Callback {
        void onRetry();
    }

    public SmallLoadingView(@NonNull Context context) {
        super(context);
    }

    public SmallLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clearing the animation stops the rotation once the view is detached.
     */
    @Override
    public void onDetachedFromWindow() {
        if (mIvLoading != null) {
            mIvLoading.clearAnimation();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mTvRetry = (TextView) findViewById(R.id.tv_retry);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mTvRetry.setVisibility(GONE);

        // An animation already attached to the icon is reused, and it is started only if it has
        // not started yet, so repeated calls do not restart the spin.
        Animation anim = mIvLoading.getAnimation();
        if (anim == null) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            anim.setInterpolator(new LinearInterpolator());
        }

        if (!anim.hasStarted()) {
            mIvLoading.startAnimation(anim);
        }

        setOnClickListener(null);
    }

    /**
     * A null callback still switches the view back to loading on tap.
     */
    public void showRetry(Callback callback) {
        setVisibility(VISIBLE);
        mTvRetry.setVisibility(VISIBLE);
        mIvLoading.clearAnimation();
        setOnClickListener(v->{
            showLoading();
            if (callback != null) {
                callback.onRetry();
            }
        });
    }
}
