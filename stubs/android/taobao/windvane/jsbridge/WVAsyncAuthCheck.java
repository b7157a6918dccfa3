// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a check that may take over a
// page's call to a plugin and answer it later.
package android.taobao.windvane.jsbridge;

public abstract class WVAsyncAuthCheck {
    public interface AsyncAuthCheckCallBack {
        void callBackSuccess(String url, WVCallMethodContext context);

        void callBackFail(String url, WVCallMethodContext context);
    }

    /** True when the check takes the call over and answers through callBack. */
    public abstract boolean AsyncapiAuthCheck(String url, WVCallMethodContext context, AsyncAuthCheckCallBack callBack);
}
