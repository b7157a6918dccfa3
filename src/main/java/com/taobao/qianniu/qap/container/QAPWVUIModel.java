/*
 * Overrides the WindVane UI model's error page: if no error view is set, it builds a WebErrorView
 * from the constructor's context, then raises the view above its siblings and makes it visible.
 */
package com.taobao.qianniu.qap.container;

import android.content.Context;
import android.taobao.windvane.view.WebErrorView;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

/**
 * @Description 自定义wvuimodel。
 * 主要包括errorview等
 */

public class QAPWVUIModel extends WVUIModel {

    private Context context;

    public QAPWVUIModel(Context context, View v) {
        super(context, v);
        this.context = context;
    }

    @Override
    public View getErrorView() {
        return super.getErrorView();
    }

    @Override
    public void loadErrorPage() {
        // When an error view already exists, it is set again unchanged rather than replaced.
        if (getErrorView() == null) {
            setErrorView(new WebErrorView(context));
        } else {
            setErrorView(getErrorView());
        }
        getErrorView().bringToFront();

        if (getErrorView().getVisibility() != View.VISIBLE) {
            getErrorView().setVisibility(View.VISIBLE);
        }
    }
}
