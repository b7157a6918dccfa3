/*
 * A text view with a private check of whether it is clipped on screen. The constructors chain down
 * to the three-argument one, and the scroll callback only defers to the base class.
 */
package com.zalnotra.live.fans.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 *
 * This class is a TextView that can determine whether the text of TextView is complete or not
 */

public class CompleteTextView extends AppCompatTextView{
    public CompleteTextView(Context context) {
        this(context,null);
    }

    public CompleteTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    }

    private boolean isComplete(){
        boolean isVisible = true;
        Rect rect = new Rect();
        // getGlobalVisibleRect gives false when no part of the view is on screen, and that case
        // returns true.
        isVisible = getGlobalVisibleRect(rect);
        if (isVisible) {
            // If the visible part is smaller than the measured size in either axis, the result is
            // true (for example, 80 of 100 px wide). A fully shown view returns false.
            if (rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight()) {
                isVisible = true;
            } else {
                isVisible = false;
            }
        } else {
            isVisible = true;
        }
        return isVisible;
    }
}
