/*
 * Title bar that, on API 19 and above, reserves the status bar height as top padding and sets its
 * own height to that plus the standard title bar height. On older versions it clears all padding.
 * Its add overrides only forward to the parent.
 */
package com.global.seller.center.globalui.titlebar;

import app.titlebar.TitleBarItem;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class TitleBar extends CoTitleBar {
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Side and bottom padding are set to zero. For example, a 48px status bar and a 112px
        // title dimen give top padding of 48 and a height of 160.
        if (isGeKitkat()) {
            int statusHeight = DensityUtil.getStatusBarHeight(this.getContext());
            setPadding(0, statusHeight, 0, 0);
            statusHeight += getContext().getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight));
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

    public static boolean isGeKitkat() {
        return Build.VERSION.SDK_INT >= 19/* Build.VERSION_CODES.KITKAT*/;
    }

    /**
     * Forwards unchanged, so weight, color and panel placement come from the parent.
     */
    @Override
    public void addCenterAction(TitleBarItem action) {
        super.addCenterAction(action);
    }

    @Override
    public void addRightAction(TitleBarItem action) {
        super.addRightAction(action);
    }
}
