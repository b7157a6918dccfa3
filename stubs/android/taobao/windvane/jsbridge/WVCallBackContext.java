// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the way back from a plugin to
// the page (or caller) that called it. The page gets the answer through
// WVJsBridge.answerScript; a call made through exCallMethod gets it through its callbacks.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVCallBackContext {
    private final IWVWebView webview;
    private String token;
    private String objectName;
    private String methodName;
    private IJsApiSucceedCallBack succeedCallBack;
    private IJsApiFailedCallBack failedCallBack;

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName,
            IJsApiSucceedCallBack succeed, IJsApiFailedCallBack failed) {
        this(webview, token, objectName, methodName);
        this.succeedCallBack = succeed;
        this.failedCallBack = failed;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void success() {
        success(new WVResult(WVResult.SUCCESS));
    }

    public void success(WVResult result) {
        if (result.getResult() == null) {
            result.setSuccess();
        }
        success(result.toJsonString());
    }

    public void success(String json) {
        answer(true, json, false);
    }

    public void successAndKeepAlive(String json) {
        answer(true, json, true);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        if (result.getResult() == null) {
            result.setResult(WVResult.FAIL);
        }
        error(result.toJsonString());
    }

    public void error(String json) {
        answer(false, json, false);
    }

    public void fireEvent(String event) {
        fireEvent(event, "{}");
    }

    public void fireEvent(String event, String data) {
        if (webview != null) {
            webview.fireEvent(event, data);
        }
    }

    private void answer(boolean ok, String json, boolean keepAlive) {
        if (ok && succeedCallBack != null) {
            succeedCallBack.succeed(json);
        } else if (!ok && failedCallBack != null) {
            failedCallBack.fail(json);
        } else if (webview != null && token != null) {
            WVJsBridge.getInstance().answer(webview, WVJsBridge.answerScript(token, ok, json, keepAlive));
        }
    }
}
