/*
 * Builds a back button for the title bar: a rounded, bordered frame holding a centred arrow icon,
 * whose border and icon switch between dark and light drawables by theme. getView must run before
 * setStyle or setOnBackClickListener have any effect, since both do nothing while the views are
 * null. Its show and hide requests return false and change nothing.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.shop.sellercenter.R;

import app.util3.CommonUtils2;
import titlebar.TitleBarAction;

public class BackAction extends TitleBarAction implements IBackableAction {
    public ImageView backIcon;
    public FrameLayout container;
    @Override
    public View getView(Context context) {
        // The views are built once and the same container is returned on later calls. The frame is
        // a 27dp square with a 9dp left margin, and the icon is 20 by 17dp, centred inside it.
        if (container == null) {
            container = new FrameLayout(context);
            int borderDimen = CommonUtils2.dpToPx(context, 27);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(borderDimen, borderDimen);
            layoutParams.setMargins(CommonUtils2.dpToPx(context, 9), 0, 0, 0);
            container.setLayoutParams(layoutParams);
            container.setBackgroundResource(R.drawable.garbero_round_border_back);
            int imageWidth = CommonUtils2.dpToPx(context, 20);
            int imageHeight = CommonUtils2.dpToPx(context, 17);
            backIcon = new ImageView(context);
            backIcon.setContentDescription("返回");
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
            imageParams.gravity = Gravity.CENTER;
            container.addView(backIcon, imageParams);
            backIcon.setImageResource(R.drawable.garbero_miniapp_bar_return_light);
        }
        return container;
    }

    @Override
    public void setStyle(String theme) {
        // backIcon and container are created together in getView, so checking one guards both.
        // isDarkStyle is evaluated separately for each drawable.
        if(backIcon != null){
            container.setBackgroundResource(isDarkStyle(theme) ? R.drawable.garbero_round_border_back_dark : R.drawable.garbero_round_border_back);
            backIcon.setImageResource(isDarkStyle(theme) ?
                    R.drawable.garbero_miniapp_bar_return_dark : R.drawable.garbero_miniapp_bar_return_light);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        // A listener passed before getView has run is dropped, not stored for later.
        if(this.container == null){
            return;
        }
        container.setOnClickListener(onClickListener);
    }

    @Override
    public boolean showBackAction() {
        return false;
    }

    @Override
    public boolean hideBackAction() {
        return false;
    }
}
