/*
 * A PopupWindow that slides its content view down from above when shown and back up before it is
 * removed. Each show method lets the platform attach the window first, then starts a fresh
 * slide-in on the content view. Dismiss replaces any running animation with a slide-out and calls
 * the real dismiss only when that animation ends, so dismiss listeners fire after the slide
 * finishes. A content view must be set before showing or dismissing.
 */
package com.zalnotra.android.feedgenerator.picker2.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public class AnimationPopupWindow extends PopupWindow{
    /**
     * The constructors only forward to PopupWindow and add no state.
     */
    public AnimationPopupWindow() {
    }

    public AnimationPopupWindow(View contentView) {
        super(contentView);
    }

    public AnimationPopupWindow(int width, int height) {
        super(width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AnimationPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public AnimationPopupWindow(Context context) {
        super(context);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimationPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private Animation createTranslationInAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        // Measured against its own size, the content starts one full height above its place (Y -1)
        // and moves to 0 over 250 ms. X stays at 0.
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0,
                type, -1, type, 0);
        an.setDuration(250);
        return an;
    }
    private Animation createTranslationOutAnimation() {
        int type = TranslateAnimation.RELATIVE_TO_SELF;
        TranslateAnimation an = new TranslateAnimation(type, 0, type, 0,
                type, 0, type, -1);
        an.setDuration(250);
        // Keeps the content at the raised end position after the slide, so it does not jump back
        // into view before the window is removed.
        an.setFillAfter(true);
        return an;
    }

    @Override
    public void dismiss() {
        final View v = getContentView();
        // Drops any slide-in still attached before the slide-out is set.
        v.clearAnimation();
        Animation outAnim = createTranslationOutAnimation();
        v.setAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Only here does the window actually close. Calling dismiss again before this
                // point replaces the slide-out with a new one.
                AnimationPopupWindow.super.dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // The animation starts after super has attached the window, so the content view is part of
        // the shown popup when it animates.
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        getContentView().startAnimation(createTranslationInAnimation());
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        getContentView().startAnimation(createTranslationInAnimation());
    }
}
