/*
 * Renders an error screen for a mini app and wires its single button from an ErrorInfo. getView
 * must run first, because it inflates the layout once, records the context and looks up the title,
 * image and button. showError then fills in the title and button text, falling back to string
 * resources, and calls bindActions. bindActions either installs the default restart behaviour or
 * chooses an action by buttonUrl. Embedded apps are never restarted or exited directly; a
 * MessageCenter message is sent for them instead.
 */
package com.global.seller.center.foundation.miniapp.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.shop.sellercenter.R;

import messaging.MessageCenter;
import titlebar.TitleBarAction;

public class ErrorPageView extends TitleBarAction {

    //上下文对象
    public Context context;
    //根View
    public View rootView;
    //错误标题
    public TextView errorTitleView;
    //错误提示图Logo
    public ImageView errorImageView;
    //按钮
    public Button retryButton;
    //小程序错误对象
    public ErrorInfo errorInfo;


    @Override
    public View getView(Context context) {
        this.context = context;
        // The root view is reused across calls, but the context and the child view lookups below
        // are refreshed on each call.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.laz_garbero_error_view, null);
            rootView.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }
        errorTitleView = rootView.findViewById(R.id.tvErrorTitle);
        errorImageView = rootView.findViewById(R.id.ivError);
        retryButton = rootView.findViewById(R.id.btnRetry);
        return rootView;
    }

    /**
     * 错误接管默认点击事件(点击按钮默认重启小程序)
     */
    public final void bindDefaultAction(final Page page, final ErrorInfo errorInfo) {
        errorImageView.setImageResource(R.drawable.ic_error_tips1);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked before any action, so every tap is reported even when the
                // restart path then disables the button.
                MiniAppTracker.VelreRiaTrack.trackRetry(page.getApp(), errorInfo);
                // 判断是否是插件的小程序或者普通的小程序
                if (!page.getApp().isEmbedApp()) {
                    page.getApp().restart();
                    // Further taps are blocked once a restart is requested; the embedded branch
                    // leaves the button clickable.
                    retryButton.setClickable(false);
                } else {
                    MessageCenter.getInstance().sendMessage("update errormessge", 16781314, -1, "nothing", null);
                }

            }
        });
    }


    /**
     * 错误接管自定义按钮
     */
    public final void bindActions(final ErrorInfo errorInfo, final Page page) {
        // 当按钮文案或按钮地址为空的时候，使用默认的错误图和点击事件
        if (TextUtils.isEmpty(errorInfo.buttonText) || TextUtils.isEmpty(errorInfo.buttonUrl)) {
            // A custom button needs both a label and a target. If either is missing, the default
            // image and restart action are used, even when a label was set.
            bindDefaultAction(page, errorInfo);
            return;
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniAppTracker.VelreRiaTrack.trackRetry(page.getApp(), errorInfo);
                // 当按钮地址为retry的时候，执行应用的重启
                if ("retry".equals(errorInfo.buttonUrl)) {
                    if (!page.getApp().isEmbedApp()) {
                        page.getApp().restart();
                        retryButton.setClickable(false);
                    } else {
                        MessageCenter.getInstance().sendMessage("update errormessge", 16781314, -1, "nothing", null);
                    }
                } else if ("close".equals(errorInfo.buttonUrl)) {
                    // 判断是否是嵌入的小程序
                    if (!page.getApp().isEmbedApp()) {
                        page.getApp().exit();
                    } else {
                        // The close path sends a different message code from the retry path.
                        MessageCenter.getInstance().sendMessage("update errormessge", 16781313, -1, "nothing", null);
                    }

                } else {
                    // 如果既不是重试也不是关闭，就跳转到按钮执行的地址
                    Dragon.navigation(context, errorInfo.buttonUrl).start();
                }
            }
        });
        // 当logo为空的时候，设置默认的logo
        if (TextUtils.isEmpty(errorInfo.errorLogo)) {
            errorImageView.setImageResource(R.drawable.ic_error_tips1);
        } else {
            IImageProxy.ImageOptions2 options2 = new IImageProxy.ImageOptions2();
            options2.width = 1;
            // The logo loads asynchronously, and a null result leaves the current image untouched.
            // Unlike the empty-logo branch, this branch sets no default image first.
            RVProxy.get(IImageProxy.class).loadImage(errorInfo.errorLogo, options2, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable == null) {
                        return;
                    }
                    errorImageView.setImageDrawable(drawable);
                }
            });
        }

    }


    public void showError(ErrorInfo errorInfo, boolean isChangeBar, final Page page) {
        if (TextUtils.isEmpty(errorInfo.errorMsg)) {
            // An empty or null errorMsg shows the default title string; otherwise the message is
            // shown as given.
            errorTitleView.setText(context.getResources().getString(R.string.error_pagr_default_title));
        } else {
            errorTitleView.setText(errorInfo.errorMsg);
        }
        if (TextUtils.isEmpty(errorInfo.buttonText)) {
            retryButton.setText(context.getResources().getString(R.string.error_page_default_btntext));
        } else {
            retryButton.setText(errorInfo.buttonText);
        }
        bindActions(errorInfo, page);
        // The field is stored only after binding; the click listeners use the errorInfo argument
        // captured here, not this field.
        this.errorInfo = errorInfo;

    }
}
