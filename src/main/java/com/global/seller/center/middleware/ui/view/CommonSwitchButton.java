/*
 * Keeps its own reference to the change listener so the checked state can be set quietly: the
 * listener is detached, the state is set, and then the same listener is put back.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that can also be set without telling its listener.
 */
public class CommonSwitchButton extends SwitchCompat {

    private CompoundButton.OnCheckedChangeListener listener;

    public CommonSwitchButton(Context context) {
        super(context);
    }

    public CommonSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // This stored copy is the one setCheckedNoEvent reattaches, so every listener has to come
        // through this override.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Without the thumb's animation, and without telling the listener.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
        // Runs after the state change so the thumb and track drawables jump straight to the new
        // state instead of animating toward it.
        jumpDrawablesToCurrentState();
    }
}
