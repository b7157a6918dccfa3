/*
 * Supplies page-level UI: title bars matched to the app's frame type, the default title bar
 * height, an error view and a circular-progress loading view. getTitleBar and attachPage share one
 * mapping: tool gives HomeTitleBar, pub gives GarbeRoTitleBar and pri gives PageTitleBar. Because
 * of this, for tool, pub and pri apps a bar created by getTitleBar is kept as it is when
 * attachPage receives a page of the same app.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.ErrorPageAction;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.component.TBCircularProgress;

import oss.AliyunOssFileManager;

import app.util3.CommonUtils2;

import app.titlebar2.PageTitleBar;
import app.titlebar2.GarbeRoTitleBar;
import app.titlebar2.HomeTitleBar;

@Keep
public class PageLoadProxyImpl implements IPageLoadProxy {

    @Override
    public ITitleBar attachPage(ITitleBar titleBar, Page page) {
        // The given bar is kept when its class already matches the frame type: pub uses
        // GarbeRoTitleBar, tool uses HomeTitleBar, pri uses PageTitleBar.
        if ((FrameType.isPub(page.getApp().getAppFrameType()) && titleBar instanceof GarbeRoTitleBar)
            || (FrameType.isTool(page.getApp().getAppFrameType()) && titleBar instanceof HomeTitleBar)
            || (FrameType.isPri(page.getApp().getAppFrameType()) && titleBar instanceof PageTitleBar)) {
            titleBar.attachPage(page);
            return titleBar;
        }
        // Otherwise the old bar is hidden first, and its content view is handed to a new bar of
        // the matching class, so the existing view stays in place. Frame types that are neither
        // tool nor pub get PageTitleBar here.
        ITitleBar newTitleBar;
        if (FrameType.isTool(page.getApp().getAppFrameType())) {
            titleBar.onHide();
            newTitleBar = new HomeTitleBar(titleBar.getContentView());
        } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
            titleBar.onHide();
            newTitleBar = new GarbeRoTitleBar(titleBar.getContentView());
        } else {
            titleBar.onHide();
            newTitleBar = new PageTitleBar(titleBar.getContentView());
        }
        newTitleBar.attachPage(page);
        return newTitleBar;
    }

    @Override
    public void detachPage() {
    }

    @Override
    public int getDefaultTitleBarHeight(Context context, VelreRia velreRia) {
        // The base height is the garbero_action_bar_height dimension, or 48 dp when context or
        // velreRia is null. Pri frames, and tool frames whose sub type is neither "14" nor "16",
        // use the _pri dimension instead.
        int nativeNavBarHeight = context != null && velreRia != null ? context.getResources().getDimensionPixelSize(R.dimen.garbero_action_bar_height) : AliyunOssFileManager.dp(48);
        if (velreRia != null) {
            if (FrameType.isPri(velreRia.getAppFrameType())) {
                nativeNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.garbero_action_bar_height_pri);
            }
            if (FrameType.isTool(velreRia.getAppFrameType()) && !"14".equals(velreRia.getAppSubType()) && !"16".equals(velreRia.getAppSubType())) {
                nativeNavBarHeight = context.getResources().getDimensionPixelSize(R.dimen.garbero_action_bar_height_pri);
            }
        }
        // On KitKat and later the status bar height is added, and when the system property
        // ro.miui.notch reads "1", 3 dp is taken off. For example, a 144 px base, a 72 px status
        // bar and density 3 give 144 + 72 - 9 = 207 px.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            nativeNavBarHeight += CommonUtils2.getStatusBarHeight(context);
            String notch = CommonUtils2.getSystemProperty("ro.miui.notch");
            if ("1".equals(notch)) {
                nativeNavBarHeight -= CommonUtils2.dpToPx(context, 3);
            }
        }
        return nativeNavBarHeight;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo error) {
        ErrorPageAction errorWidget = new ErrorPageAction();
        errorWidget.bindPage(page);
        View errorView = errorWidget.createView(context);
        // Matches AppLoadProxyImpl.getErrorView except that the error is shown with the flag
        // false.
        errorWidget.showError(error, false);
        return errorView;
    }

    @Override
    public ITitleBar getTitleBar(Context context, VelreRia velreRia) {
        // Unlike attachPage, this builds a new bar from the context, and the pub and other
        // branches also pass the app id.
        ITitleBar titleBar;
        if (FrameType.isTool(velreRia.getAppFrameType())) {
            titleBar = new HomeTitleBar(context);
        } else if (FrameType.isPub(velreRia.getAppFrameType())) {
            titleBar = new GarbeRoTitleBar(context, velreRia.getAppId());
        } else {
            titleBar = new PageTitleBar(context, velreRia.getAppId());
        }
        return titleBar;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        // A 100 by 100 dp progress indicator is centred in a container that fills its parent. The
        // returned ILoadingView exposes the container and forwards text updates to the indicator.
        final TBCircularProgress progress = new TBCircularProgress(context);
        final FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            CommonUtils2.dpToPx(context, 100), CommonUtils2.dpToPx(context, 100));
        layoutParams.gravity = Gravity.CENTER;
        progress.setLayoutParams(layoutParams);
        container.addView(progress);
        return new ILoadingView() {
            @Override
            public void update(String progressStr) {
                progress.setProgressText(progressStr);
            }

            @Override
            public View getContentView() {
                return container;
            }

            @Override
            public void setModal(boolean isModal) {
                // A clickable container consumes taps, so modal mode keeps touches from reaching
                // views underneath, and non-modal mode lets them through.
                if (isModal) {
                    container.setClickable(true);
                } else {
                    container.setClickable(false);
                }
            }
        };
    }
}
