/*
 * A spinner view that inflates a loading layout and rotates its circle image endlessly, one turn
 * every 700ms at constant speed. The rotation starts when the view is built, starts again each
 * time the view is attached to a window and is cleared on detach, so a view reused after removal
 * spins again.
 */
package com.zalnotra.android.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnotra.android.videosdk.R;

/***
 * 视频加载 widget
 */
public class LazVideoLoadingIcon extends FrameLayout {

    private Context context;

    public LazVideoLoadingIcon(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public LazVideoLoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public LazVideoLoadingIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public ImageView imageView;
    public RotateAnimation rotateAnimation;

    /**
     * 初始化数据
     */
    private void initView() {
        View.inflate(context, R.layout.video_loading_layout,this);
        imageView=(ImageView)findViewById(R.id.loading_bar_circle);
        // The pivot is at 0.5 of the image's own width and height, so the image turns about its
        // centre.
        rotateAnimation =  new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE); // 无限动画
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(700); // 设置动画时间
        imageView.startAnimation(rotateAnimation); // 开始播放动画
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageView.startAnimation(rotateAnimation); // 开始播放动画
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing keeps the infinite animation from running while the view is off screen;
        // onAttachedToWindow restarts the same animation object.
        imageView.clearAnimation();
    }
}
