// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's web view on
// Android's own WebView: pages load through the platform.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class WVWebView extends WebView implements IWVWebView {
    private WVUIModel wvUIModel;

    public WVWebView(Context context) {
        super(context);
        init();
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WVWebViewClient(getContext()));
        setWebChromeClient(new WVWebChromeClient(getContext()));
        wvUIModel = new WVUIModel(getContext(), this);
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(WVUIModel model) {
        this.wvUIModel = model;
    }

    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        WVJsBridge.getInstance().entriesOf(this).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        WVJsBridge.getInstance().entriesOf(this).onPause();
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        WVJsBridge.getInstance().entriesOf(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        WVJsBridge.getInstance().release(this);
        super.destroy();
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript(WVWebViewScripts.fireEvent(event, data), null);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }
}
