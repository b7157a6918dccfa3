/*
 * Title bar for the web container page. It shows the page title, hides or shows itself, and adds
 * right-side buttons that post named events into the page's JavaScript. Buttons are keyed by
 * action name. Clicks do nothing until setWebView has given the bar a web view.
 */
package com.global.seller.center.container.h5;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import shared.seller.common.base.ui.titlebar.TitleBarAction;
import shared.seller.common.base.ui.titlebar.TitleBarButton;

import java.util.HashMap;
import java.util.Map;

public class ContainerTitleBar extends LazadaTitleBar {

    /**
     * Buttons already added, keyed by action name. A second addButton with the same name is
     * ignored, even when its event name differs.
     */
    private Map<String, TitleBarAction> mActions = new HashMap<>();

    private WVUCWebView mWebView;

    public ContainerTitleBar(Context context) {
        this(context, null);
    }

    public ContainerTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setWebView(WVUCWebView webView) {
        this.mWebView = webView;
    }

    /**
     * true sets GONE, so the bar takes no layout space; false sets VISIBLE.
     */
    public void gone(boolean hidden) {
        if (hidden) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    public void addButton(String actionName, final String eventName) {
        TitleBarAction action = mActions.get(actionName);
        if (action == null) {
            TitleBarButton btn = new TitleBarButton(actionName, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is sent only when a web view has been set and the button's context
                    // is an Activity; otherwise the click is dropped.
                    if (null != mWebView && v.getContext() instanceof Activity) {
                        WVStandardEventCenter.postNotificationToJS(mWebView, eventName, null);
                    }
                }
            });
            mActions.put(actionName, btn);
            addRightAction(btn);
        }
    }
}
