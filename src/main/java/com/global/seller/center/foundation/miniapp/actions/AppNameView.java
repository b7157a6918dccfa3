/*
 * Shows the mini app's name as a single-line title bar label that is cut off with an ellipsis, and
 * reports taps on it to the app. attachPage keeps a weak reference to the page's app. getView
 * builds the label once and wires the tap handler. setName and setStyle only affect the label
 * after getView has created it. A tap sends a "titleClick" global event to the app that attachPage
 * captured.
 */
package com.global.seller.center.foundation.miniapp.actions;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

import titlebar.TitleBarAction;

public class AppNameView extends TitleBarAction implements IAppNameAction {

    public AppCompatTextView nameView;
    /**
     * This is a weak reference, so this action does not keep the app reachable; once the reference
     * is cleared, taps are ignored.
     */
    public WeakReference<VelreRia> appRef;
    @Override
    public void setAppNameVisible(int visible) {
    }

    @Override
    public void attachPage(Page page) {
        super.attachPage(page);
        if(page != null && page.getApp() != null){
            // The reference is replaced only when the page has an app, so a null page or app keeps
            // the earlier reference.
            appRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public View getView(Context context) {
        // The label is inflated once; later calls return the same label even when given a
        // different context.
        if (nameView == null) {
            nameView = (AppCompatTextView) LayoutInflater.from(context).inflate(R.layout.laz_left_name, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(params);
            nameView.setLines(1);
            nameView.setMaxLines(1);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setTextColor(context.getResources().getColor(android.R.color.white));
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(appRef != null && appRef.get() != null) {
                        // The event carries no payload. Nothing happens if attachPage never ran or
                        // the app has been collected.
                        appRef.get().sendGlobalEvent("titleClick",null);
                    }
                }
            });
        }
        return nameView;
    }

    @Override
    public void setName(String s) {
        if (nameView != null)
            nameView.setText(s);
    }

    @Override
    public void setStyle(String colorStr) {
        // A light color gets black text and any other color gets white text. Before getView this
        // call does nothing.
        if (nameView != null)
            nameView.setTextColor(isLightColor(colorStr)?Color.BLACK:Color.WHITE);
    }

    @Override
    public long getTitleColor() {
        return nameView.getCurrentTextColor();
    }

    @Override
    public void resetWith(boolean b) {

    }
}
