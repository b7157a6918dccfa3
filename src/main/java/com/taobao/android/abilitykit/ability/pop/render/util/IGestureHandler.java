package com.taobao.android.abilitykit.ability.pop.render.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the touch events of a pop's content: whether to take over a gesture, and the events once it has.
 */
public interface IGestureHandler {

    boolean onInterceptTouchEvent(MotionEvent event, View view);

    boolean onTouchEvent(MotionEvent event, View view);
}
