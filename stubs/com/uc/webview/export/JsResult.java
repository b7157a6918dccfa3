// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a script dialog's answer of
// the UC web view: passes the answer to the platform's result.
package com.uc.webview.export;

public class JsResult {
    final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
