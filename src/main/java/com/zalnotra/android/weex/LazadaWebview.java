/*
 * Sets up a WindVane UC web view for pages. Every constructor calls init, which sets viewport and
 * zoom options, appends the screen size to the user agent, and enables JavaScript, the JS bridge
 * and downloads. In test or debug builds it also turns on remote debugging and injects i18n data.
 */
package com.zalnotra.android.weex;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.AttributeSet;

import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.weex.constant.Constant;
import com.zalnotra.android.weex.utils.ScreenUtil;
import com.zalnotra.core.Config;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

public final class LazadaWebview extends WVUCWebView{
    public LazadaWebview(Context context){
        super(context);
        init();
    }

    public LazadaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LazadaWebview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    private void init() {
        // This is a static switch on WVUCWebView, so it affects every instance and not only this
        // view.
        android.taobao.windvane.extra.uc.WVUCWebView.setUseTaobaoNetwork(false);
        WebSettings webSettings = getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        // Password saving is switched off only below API 18.
        if (Build.VERSION.SDK_INT < 18) {
            webSettings.setSavePassword(false);
        }

        int width = ScreenUtil.getScreenWidth(context);
        int height = ScreenUtil.getScreenHeight(context);
        // Appends e.g. " 1080X1920" to the existing user agent, with a leading space and an
        // upper-case X.
        String append = String.format(" %dX%d", width, height);
        String userAgentString = webSettings.getUserAgentString();
        userAgentString += append;
        webSettings.setUserAgentString(userAgentString);
        webSettings.setNeedInitialFocus(true);
        webSettings.setJavaScriptEnabled(true);
        setVerticalScrollbarOverlay(true);
        WVJsBridge.getInstance().setEnabled(true);
        setSupportDownload(true);
        // Remote content debugging is enabled on KitKat and later, and only in test-entry or debug
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (Config.TEST_ENTRY || Config.DEBUG)) {
            //允许H5方使用chrome devtools调式
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //UC only
        if (Config.TEST_ENTRY && WVUCWebView.getUCSDKSupport()) {
            if (getUCExtension() != null) {
                // Injects the i18n JSON, wrapped by Constant.JS_FORMAT under the name _i18n_; the
                // JSON is read again on each getJS call. This runs only in test-entry builds with
                // UC support.
                getUCExtension().setInjectJSProvider(new UCExtension.InjectJSProvider() {
                    @Override
                    public String getJS(int i) {
                        I18NMgt instance = I18NMgt.getInstance(LazadaWebview.this.getContext());
                        return String.format(Constant.JS_FORMAT, "_i18n_", instance.getI18nJSONStr());
                    }
                }, 1);
            }
        }
    }
}
