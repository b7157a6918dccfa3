// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): hears when a page is
// scrolled to its bottom.
package android.taobao.windvane.webview;

public interface IAttachBottom {
    void onAttachBottom();
}
