/*
 * A TitleBar whose setTitle, after setting the text, centres the title TextView across the whole
 * bar width instead of leaving it offset by a left margin.
 */
package com.sc.lazada.addproduct;

import app.titlebar.TitleBarItem;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.globalui.titlebar.TitleBar;


public class GravityCenterTitleBar extends TitleBar
{
    public GravityCenterTitleBar(Context context)
    {
        super(context);
    }

    public GravityCenterTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GravityCenterTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adjusts the title only when the title action is a TitleBarAction whose view is a TextView.
     * Clearing the left margin and matching the parent width make Gravity.CENTER centre the text
     * across the full bar. The layout params are cast to RelativeLayout, so the title must sit in
     * a RelativeLayout.
     */
    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        TitleBarItem mTitleAction = getTitleAction();
        if (mTitleAction instanceof TitleBarAction)
        {
            View view = mTitleAction.getView();
            if (view instanceof TextView)
            {
                TextView textView = (TextView)view;
                textView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }
}
