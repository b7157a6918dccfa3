package dxevent;

/**
 * An event a template view raises (a tap, an exposure...), identified by the id the template
 * gives it; event handlers registered with the engine receive it.
 */
public class DXEvent {

    public final long eventId;

    public DXEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
