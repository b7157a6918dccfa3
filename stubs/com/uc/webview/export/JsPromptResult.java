// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a script prompt's answer of
// the UC web view: passes the answer to the platform's result.
package com.uc.webview.export;

public class JsPromptResult extends JsResult {
    public JsPromptResult(android.webkit.JsPromptResult result) {
        super(result);
    }

    public void confirm(String value) {
        ((android.webkit.JsPromptResult) result).confirm(value);
    }
}
