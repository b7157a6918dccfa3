// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXEvent, the event a template
// hands to its event handlers, with only what the app calls.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {
    public long eventId;

    public DXEvent() {
    }

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }
}
