// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a listener to the web kernel's
// events. The UC kernel is absent here, so none of them comes.
package android.taobao.windvane.service;

public class WVCoreEventFilter implements WVEventListener {
    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        return new WVEventResult(false);
    }

    public void onUCCorePrepared() {
    }
}
