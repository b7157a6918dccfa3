/*
 * Raw-byte report event with x, y and a flag. It writes an empty body and reports time 0 and type
 * 0, so none of its fields reach the report.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.TimeUtils;

public class FlagMetricsEvent implements IReportRawByteEvent {
    public float x;
    public float y;
    public boolean flag;
    public long timestamp;

    public FlagMetricsEvent() {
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
