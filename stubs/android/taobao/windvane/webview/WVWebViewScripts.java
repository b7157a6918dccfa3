// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): the scripts the web views
// run in their pages for the bridge (events and answers).
package android.taobao.windvane.webview;

import org.json.JSONObject;

public final class WVWebViewScripts {
    private WVWebViewScripts() {
    }

    /** A script that dispatches the DOM event name with data (JSON or text) as its detail. */
    public static String fireEvent(String name, String data) {
        String detail = data == null || data.isEmpty() ? "{}" : data;
        return "(function(){var d;try{d=JSON.parse(" + JSONObject.quote(detail) + ");}catch(e){d="
                + JSONObject.quote(detail) + ";}document.dispatchEvent(new CustomEvent("
                + JSONObject.quote(name) + ",{detail:d}));})()";
    }
}
