/*
 * A title bar that makes room for the status bar in immersive mode and swaps its background with
 * the skin state. In immersive mode it pads its top by the status bar height and sets its height
 * to the status bar height plus the standard title bar height. While it is attached to a window it
 * is registered with SkinManager, and detaching unregisters it.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.qui.component.titlebar.CoTitleBar;

import skin.SkinCode;
import skin.SkinListener;
import skin.SkinManager;
import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import platform.seller.app.core.kit.ui.R;
import app.display.DisplayUtils;

public class TitleBar extends CoTitleBar {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (StatusBarUtils.isImmersive()) {
            int statusHeight = DisplayUtils.getStatusBarHeight(getContext());
            this.setPadding(0, statusHeight, 0, 0);

            int titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height);
            // For example, a 24 px status bar and a 48 px title bar give a 72 px tall bar with its
            // content pushed 24 px down.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight + titleBarHeight);
            setLayoutParams(params);

        } else {
            this.setPadding(0, 0, 0, 0);
        }
    }

    private SkinCode getSkinCode(){
        // The code is built from the view's hashCode, so register and unregister create equal keys
        // for the same instance without storing one.
        return new SkinCode(SkinCode.TYPE_HEADER, String.valueOf(hashCode()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps the manager from holding this
        // view while it is off screen.
        SkinManager.getInstance().register(getSkinCode(), new SkinListener() {
            @Override
            public void onEnable() {
                setBackgroundResource(R.drawable.header_immersion_bg_festival);
            }

            @Override
            public void onDisable() {
                setBackgroundResource(R.drawable.bg_title_bar);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.getInstance().unregister(getSkinCode());
    }
}
