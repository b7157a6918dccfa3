/*
 * Slides a popup in from the left by its own width and back out. For a width of 300, translationX
 * goes from -300 to 0, then 0 to -300.
 */
package app.popup.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class LeftInOutAnimation extends PopAnimationBase<ObjectAnimator, ObjectAnimator> {
    @NonNull
    @Override
    public ObjectAnimator createShowAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationX", -target.getWidth(), 0);
    }

    @NonNull
    @Override
    public ObjectAnimator createDismissAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationX", 0, -target.getWidth());
    }

    @Override
    public String animationKey() {
        return "leftInOut";
    }
}
