package com.global.seller.center.container.h5.uc;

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

import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.ui.ContainerTitleBar;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebView;

/**
 * 我们自定义LazadaUCWebChromeClient,截取一些特殊的代码实现
 */
public class LazadaUCWebChromeClient extends WVUCWebChromeClient implements IBaseWebChromeClient {

    /**
     * The title bar is kept until onDestroy clears it.
     */
    public LazadaUCWebChromeClient(ContainerTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public ContainerTitleBar titleBar;

    /**
     * Button labels are chosen once, when the class loads, from EnvUtil.isCN().
     */
    public static final String positiveText = EnvUtil.isCN() ? "确定" : "OK" ;
    public static final String negativeText = EnvUtil.isCN() ? "取消" : "Cancel" ;

    @Override
    public void onDestroy() {
        // After this, onReceivedTitle no longer sets any title.
        titleBar = null;
    }

    @Override
    public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult result) {
        // A destroyed view returns true without confirming or cancelling the result.
        if (webView.isDestroied()) {
            TaoLog.e("ContainerWVUCWebChromeClient", "cannot call [onJsAlert], for webview has been destroyed");
            return true;
        }
        // _getContext gives the hosting context so a finishing activity can be detected. In that
        // case the call is confirmed and no dialog is shown.
        Context context = ((WVUCWebView) webView)._getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(webView.getContext());
            // The parsed value is unused. A null url makes Uri.parse throw, and the catch turns
            // that into a confirm.
            Uri.parse(url);

            // OK confirms and dismissing with back cancels. Touching outside is turned off, so
            // these are the only two ways to close the dialog.
            alertDialog.setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            AlertDialog dlg = alertDialog.create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();

        } catch (Throwable throwable) {
            TaoLog.e("ContainerWVUCWebChromeClient", throwable.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(final WebView webView, final String url, final String message, final JsResult result) {
        if (webView.isDestroied()) {
            TaoLog.e("ContainerWVUCWebChromeClient", "cannot call [onJsConfirm], for webview has been destroyed");
            return true;
        }
        Context context = ((WVUCWebView) webView)._getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(webView.getContext());
            Uri.parse(url);

            // Cancel is placed on the neutral button rather than the negative one, and it cancels
            // just as dismissing with back does.
            alertDialog.setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNeutralButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            AlertDialog dlg = alertDialog.create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();

        } catch (Throwable throwable) {
            TaoLog.e("ContainerWVUCWebChromeClient", throwable.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(final WebView webView, final String url, final String message, final String defaultValue, final JsPromptResult result) {
        if (webView.isDestroied()) {
            TaoLog.e("ContainerWVUCWebChromeClient", "cannot call [onJsPrompt], for webview has been destroyed");
            return true;
        }
        Context context = ((WVUCWebView) webView)._getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }

        // WVJsBridge message flag
        if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
            WVJsBridge.getInstance().callMethod((IWVWebView) webView, message);
            result.confirm("");
            return true;
        }

        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            // The field starts with the page's default value, and OK returns whatever text it
            // holds at that moment.
            final EditText et = new EditText(webView.getContext());
            et.setText(defaultValue);
            Uri.parse(url);

            AlertDialog dlg = new AlertDialog.Builder(webView.getContext()).setView(et).setMessage(
                    message).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(et.getText().toString());
                }
            }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            }).create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        } catch (Throwable throwable) {
            TaoLog.e("ContainerWVUCWebChromeClient", throwable.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
        // Message 401 is sent at 90 and on every later progress update up to 100, so it can arrive
        // several times per page.
        if (i >= 90) {
            ((WVUCWebView) webView).onMessage(401, null);
        }
    }

    /**
     * update webview title
     * @param webView Current webview
     * @param title Webpage title
     */
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // Titles that WVUrlUtil.isCommonUrl accepts are not shown, and nothing is set once
        // onDestroy has run.
        if (!WVUrlUtil.isCommonUrl(title) && titleBar != null) {
            titleBar.setTitle(title);
        }
    }
}
