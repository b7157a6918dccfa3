package com.global.seller.center.container.h5.def;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.global.seller.center.container.h5.IBaseWebChromeClient;
import com.global.seller.center.container.h5.ui.ContainerTitleBar;

import app.context.AppContext2;
import permission.PermissionRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 Alert 弹窗
 */
public class LazadaWebChromeClient extends WVWebChromeClient implements IBaseWebChromeClient {
    /**
     * Button labels follow EnvUtil: Chinese when it reports CN, English otherwise, fixed once at
     * class load.
     */
    private static final String KEY_CONFIRM = EnvUtil.isCN() ? "确定" : "OK";
    private static final String KEY_CANCEL = EnvUtil.isCN() ? "取消" : "Cancel";

    /**
     * Cleared in onDestroy, which is why onReceivedTitle checks it for null.
     */
    private ContainerTitleBar mTitleBar;

    public LazadaWebChromeClient(ContainerTitleBar titleBar) {
        mTitleBar = titleBar;
    }

    @Override
    public void onDestroy() {
        mTitleBar = null;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Context context = view.getContext();
        // A finishing activity cannot show a dialog, so the alert is confirmed at once to release
        // the page.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            Uri.parse(url);
            builder.setMessage(message)
                    .setPositiveButton(KEY_CONFIRM, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Back-key dismissal cancels, and touching outside is disabled, so the dialog ends
            // only through its button or the back key.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface DialogInterface) {
                    result.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e("ContainerWebChromeClient", e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            Uri.parse(url);
            builder.setMessage(message)
                    .setPositiveButton(KEY_CONFIRM, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    }).setNeutralButton(KEY_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    result.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface DialogInterface) {
                    result.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e("ContainerWebChromeClient", e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              final JsPromptResult result) {
        Context context = view.getContext();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.confirm();
            return true;
        }
        // A prompt with default value wv_hybrid: carries a bridge call: the message is dispatched
        // through WVJsBridge and an empty string is returned instead of showing a dialog.
        if (defaultValue != null && defaultValue.equals("wv_hybrid:")) {
            WVJsBridge.getInstance().callMethod((IWVWebView) view, message);
            result.confirm("");
            return true;
        }
        if (!TextUtils.isEmpty(message) && message.startsWith("qap://")) {
            result.confirm();
            return true;
        }

        try {
            // Prefilled with the page's default value; the typed text is what confirm hands back
            // to the page.
            final EditText editText = new EditText(view.getContext());
            editText.setText(defaultValue);
            Uri.parse(url);

            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setView(editText)
                    .setMessage(message)
                    .setPositiveButton(KEY_CONFIRM, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // 将输入内容返回给页面
                            result.confirm(editText.getText().toString());
                        }
                    })
                    .setNegativeButton(KEY_CANCEL, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface arg0) {
                            result.cancel();

                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable e) {
            TaoLog.e("ContainerWebChromeClient", e.getMessage());
            result.confirm();
        }
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Each requested web resource maps to an Android permission: video capture to CAMERA,
        // audio capture to RECORD_AUDIO; any other resource is left out of the grant. With nothing
        // mappable the request is denied. Example: a request for video capture plus MIDI asks only
        // for CAMERA and, once allowed, grants only video capture.
        String[] resources = request.getResources();
        if (resources == null || resources.length == 0) {
            request.deny();
            return;
        }

        final PermissionRequest permissionRequest = request;
        List<String> permissions = new ArrayList<>();
        final List<String> grantedResources = new ArrayList<>();

        for (String res: resources) {
            if (android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(res)) {
                permissions.add(Manifest.permission.CAMERA);
                grantedResources.add(res);
            } else if (android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(res)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
                grantedResources.add(res);
            }
        }
        if (grantedResources.isEmpty()) {
            request.deny();
            return;
        }
        // The runtime request uses the app context; on grant only the mapped resources are
        // granted, and on denial the whole request is denied.
        PermissionRequest2.request(AppContext2.getContext(),
                permissions.toArray(new String[0])).onGranted(new Runnable() {
            @Override
            public void run() {
                permissionRequest.grant(grantedResources.toArray(new String[0]));
            }
        }).onDenied(new Runnable() {
            @Override
            public void run() {
                permissionRequest.deny();
            }
        }).start();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles that WVUrlUtil treats as a common URL are skipped, so an address reported as a
        // title is not shown.
        if (!WVUrlUtil.isCommonUrl(title)) {
            if (mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }
    }
}
