// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the container's web view,
// on the UC web view stand-in, that is Android's own WebView: pages load through the platform.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.taobao.windvane.webview.WVWebViewScripts;
import android.util.AttributeSet;
import android.view.View;
import com.uc.webview.export.WebView;

public class WVUCWebView extends WebView implements IWVWebView, Handler.Callback {
    private static boolean useSystemWebView;
    private static boolean useTaobaoNetwork;

    protected Context context;
    private WVUIModel wvUIModel;
    private boolean supportDownload;
    private Object performanceDelegate;

    public WVUCWebView(Context context) {
        super(context);
        init();
    }

    public WVUCWebView(Context context, boolean privateBrowsing) {
        super(context, privateBrowsing);
        init();
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        context = getContext();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WVUCWebViewClient(getContext()));
        setWebChromeClient(new WVUCWebChromeClient(getContext()));
        wvUIModel = new WVUIModel(getContext(), this);
    }

    /** The UC kernel is absent: pages use the platform's web view. */
    public static void initUCCore(Context context) {
    }

    public static boolean getUCSDKSupport() {
        return false;
    }

    public static boolean isWebViewMultiProcessEnabled() {
        return false;
    }

    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    public static void setUseTaobaoNetwork(boolean use) {
        useTaobaoNetwork = use;
    }

    public boolean isCurrentU4() {
        return false;
    }

    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setPerformanceDelegate(Object delegate) {
        this.performanceDelegate = delegate;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    public void setWvUIModel(WVUIModel model) {
        this.wvUIModel = model;
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WVJsBridge.getInstance().entriesOf(this).onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void destroy() {
        WVJsBridge.getInstance().release(this);
        super.destroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /** Hands a kernel message (what, obj) to handleMessage. */
    public void onMessage(int what, Object obj) {
        handleMessage(Message.obtain(null, what, obj));
    }

    public void setSupportDownload(boolean support) {
        this.supportDownload = support;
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
