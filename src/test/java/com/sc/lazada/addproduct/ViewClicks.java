package com.sc.lazada.addproduct;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Clicks, as a user would, the first view under {@code view} showing {@code text}. */
public final class ViewClicks {

    private ViewClicks() {
    }

    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
