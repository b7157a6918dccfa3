/*
 * Drives a loading bar made of two sliders that sweep across their parent, and hides the bar with
 * a short fade. bindView must be called first: it records the container and the sliders, registers
 * a skin listener that recolors the container, and builds the animations. startAnimations shows
 * the container and runs both sliders, with the second trailing by half a cycle. fadeOut fades the
 * container, and the fade's end listener clears every animation and sets the container GONE.
 */
package com.global.seller.center.business.message.views;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.shop.sellercenter.R;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;

/**
 * loading动画
 */
public class LoadingAnimator {

    public View slider1;
    public View slider2;
    public View container;

    public TranslateAnimation slider1Animation;
    public TranslateAnimation slider2Animation;
    public AlphaAnimation fadeOutAnimation;

    public LoadingAnimator() {
    }

    public void bindView(View content) {
        if (content == null) {
            return;
        }

        final View anchorView = content;
        SkinCode key = createTaskKey();
        // The key comes from this instance's hash code, so each animator registers under its own
        // key. The background turns pink when the skin is enabled and uses the
        // loading_animator_blue color when it is disabled.
        SkinManager.getInstance().register(key, new SkinListener() {
            @Override
            public void onEnable() {
                anchorView.setBackgroundColor(0xFFFB2561);
            }

            @Override
            public void onDisable() {
                anchorView.setBackgroundColor(anchorView.getContext().getResources().getColor(R.color.loading_animator_blue));
            }
        });

        container = content;
        slider1 = content.findViewById(R.id.slider1);
        slider2 = content.findViewById(R.id.slider2);
        initAnimations();
    }

    public final SkinCode createTaskKey() {
        return new SkinCode(SkinCode.root, String.valueOf(this.hashCode()));
    }

    public final void initAnimations() {
        // The fade goes from opaque to transparent in 250 ms. Fill-after is off, so the view is
        // back at full opacity when it is shown again.
        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(250);
        fadeOutAnimation.setFillAfter(false);

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The sliders and the container are cleared before the container is hidden, which
                // stops the endlessly repeating slider1.
                slider1.clearAnimation();
                slider2.clearAnimation();

                container.clearAnimation();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The slider moves horizontally from 10% of the parent's width left of its place to one
        // full parent width right, with no vertical movement, over 1000 ms while speeding up.
        slider1Animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.1f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slider1Animation.setDuration(1000);
        slider1Animation.setInterpolator(new AccelerateInterpolator());
        slider1Animation.setFillAfter(true);
        // slider1 restarts from the beginning forever, one pass every 1000 ms, until it is
        // cleared.
        slider1Animation.setRepeatMode(Animation.RESTART);
        slider1Animation.setRepeatCount(Animation.INFINITE);

        slider2Animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -0.1f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        slider2Animation.setDuration(1000);
        slider2Animation.setInterpolator(new AccelerateInterpolator());
        slider2Animation.setFillAfter(true);
        // slider2 does not repeat. It starts 500 ms late, and its end listener restarts it with no
        // offset, so its passes begin at 500, 1500, 2500 ms, half a cycle behind slider1's 0,
        // 1000, 2000 ms.
        slider2Animation.setStartOffset(500);
        slider2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(slider2 != null) {
                    slider2.clearAnimation();
                    slider2Animation.setStartOffset(0);
                    slider2.startAnimation(slider2Animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startAnimations() {
        // container stays null until bindView receives a non-null view, so an earlier call does
        // nothing.
        if (container != null) {
            container.setVisibility(View.VISIBLE);

            slider1.clearAnimation();
            slider1.startAnimation(slider1Animation);

            slider2.clearAnimation();
            // The offset is restored to 500 because the end listener set it to 0 after the first
            // pass.
            slider2Animation.setStartOffset(500);
            slider2.startAnimation(slider2Animation);
        }
    }

    public void fadeOut() {
        // Only a visible container is faded, so a second call after it has gone GONE does nothing.
        if (container != null && container.getVisibility() == View.VISIBLE) {
            container.clearAnimation();
            container.startAnimation(fadeOutAnimation);
        }
    }

    public void release() {
    }

}
