/*
 * Sets up the title bar, loading view and title-bar adapter for each mini-app page. attachPage
 * adds a back button to pages that are not the home page and have nothing to go back to. That
 * button either exits the app or returns to its home page, depending on the back-mode start param.
 * getLoadingView makes the loading screen absorb taps and clamps its text to one ellipsized line.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;
import com.global.seller.center.foundation.miniapp.actions.LazBackAction;
import com.global.seller.center.foundation.miniapp.widget.LazTitleView;

import startparams.StartParamKeys;
import garbero.titlebar.TitleBarAdapter;
import app.util3.CommonUtils2;

public class LazPageLoadProxyImpl extends PageLoadProxyImpl {

    @Override
    public ITitleBar attachPage(ITitleBar itb, Page page) {
        // The page is attached before any actions are added, so the title bar already knows its
        // page when the back action is inserted.
        itb.attachPage(page);
        if (!page.isHomePage() && !page.canGoback()) {
            LazBackAction titleBarAction = new LazBackAction();
            // Casts the title bar's content view to LazTitleView, so every title bar passed here
            // must use that view.
            LazTitleView titleView = ((LazTitleView) itb.getContentView());
            // Index 0 puts the back action first among the left actions.
            titleView.addLeftAction(titleBarAction, 0);
            titleBarAction.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("back".equalsIgnoreCase(page.getApp().getStartParams()
                            .getString(StartParamKeys.KEY_BACK_MODE))) {
                        page.getApp().exit();
                    } else {
                        page.getApp().popToHome();
                    }
                    CommonUtils2.trackButtonHit(page, "MiniappIconNav",
                            new Pair<>("miniapp_object_type", page.isHomePage() ? "index" : "subpage"));
                }
            });
        }
        if ("true".equalsIgnoreCase(page.getApp().getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {
            itb.hideTitleBar(NavigatorBarAnimType.NULL);
        }
        return itb;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        ILoadingView loadingView = super.getLoadingView(context, page);
        ViewGroup rootView = (ViewGroup) loadingView.getContentView();
        // Making the root clickable with a do-nothing listener consumes taps on the loading
        // screen, so they do not reach views underneath.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loding 页面不点击
            }
        });
        ViewGroup rootLayout = (ViewGroup) rootView.getChildAt(0);
        if (rootLayout != null) {
            // Assumes the second child of the first layout is the loading text, so a different
            // layout order would break this cast.
            TextView textView = (TextView) rootLayout.getChildAt(1);
            if (textView != null) {
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        return loadingView;
    }

    /**
     * Returns a new TitleBarAdapter on each call, and the app argument is not used.
     */
    @Override
    public ITitleBar getTitleBar(Context context, VelreRia app) {
        return new TitleBarAdapter(context);
    }
}
