/*
 * Base for popup show and dismiss animations. Subclasses supply only the animators.
 * prepareShowAnimator and prepareDismissAnimator store each animator in its field and apply the
 * duration (300 and 250 ms) and a FastOutSlowIn interpolator. isAnimating reads both fields. show
 * hides the target and posts the animator setup to a later message-loop turn, then makes the
 * target visible when the animation starts. dismiss builds and starts its animator at once. Both
 * report the end through the optional callback.
 */
package app.popup.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;

public abstract class PopAnimationBase<InAnimation extends Animator, OutAnimation extends
        Animator> implements
        IAKPopAnimation {

    @Nullable
    public InAnimation showAnimator;

    @Nullable
    public OutAnimation dismissAnimator;

    @NonNull
    public final InAnimation prepareShowAnimator(@NonNull View target) {
        // Replaces any earlier show animator; isAnimating reads only the latest.
        showAnimator = createShowAnimator(target);
        showAnimator.setDuration(showDurationInMills());
        showAnimator.setInterpolator(createShowInterpolator());
        return showAnimator;
    }

    @NonNull
    public final OutAnimation prepareDismissAnimator(@NonNull View target) {
        dismissAnimator = createDismissAnimator(target);
        dismissAnimator.setDuration(dismissDurationInMills());
        dismissAnimator.setInterpolator(createDismissInterpolator());
        return dismissAnimator;
    }

    @NonNull
    public abstract InAnimation createShowAnimator(@NonNull View target);

    @NonNull
    public abstract OutAnimation createDismissAnimator(@NonNull View target);

    public Interpolator createShowInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    public Interpolator createDismissInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    @Override
    public long showDurationInMills() {
        return 300;
    }

    @Override
    public long dismissDurationInMills() {
        return 250;
    }

    @Override
    public boolean isAnimating() {
        // isStarted stays true from start() until the animation ends or is cancelled, so a running
        // show or dismiss both count.
        return (showAnimator != null && showAnimator.isStarted()) ||
                (dismissAnimator != null && dismissAnimator.isStarted());
    }

    @Override
    public void show(@NonNull final View target, @Nullable View anchor, @Nullable final IAKPopAnimationCallback callback) {
        // The target stays invisible until onAnimationStart, so it is never seen at its resting
        // position before the animation moves it.
        target.setVisibility(View.INVISIBLE);
        // Posting delays createShowAnimator, which in subclasses reads getWidth or getHeight,
        // until a later turn of the view's message loop.
        target.post(new Runnable() {
            @Override
            public void run() {
                showAnimator = prepareShowAnimator(target);
                // If createShowAnimator returns an animator it used before, this drops its old
                // listeners so each callback fires once.
                showAnimator.removeAllListeners();
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        target.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (callback != null) {
                            callback.onAnimationFinished();
                        }
                    }
                });
                showAnimator.start();
            }
        });
    }

    @Override
    public void dismiss(@NonNull View target, @Nullable final IAKPopAnimationCallback callback) {
        // Unlike show, this runs at once and leaves visibility unchanged; the target stays visible
        // after the dismiss animation ends.
        dismissAnimator = prepareDismissAnimator(target);
        dismissAnimator.removeAllListeners();
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        dismissAnimator.start();
    }
}
