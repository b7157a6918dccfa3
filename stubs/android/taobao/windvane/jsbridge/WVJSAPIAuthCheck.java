// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a check that may refuse a
// page's call to a plugin.
package android.taobao.windvane.jsbridge;

public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String objectName, String methodName, String params);
}
