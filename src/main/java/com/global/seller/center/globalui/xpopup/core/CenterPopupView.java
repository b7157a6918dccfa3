package com.global.seller.center.globalui.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A popup in the middle of the screen, at most the set width (else four fifths of the screen).
 */
public abstract class CenterPopupView extends BasePopupView {

    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    protected int getPopupWidth() {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        return popupInfo.maxWidth > 0 ? Math.min(popupInfo.maxWidth, screenWidth) : (int) (screenWidth * 0.8f);
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getPopupWidth();
    }
}
