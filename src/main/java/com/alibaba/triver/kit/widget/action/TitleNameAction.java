/*
 * Shows the app name as a single-line title-bar label, white by default, and sends a titleClick
 * global event to the bound app when tapped. bindPage must have run with a page that has an app
 * for a tap to send anything. setName and updateTitleColor take effect only once createView has
 * built the label.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util3.CommonUtils2;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;

import java.lang.ref.WeakReference;

import titlebar.TitleBarAction;

public class TitleNameAction extends TitleBarAction implements IAppNameAction {
    private TextView appNameView;
    /**
     * A weak reference, so the label does not keep the app reachable; a tap after the app has been
     * collected sends nothing.
     */
    private WeakReference<VelreRia> velreRiaRef;

    @Override
    public void bindPage(Page page) {
        super.bindPage(page);
        if (null != page && null != page.getApp()) {
            // A page without an app leaves any earlier reference in place.
            velreRiaRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public View createView(final Context context) {
        if (appNameView == null) {
            appNameView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            appNameView.setLayoutParams(layoutParams);
            appNameView.setPadding(CommonUtils2.dpToPx(context, 9), 0, 0, 0);
            appNameView.setLines(1);
            appNameView.setMaxLines(1);
            // The name is limited to one line of at most 24 ems and cut with an ellipsis at the
            // end.
            appNameView.setMaxEms(24);
            appNameView.setEllipsize(TextUtils.TruncateAt.END);
            appNameView.setTextColor(context.getResources().getColor(android.R.color.white));
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            appNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != velreRiaRef && velreRiaRef.get() != null) {
                        velreRiaRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }
        return appNameView;
    }

    /**
     * Visibility requests are ignored; the body is empty.
     */
    @Override
    public void setAppNameVisible(int visible) {

    }

    @Override
    public void setName(String name) {
        if (appNameView != null) {
            appNameView.setText(name);
        }
    }

    @Override
    public void updateTitleColor(String color) {
        if (appNameView != null) {
            // A color that isLightColor judges light gets black text; any other color gets white.
            appNameView.setTextColor(isLightColor(color) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void resetWith(boolean isLightColor) {

    }

    @Override
    public long getTitleColor() {
        // Returns the current text color as an int widened to long; the label must already exist,
        // so createView has to run first.
        return appNameView.getCurrentTextColor();
    }
}
