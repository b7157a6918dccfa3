// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): how a kernel event ended.
package android.taobao.windvane.webview;

public class CoreEventCallbackResult {
    private final int code;
    private final String msg;

    public CoreEventCallbackResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
