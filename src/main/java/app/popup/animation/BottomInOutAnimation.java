/*
 * Slides a popup up from below on show and back down on dismiss. Both run relative to its current
 * translationY; for example, a height of 400 and a translation of 0 animates 400 to 0, then 0 to
 * 400.
 */
package app.popup.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class BottomInOutAnimation extends PopAnimationBase<ObjectAnimator, ObjectAnimator> {
    @NonNull
    @Override
    public ObjectAnimator createShowAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY() + target.getHeight(), target.getTranslationY());
    }

    @NonNull
    @Override
    public ObjectAnimator createDismissAnimator(@NonNull View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getTranslationY() + target.getHeight());
    }

    @Override
    public String animationKey() {
        return "bottomInOut";
    }
}
