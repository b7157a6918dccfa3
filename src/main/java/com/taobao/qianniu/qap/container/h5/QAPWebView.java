package com.taobao.qianniu.qap.container.h5;

import android.content.Context;

import android.taobao.windvane.webview.WVWebView;

/** The plugin pages' web view on the system kernel. */
public class QAPWebView extends WVWebView {

    public QAPWebView(Context context) {
        super(context);
    }
}
