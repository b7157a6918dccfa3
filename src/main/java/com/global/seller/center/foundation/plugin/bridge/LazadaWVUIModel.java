/*
 * Replaces the web view's default error display with a custom error page. The page is inflated on
 * the first loadErrorPage call and reused after that. Every call brings it to the front and makes
 * it visible. Its reload button posts an event and reloads the web view.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.container.h5.QAPWebView;

import app.seller.base.common.foundation.core.R;
import com.global.seller.center.middleware.core.event.EventBus2;

public class LazadaWVUIModel extends WVUIModel {
    public Context context;
    public View webView;
    /**
     * Null until the first loadErrorPage call; later calls skip inflation and reuse this view.
     */
    private View errorPageView;  // 加载错误页

    public LazadaWVUIModel(Context context, View webView) {
        super(context, webView);
        this.context = context;
        this.webView = webView;
    }
    @Override
    public void hideErrorPage() {
        super.hideErrorPage();
    }

    @Override
    public void loadErrorPage() {
        if (errorPageView == null) {
            errorPageView = LayoutInflater.from(context).inflate(R.layout.lyt_status, null);
            // 内容
            final ImageView img = (ImageView) errorPageView.findViewById(R.id.img_status);
            final TextView txt_desc = (TextView) errorPageView.findViewById(R.id.txt_status_tip);
            final TextView tv = (TextView) errorPageView.findViewById(R.id.btn_action);


            img.setImageResource(R.drawable.img_status_error);
            txt_desc.setVisibility(View.VISIBLE);
            txt_desc.setText(context.getResources().getString(R.string.lazada_message_page_not_available));
            tv.setText(context.getResources().getString(R.string.common_reload));

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Event 7 with "show" is posted before reloading. A view that is neither web
                    // view type gets only the event and is not reloaded.
                    EventBus2.getInstance().post(7, "show");
                    if (webView instanceof QAPUCWebView) {
                        ((QAPUCWebView) webView).reload();
                    } else if (webView instanceof QAPWebView) {
                        ((QAPWebView) webView).reload();
                    }
                }
            });

            // Registers the view with the parent class; the calls below read it back through
            // getErrorView.
            setErrorView(errorPageView);
        }
        // Runs on every call, not only the first, so the page is raised above the web view each
        // time it is shown.
        getErrorView().bringToFront();
        getErrorView().setVisibility(View.VISIBLE);
    }
}
