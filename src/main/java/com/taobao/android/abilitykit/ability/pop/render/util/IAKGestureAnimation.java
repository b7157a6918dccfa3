package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.View;

/**
 * Moves a pop's content between its heights as a drag ends; each move runs the given action when it is done.
 */
public interface IAKGestureAnimation {

    boolean isAnimating();

    void updateLimitSize(int fullHeight, int collapseHeight);

    void collapse(View view, float velocity, Runnable onEnd);

    void expand(View view, float velocity, Runnable onEnd);

    void close(View view, float velocity, Runnable onEnd);
}
