// Stand-in for the UC web view kernel SDK (outside code that no registry serves): a load error of the UC web
// view: the platform's error.
package com.uc.webview.export;

public class WebResourceError extends android.webkit.WebResourceError {
    private final android.webkit.WebResourceError error;

    public WebResourceError(android.webkit.WebResourceError error) {
        this.error = error;
    }

    @Override
    public int getErrorCode() {
        return error.getErrorCode();
    }

    @Override
    public CharSequence getDescription() {
        return error.getDescription();
    }
}
