package com.taobao.qianniu.qap.container.h5;

import android.content.Context;

import android.taobao.windvane.extra.uc.WVUCWebView;

/** The plugin pages' web view on the UC kernel. */
public class QAPUCWebView extends WVUCWebView {

    public QAPUCWebView(Context context) {
        super(context);
    }
}
