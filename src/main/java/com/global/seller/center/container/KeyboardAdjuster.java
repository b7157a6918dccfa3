package com.global.seller.center.container;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the page's input above the soft keyboard in a window with a translucent status bar, where adjustResize does
 * not shrink the content: the content's height follows the visible part of the window.
 */
public class KeyboardAdjuster {

    private final View content;
    private int usableHeightPrevious;

    public static void attach(Activity activity) {
        new KeyboardAdjuster(activity);
    }

    private KeyboardAdjuster(Activity activity) {
        FrameLayout root = activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjust();
            }
        });
    }

    private void adjust() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom;
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        int fullHeight = content.getRootView().getHeight();
        // more than a quarter of the window hidden: the keyboard is up
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
