package com.global.seller.center.container.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.widget.EditText;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

public class ContainerWVUCWebChromeClient extends WVUCWebChromeClient {

    private static final String TAG = "ContainerWVUCWebChromeClient";
    
    /**
     * Both labels are chosen once, when the class loads, from the library's China check, so a
     * later locale change is not picked up.
     */
    private static final String confirmLabel = EnvUtil.isCN() ? "确定" : "OK";
    private static final String cancelLabel = EnvUtil.isCN() ? "取消" : "Cancel";

    private ContainerTitleBar titleBar;
    
    public ContainerWVUCWebChromeClient(ContainerTitleBar titleBar) {
        super();
        this.titleBar = titleBar;
    }
    
    /**
     * Returning true tells the web view that this client handled the alert, so no default dialog
     * appears.
     */
    @Override
    public boolean onJsAlert(WebView view, final String url,
                             final String message, final JsResult result) {
        if (view.isDestroied()) {
            TaoLog.e(TAG, "cannot call [onJsAlert], for webview has been destroyed");
            return true;
        }

        Context context = ((WVUCWebView) view)._getContext();
        // A dialog cannot be shown over a finishing Activity, so the alert is confirmed at once to
        // let the page's script go on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }

        // qap:// 消息直接确认，不弹出对话框
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        // The alert has only a positive button. Back press calls cancel, and outside touches are
        // blocked below, so the alert ends through one of those two paths.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            Uri uri = Uri.parse(url);

            builder.setMessage(message).setPositiveButton(
                    confirmLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e(TAG, e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        if (view.isDestroied()) {
            TaoLog.e(TAG, "cannot call [onJsConfirm], for webview has been destroyed");
            return true;
        }

        Context context = ((WVUCWebView) view)._getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }

        // qap:// 消息直接确认，不弹出对话框
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            Uri uri = Uri.parse(url);
            // The positive button maps to result.confirm. The cancel label sits on the neutral
            // button, and both it and a back press map to result.cancel, so the page's confirm()
            // sees false.
            builder.setMessage(message).setPositiveButton(
                    confirmLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNeutralButton(cancelLabel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e(TAG, e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        if (view.isDestroied()) {
            TaoLog.e(TAG, "cannot call [onJsPrompt], for webview has been destroyed");
            return true;
        }

        Context context = ((WVUCWebView) view)._getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }

        // 如果是从client来的prompt,则同步方法会被调用,不再向下传递
        if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
            WVJsBridge.getInstance().callMethod((IWVWebView) view, message);
            result.confirm("");
            return true;
        }

        // qap:// 消息直接确认，不弹出对话框
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            final EditText input = new EditText(view.getContext());
            input.setText(defaultValue);
            Uri uri = Uri.parse(url);
            AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setView(input)
                    .setMessage(message)
                    .setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The typed text becomes the prompt's return value. The negative
                            // button and a back press both cancel, which the page sees as null.
                            result.confirm(input.getText().toString());
                        }
                    }).setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e(TAG, e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // Events for a missing or destroyed web view are dropped before they reach the superclass.
        if (view == null || view.isDestroied()) {
            return;
        }
        super.onProgressChanged(view, newProgress);
        // This fires on every progress report at or above 90, so one load can send message 401
        // several times, for example at 90, 95 and 100.
        if (newProgress >= 90) {
            ((WVUCWebView)view).onMessage(401, null);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles that the library's isCommonUrl check accepts are not shown, so the bar keeps its
        // previous title. A null titleBar skips the update.
        if (!WVUrlUtil.isCommonUrl(title)) {
            if (titleBar != null) {
                titleBar.setTitle(title);
            }
        }
    }
}
