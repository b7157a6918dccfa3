/*
 * Raw-byte report event holding one float, stamped at creation with TimeUtils.now(). Its body is
 * the float encoded by ByteUtils.floatToBytes, and its type is FLOAT_TIMED; FloatEventSubclass
 * reuses both and changes only the type.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class FloatTimedEvent implements IReportRawByteEvent {

    public float value;
    public long timestamp;

    public FloatTimedEvent() {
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
        return EventType.FLOAT_TIMED;
    }
}
