/*
 * Supplies a title-bar close button. createView builds a single image view, sized and padded in
 * dp, whose default click finishes the hosting Activity, and setOnCloseClickListener can replace
 * that handler afterwards.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util3.CommonUtils2;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.shop.sellercenter.R;

import titlebar.TitleBarAction;

public class CloseAction extends TitleBarAction implements ICloseableAction {
    private Page page;
    private ImageView closeView;

    @Override
    public void bindPage(Page page) {
        this.page = page;
        super.bindPage(page);
    }

    @Override
    public View createView(Context context) {
        // The view is built once and reused, so later calls return the same instance and ignore
        // the new context.
        if (closeView == null) {
            closeView = new ImageView(context);
            closeView.setContentDescription("关闭");
            closeView.setImageResource(R.drawable.garbero_loading_close);
            // A 42dp square with 16dp side padding and 5dp top and bottom padding leaves a 10dp by
            // 32dp area for the icon, plus a 12dp right margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils2.dpToPx(context, 42),
                    CommonUtils2.dpToPx(context, 42));
            layoutParams.setMargins(0, 0, CommonUtils2.dpToPx(context, 12), 0);
            closeView.setPadding(CommonUtils2.dpToPx(context, 16), CommonUtils2.dpToPx(context, 5),
                    CommonUtils2.dpToPx(context, 16), CommonUtils2.dpToPx(context, 5));
            closeView.setLayoutParams(layoutParams);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a context that is not an Activity, the default click does nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }

        return closeView;
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
        // Before createView has run there is no view, so a listener passed then is dropped, not
        // kept for later.
        if (closeView != null) {
            closeView.setOnClickListener(listener);
        }
    }
}
