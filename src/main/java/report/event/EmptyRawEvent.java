/*
 * Raw-byte report event that writes an empty body and reports time 0 and type 0, whatever its
 * value and timestamp fields hold.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.TimeUtils;

public class EmptyRawEvent implements IReportRawByteEvent {

    public byte value;
    public long timestamp;

    public EmptyRawEvent() {
        this.timestamp = TimeUtils.now();
    }

    @Override
    public byte[] getBody() {
        return new byte[0];
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public short getType() {
        return 0;
    }
}
