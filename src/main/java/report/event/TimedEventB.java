/*
 * Report event without a body; its time comes from TimeUtils.now() when it is built, and its type
 * is TIMED_EVENT_B.
 */
package report.event;

import com.ali.ha.fulltrace.IReportEvent;

import trace.EventType;
import trace.TimeUtils;

public class TimedEventB implements IReportEvent {
    public long timestamp;
    public TimedEventB() {
        this.timestamp = TimeUtils.now();

    }
    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.TIMED_EVENT_B;
    }
}
