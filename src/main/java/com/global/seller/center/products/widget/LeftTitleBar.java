/*
 * A TitleBar whose title sits at the left. After the normal title update it changes the title
 * view's gravity and layout params so the text starts at the bar's edge.
 */
package com.global.seller.center.products.widget;

import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.globalui.titlebar.TitleBar;

public class LeftTitleBar extends TitleBar {
    public LeftTitleBar(Context context) {
        super(context);
    }

    public LeftTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);

        // Only a text title item backed by a TextView is adjusted, and other items keep their
        // layout. The params are cast to RelativeLayout.LayoutParams, so the title view's parent
        // must be a RelativeLayout.
        TitleBarItem titleAction = getTitleAction();
        if (titleAction instanceof TitleBarTextItem) {
            View view = titleAction.getView();
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                if (layoutParams != null) {
                    // A zero left margin and full width let the left gravity pin the text to the
                    // bar's start.
                    layoutParams.leftMargin = 0;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
