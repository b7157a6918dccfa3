/*
 * Raw-byte report event holding one float, stamped at creation with TimeUtils.now(). The body is
 * that float as encoded by ByteUtils.floatToBytes, with no prefix, and getType reports FLOAT_RAW.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class FloatRawEvent implements IReportRawByteEvent {
    public float value;
    public long timestamp;

    public FloatRawEvent() {
        this.timestamp = TimeUtils.now();
    }

    @Override
    public byte[] getBody() {
        return ByteUtils.floatToBytes(this.value);
    }

    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.FLOAT_RAW;
    }
}
