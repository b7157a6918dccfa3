/*
 * Tracks the soft keyboard height on every global layout and lifts an anchor view above it by
 * setting the view's bottom margin. attachTo registers the listener, which compares the root
 * view's height with the bottom of the window's visible frame. A difference above
 * keyboardThreshold counts as an open keyboard. previousDiff carries the last difference between
 * layout passes, so the margin changes only when the difference changes.
 */
package com.sc.lazada.me.warehouse.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.context.AppContext2;
import app.toast.DensityUtil;

public class KeyboardHeightHelper {
    public View decorView;
    public View anchorView;
    public int bottomOffset;
    public int previousDiff = 0;
    /**
     * Static, so each new instance overwrites it with 100dp in pixels, and the new value applies
     * to every instance.
     */
    public static int keyboardThreshold = 300;
    public Rect visibleFrame = new Rect();

    public KeyboardHeightHelper() {
        keyboardThreshold = DensityUtil.dp2px(AppContext2.getContext(), 100);
    }

    public void attachTo(Activity activity, View anchorView) {
        if (activity == null) return;
        this.anchorView = anchorView;
        this.decorView = activity.getWindow().getDecorView();
        this.anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (decorView == null) {
                    return;
                }
                try {
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    int screenHeight = KeyboardHeightHelper.this.anchorView.getRootView().getHeight();
                    // Space hidden below the visible frame: a root of 2000 with a visible bottom
                    // of 1200 gives 800.
                    int heightDiff = screenHeight - visibleFrame.bottom;
                    new StringBuilder()
                            .append("screenHeight:")
                            .append(screenHeight).append(" r.bottom:")
                            .append(visibleFrame.bottom).append(" heightDifference:")
                            .append(heightDiff).append(" preDiff:")
                            .append(previousDiff);

                    if (heightDiff > keyboardThreshold) { // a difference above the threshold means the soft keyboard is shown
                        if (previousDiff != heightDiff) {
                            // On the pass where the keyboard opens, the earlier difference is
                            // subtracted, so a 120 navigation bar and a diff of 920 give an 800
                            // margin. While the keyboard stays open, changes are added: going from
                            // 920 to 1000 raises the margin to 880.
                            if (previousDiff <= keyboardThreshold) {
                                bottomOffset = heightDiff - previousDiff;
                            } else {
                                bottomOffset += heightDiff - previousDiff;
                            }
                            applyBottomMargin(true, bottomOffset);
                        }
                    } else {
                        if (previousDiff != heightDiff) {
                            // Keyboard closed: the margin returns to 0, once for each change in
                            // difference.
                            applyBottomMargin(false, 0);
                        }
                    }
                    previousDiff = heightDiff;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void applyBottomMargin(boolean isResize, int marginBottom) {
        new StringBuilder().append("resizeMarginBottom:").append(marginBottom);
        // Negative margins are ignored and the old margin stays in place. The anchor's params must
        // be LinearLayout params or the cast throws.
        if (marginBottom < 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
        LinearLayout.LayoutParams realLayoutParams = (LinearLayout.LayoutParams) layoutParams;
        // When isResize is false, marginBottom is ignored and the margin is cleared.
        if (isResize) {
            realLayoutParams.bottomMargin = marginBottom;
        } else {
            realLayoutParams.bottomMargin = 0;
        }
        anchorView.setLayoutParams(realLayoutParams);
    }
}
