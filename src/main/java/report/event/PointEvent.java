/*
 * Raw-byte report event for one point, stamped at creation with TimeUtils.now(). The body is x
 * then y, each encoded by ByteUtils.floatToBytes with no prefix, and getType reports POINT.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class PointEvent implements IReportRawByteEvent {
    public float x;
    public float y;
    public long timestamp;

    public PointEvent() {
        this.timestamp = TimeUtils.now();
    }

    @Override
    public byte[] getBody() {
        return ByteUtils.concat(
                ByteUtils.floatToBytes(this.x),
                ByteUtils.floatToBytes(this.y));
    }


    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.POINT;
    }
}
