/*
 * Slides a popup down from above by its own height and back up. For a height of 200, translationY
 * goes from -200 to 0, then 0 to -200.
 */
package app.popup.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class TopInOutAnimation extends PopAnimationBase<ObjectAnimator, ObjectAnimator> {
    @NonNull
    @Override
    public ObjectAnimator createShowAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 0);
    }

    @NonNull
    @Override
    public ObjectAnimator createDismissAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationY", 0, -target.getHeight());
    }

    @Override
    public String animationKey() {
        return "topInOut";
    }
}
