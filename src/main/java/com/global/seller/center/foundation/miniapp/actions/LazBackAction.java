/*
 * A back button for the title bar. The b method creates a 30 dp square ImageView once, with a 10
 * dp left margin and the grey back icon, and returns that same view on later calls. The g method
 * shows the white icon for a dark style and the grey icon otherwise. The show, hide and listener
 * methods only take effect after b has created the icon.
 */
package com.global.seller.center.foundation.miniapp.actions;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import utils.CommonUtils;

import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.shop.sellercenter.R;

import titlebar.TitleBarAction;

public class LazBackAction extends TitleBarAction implements IBackableAction {
    public ImageView backIcon;

    @Override
    public View b(Context context) {
        if (backIcon == null) {
            backIcon = new ImageView(context);
            int height = CommonUtils.dpToPx(context, 30);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    height,
                    height);
            params.setMargins(CommonUtils.dpToPx(context, 10), 0, 0, 0);
            backIcon.setLayoutParams(params);
            backIcon.setImageResource(R.drawable.mini_app_back_grey_icon);
        }
        return backIcon;
    }


    @Override
    public void g(String theme) {
        if (backIcon != null) {
            if (isDarkStyle(theme)) {
                backIcon.setImageResource(R.drawable.mini_app_back_white_icon);
            } else {
                backIcon.setImageResource(R.drawable.mini_app_back_grey_icon);
            }
        }
    }

    @Override
    public boolean hideBackAction() {
        if (backIcon != null) {
            backIcon.setVisibility(View.GONE);
        }
        // Reports true even when no icon exists, whereas showBackAction returns false in that
        // case.
        return true;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onBackClickListener) {
        if (backIcon != null) {
            backIcon.setOnClickListener(onBackClickListener);
        }
    }

    @Override
    public boolean showBackAction() {
        if (backIcon != null) {
            backIcon.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
