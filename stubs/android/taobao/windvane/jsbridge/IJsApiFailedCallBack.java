// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): receives a plugin's failure
// (JSON text) for a call made through WVJsBridge.exCallMethod.
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {
    void fail(String result);
}
