/*
 * Same float body and timestamp as FloatTimedEvent, reported under the FLOAT_SUBCLASS type.
 */
package report.event;

import trace.EventType;

public class FloatEventSubclass extends FloatTimedEvent {
    @Override
    public short getType() {
        return EventType.FLOAT_SUBCLASS;
    }
}
