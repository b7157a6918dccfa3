// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a web view that the JS
// bridge can call back into.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    void loadUrl(String url);

    String getUrl();

    Context getContext();

    Context _getContext();

    View getView();

    void refresh();

    void evaluateJavascript(String script, ValueCallback<String> callback);

    /** Dispatches a DOM event named event, with data as its detail, in the page. */
    void fireEvent(String event, String data);

    String getUserAgentString();
}
