// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): hears of web kernel switches.
package android.taobao.windvane.webview;

public interface CoreEventCallback {
    void onCoreSwitch();
}
