/*
 * Title bar for an H5 container that adds right-side text buttons which, when tapped, post a named
 * event to the attached web view's JavaScript through WindVane's standard event center. Buttons
 * are kept in a map keyed by their text, and a tap does nothing until setWebView has supplied a
 * view. The back-handling flag is stored together with the back listener so callers can later ask
 * whether the page handles back itself.
 */
package com.global.seller.center.container.h5.ui;

import app.titlebar.TitleBarItem;
import app.titlebar.TitleBarTextItem;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.global.seller.center.container.h5.IBaseWebView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ContainerTitleBar extends LazadaTitleBar {
    /**
     * Keyed by button text, so a second addButton with the same text is ignored, even if it names
     * a different event.
     */
    private Map<String, TitleBarItem> mActions = new HashMap<>();
    private IBaseWebView mWebView;
    private boolean mBackControlByH5 = false;

    public ContainerTitleBar(Context context) {
        this(context, null);
    }

    public ContainerTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addButton(String text, final String eventName) {
        TitleBarItem item = mActions.get(text);
        if (item == null) {
            item = new TitleBarTextItem(text, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is dropped when no web view has been set yet or the button's context
                    // is not an Activity.
                    if (mWebView != null && v.getContext() instanceof Activity) {
                        WVStandardEventCenter.postNotificationToJS(mWebView, eventName, null);
                    }
                }
            });
            mActions.put(text, item);
            addRightAction(item);
        }
    }

    public void gone(boolean gone) {
        setVisibility(gone ? GONE : VISIBLE);
    }

    public boolean isBackControlByH5() {
        return mBackControlByH5;
    }

    /**
     * Records whether the page handles back, as isBackControlByH5 reports, then hands the listener
     * to the base bar.
     */
    public void setBackActionListener(boolean backControlByH5, OnClickListener listener) {
        this.mBackControlByH5 = backControlByH5;
        super.setBackActionListener(listener);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    public void setWebView(IBaseWebView webView) {
        mWebView = webView;
    }
}
