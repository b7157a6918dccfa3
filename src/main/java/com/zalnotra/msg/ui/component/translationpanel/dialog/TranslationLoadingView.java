/*
 * Draws a looping loading animation in which a red image and a blue image each travel around a
 * square whose side is 0.3 of the parent's size. They move in opposite directions, so at each
 * corner they sit at points mirrored through the start. Each move is a separate 400 ms
 * TranslateAnimation that keeps its end position. This view listens to all eight and, in
 * onAnimationEnd, starts the next move of the same colour, so the loop runs until stopAnimation
 * clears isStartNext. Construction only inflates the layout and builds the animations, so
 * startAnimation has to be called to begin the loop.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shop.sellercenter.R;

/**
 * 翻译Loading动画加载时间等效果View
 */

public class TranslationLoadingView extends LinearLayout implements Animation.AnimationListener {

    /**
     * Length of one move in milliseconds; one full lap of four moves takes 1600 ms.
     */
    private final int   ANIMATION_DURATION = 400;
    /**
     * Fraction of the parent's width or height covered by one move, because the animations use
     * RELATIVE_TO_PARENT: a 100 px wide parent gives 30 px.
     */
    private final float  Animation_PADDING = 0.3f;
    private TranslateAnimation up2DowmRed;
    private TranslateAnimation left2RightRed;
    private TranslateAnimation down2UpRed;
    private TranslateAnimation right2LeftRed;
    private TranslateAnimation up2DowmBlue;
    private TranslateAnimation left2RightBlue;
    private TranslateAnimation down2UpBlue;
    private TranslateAnimation right2LeftBlue;
    private ImageView          mLoadingRed;
    private ImageView          mLoadingBlue;
    private Context            mContext;
    /**
     * Cleared by stopAnimation so onAnimationEnd stops chaining, and set again by startAnimation.
     */
    private boolean            isStartNext = true;

    public TranslationLoadingView(Context context) {
        super(context);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWholeView(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    // 初始蓝色动画
    private void initBlueAnimation() {
        // The blue path, as (x, y) fractions of the parent, runs (0,0), (0,-0.3), (0.3,-0.3),
        // (0.3,0) and back to (0,0). Each move starts where the previous one ends, so the image
        // never jumps.
        up2DowmBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, Animation_PADDING,
            Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT, -Animation_PADDING,
            Animation.RELATIVE_TO_PARENT, 0);
        up2DowmBlue.setDuration(ANIMATION_DURATION);
        // Fill-after keeps the image at the end point until the next move replaces this animation.
        up2DowmBlue.setFillAfter(true);
        // The view itself is the listener for every animation, which is how onAnimationEnd drives
        // the chain.
        up2DowmBlue.setAnimationListener(this);
        right2LeftBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, Animation_PADDING,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        right2LeftBlue.setDuration(ANIMATION_DURATION);
        right2LeftBlue.setFillAfter(true);
        right2LeftBlue.setAnimationListener(this);
        down2UpBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -Animation_PADDING);
        down2UpBlue.setDuration(ANIMATION_DURATION);
        down2UpBlue.setFillAfter(true);
        down2UpBlue.setAnimationListener(this);
        left2RightBlue = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, Animation_PADDING,
            Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT, -Animation_PADDING);
        left2RightBlue.setDuration(ANIMATION_DURATION);
        left2RightBlue.setFillAfter(true);
        left2RightBlue.setAnimationListener(this);
    }

    private void initFindView() {
        // Inflates with attachToRoot set to true, so the returned view is this layout and both
        // images are looked up inside it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_im_chatting_translation_loading_view, this,
            true);
        mLoadingBlue = view.findViewById(R.id.translation_loading_blue);
        mLoadingRed = view.findViewById(R.id.translation_loading_red);
    }

    // 初始化红色动画
    private void initRedAnimation() {
        // The red path runs (0,0), (0,0.3), (-0.3,0.3), (-0.3,0) and back to (0,0), mirroring the
        // blue path through the start point.
        up2DowmRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, Animation_PADDING);
        up2DowmRed.setDuration(ANIMATION_DURATION);
        up2DowmRed.setFillAfter(true);
        up2DowmRed.setAnimationListener(this);
        right2LeftRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -Animation_PADDING,
            Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT, Animation_PADDING);
        right2LeftRed.setDuration(ANIMATION_DURATION);
        right2LeftRed.setFillAfter(true);
        right2LeftRed.setAnimationListener(this);
        down2UpRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT,
            -Animation_PADDING, Animation.RELATIVE_TO_PARENT, Animation_PADDING, Animation.RELATIVE_TO_PARENT, 0);
        down2UpRed.setDuration(ANIMATION_DURATION);
        down2UpRed.setFillAfter(true);
        down2UpRed.setAnimationListener(this);
        left2RightRed = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -Animation_PADDING, Animation.RELATIVE_TO_PARENT,
            0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        left2RightRed.setDuration(ANIMATION_DURATION);
        left2RightRed.setFillAfter(true);
        left2RightRed.setAnimationListener(this);
    }

    // 初始化整个View
    private void initWholeView(Context context) {
        // mContext must be set before initFindView, which inflates with it.
        mContext = context;
        initFindView();
        initRedAnimation();
        initBlueAnimation();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After stopAnimation no new move starts, so both images stay cleared.
        if (isStartNext == false) {
            return;
        }
        // Each end callback belongs to one animation, so at most one branch of each chain runs.
        // The red chain goes up2DowmRed, right2LeftRed, down2UpRed, left2RightRed and back to
        // up2DowmRed.
        if (animation == left2RightRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(up2DowmRed);
        } else if (animation == up2DowmRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(right2LeftRed);
        } else if (animation == right2LeftRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(down2UpRed);
        } else if (animation == down2UpRed) {
            mLoadingRed.clearAnimation();
            mLoadingRed.startAnimation(left2RightRed);
        }
        // The blue chain goes down2UpBlue, left2RightBlue, up2DowmBlue, right2LeftBlue and back to
        // down2UpBlue.
        if (animation == left2RightBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(up2DowmBlue);
        } else if (animation == up2DowmBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(right2LeftBlue);
        } else if (animation == right2LeftBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(down2UpBlue);
        } else if (animation == down2UpBlue) {
            mLoadingBlue.clearAnimation();
            mLoadingBlue.startAnimation(left2RightBlue);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void startAnimation() {
        // Both colours start their first moves together and then advance in 400 ms steps, so they
        // reach their corners at the same moments.
        isStartNext = true;
        mLoadingRed.startAnimation(up2DowmRed);
        mLoadingBlue.startAnimation(down2UpBlue);
    }

    public void stopAnimation() {
        // The flag is cleared before the images are, so an end callback that arrives afterwards
        // does not start the next move.
        isStartNext = false;
        mLoadingRed.clearAnimation();
        mLoadingBlue.clearAnimation();
    }

}
