/*
 * Pins the content to the bottom edge at full width and makes sliding up from below the default
 * animation; the height stays wrap content from the base class.
 */
package com.global.seller.center.globalui.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.enums.PopupAnimation;

/**
 * A popup across the bottom of the screen that slides up.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected PopupAnimation getDefaultAnimation() {
        // Replaces the base scale-and-fade default; an animation set in popupInfo still takes
        // precedence.
        return PopupAnimation.TranslateFromBottom;
    }
}
