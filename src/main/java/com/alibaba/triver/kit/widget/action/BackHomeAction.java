/*
 * Provides a title bar control that takes the mini app back to its home page, inflated once from a
 * layout and shown or hidden by toggling its visibility. attachPage must store a page before a
 * click for the click to navigate, but the click is tracked as a button hit either way. setStyle
 * applies the parent's styling first, then picks black text on a dark-style theme and white
 * otherwise, with a matching background.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.action.IHideableAction;
import com.shop.sellercenter.R;

import app.util3.CommonUtils2;

/**
 * PriBar Action: Back to Home Page Action
 *
 */
public class BackHomeAction extends PageTypeAction implements IHideableAction {
    public View rootView;
    public View backView;
    public TextView textView;
    public Page page;

    @Override
    public void attachPage(Page page) {
        super.attachPage(page);
        // The click handler reads this field at click time, so a page attached after getView still
        // takes effect.
        this.page = page;
    }

    @Override
    public View getView(Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.garbero_back_to_home, null);
            //设置布局的宽和高
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutParams);
            backView = rootView.findViewById(R.id.garbero_back_view);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //click to back home.
                    CommonUtils2.trackButtonHit(page, "Backhome", new Pair<String, String>("miniapp_object_type", "subpage"));
                    // Without an attached page the hit is still tracked, but no navigation
                    // happens.
                    if(page != null){
                        page.getApp().popToHome();
                    }
                }
            });
            textView = (TextView)rootView.findViewById(R.id.garbero_text);
        }
        return rootView;
    }

    @Override
    public void show() {
        if(rootView != null){
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if(rootView != null){
            // GONE removes the control from layout, so neighbouring title bar items take its
            // space. Both show and hide do nothing before getView.
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStyle(String theme) {
        super.setStyle(theme);
        if (textView != null) {
            textView.setTextColor(isDarkStyle(theme) ? Color.BLACK : Color.WHITE);
        }
        if (backView != null) {
            backView.setBackgroundResource(isDarkStyle(theme) ? R.drawable.garbero_round_horizon_border_more_dark : R.drawable.garbero_round_horizon_border_more);
        }
    }
}
