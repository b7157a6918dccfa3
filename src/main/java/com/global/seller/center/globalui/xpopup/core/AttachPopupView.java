/*
 * Positions the content by margins within the activity's content frame, converting the screen
 * coordinates of the attach view or touch point into that frame. When neither is set, it centres
 * the content instead. Unlike the base popup, it has no shadow unless one is asked for.
 */
package com.global.seller.center.globalui.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.xpopup.enums.PopupPosition;

/**
 * A popup next to its attach view (below it, or above it when the position is Top), or at the
 * last touch point when no view is set; moved by the set offsets.
 */
public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean hasShadowBg() {
        // Only an explicit true turns the shadow on; null means none.
        return popupInfo.hasShadowBg != null && popupInfo.hasShadowBg;
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        int[] root = new int[2];
        findActivity(getContext()).findViewById(android.R.id.content).getLocationOnScreen(root);
        int x;
        int top;
        int bottom;
        if (popupInfo.attachView != null) {
            int[] location = new int[2];
            popupInfo.attachView.getLocationOnScreen(location);
            x = location[0];
            top = location[1];
            bottom = location[1] + popupInfo.attachView.getHeight();
        } else if (popupInfo.touchPoint != null) {
            x = (int) popupInfo.touchPoint.x;
            top = (int) popupInfo.touchPoint.y;
            bottom = top;
        } else {
            params.gravity = Gravity.CENTER;
            return;
        }
        params.leftMargin = x - root[0] + popupInfo.offsetX;
        if (popupInfo.popupPosition == PopupPosition.Top) {
            int rootHeight = findActivity(getContext()).findViewById(android.R.id.content).getHeight();
            params.gravity = Gravity.BOTTOM | Gravity.START;
            // Anchors the popup's bottom edge at the attach top. With the frame at screen y 80 and
            // 1800 tall, and the view's top at 500, bottomMargin is 1800 - 420 = 1380, plus
            // offsetY.
            params.bottomMargin = rootHeight - (top - root[1]) + popupInfo.offsetY;
        } else {
            params.gravity = Gravity.TOP | Gravity.START;
            // With the view at screen y 500 and 40 tall, in a frame at y 80, topMargin is 540 - 80
            // = 460, plus offsetY.
            params.topMargin = bottom - root[1] + popupInfo.offsetY;
        }
    }
}
