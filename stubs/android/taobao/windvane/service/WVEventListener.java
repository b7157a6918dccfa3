// Stand-in for the WindVane web container and JS bridge SDK (outside code that no registry serves): a listener to the container's
// events (by number, as the callers use them).
package android.taobao.windvane.service;

public interface WVEventListener {
    /** A result with isSuccess set stops the event from going to further listeners. */
    WVEventResult onEvent(int id, WVEventContext context, Object... params);
}
