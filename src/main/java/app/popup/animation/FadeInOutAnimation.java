/*
 * Fades a popup from alpha 0 to 1 on show and from 1 to 0 on dismiss. Its current alpha is not
 * used as the starting value.
 */
package app.popup.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class FadeInOutAnimation extends PopAnimationBase<ObjectAnimator, ObjectAnimator> {
    @NonNull
    @Override
    public ObjectAnimator createShowAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0, 1);
    }

    @NonNull
    @Override
    public ObjectAnimator createDismissAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 1, 0);
    }

    @Override
    public String animationKey() {
        return "fadeInOut";
    }
}
