/*
 * Title bar variant that left-aligns its title. After the base class sets the title text, setTitle
 * looks up the title item. When that item is a text item backed by a TextView, it moves the text
 * to the left, removes the left margin and stretches the view to full width.
 */
package com.global.seller.center.growthcenter.widget;

import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.globalui.titlebar.TitleBar;

public class LeftTitleBar extends TitleBar {
    public LeftTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftTitleBar(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title) {
        // The base call comes first so the title item and its view already hold the new text
        // before they are restyled.
        super.setTitle(title);
        TitleBarItem item = getTitleAction();
        if (item instanceof TitleBarTextItem) {
            View titleView = item.getView();
            if (titleView instanceof TextView) {
                TextView textView = (TextView)titleView;
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                // The cast assumes the title view sits in a RelativeLayout; any other layout
                // params type would throw here.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
                if (null != params) {
                    params.leftMargin = 0;
                    // With full width and no left margin, the left gravity places the text at the
                    // bar's left edge.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
