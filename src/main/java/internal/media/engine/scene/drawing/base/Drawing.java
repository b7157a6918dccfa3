package internal.media.engine.scene.drawing.base;

import android.animation.ValueAnimator;

import java.util.List;

/**
 * Something a scene draws; its animators follow the scene's time.
 */
public abstract class Drawing {
    public List<ValueAnimator> animators;
}
