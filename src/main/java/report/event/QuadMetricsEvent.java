/*
 * Raw-byte report event holding four float metrics. It writes an empty body and reports time 0 and
 * type 0, so neither the metrics nor the timestamp reach the report.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.TimeUtils;

public class QuadMetricsEvent implements IReportRawByteEvent {

    public float metric1;
    public float metric2;
    public float metric3;
    public float metric4;
    public long timestamp;

    public QuadMetricsEvent() {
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
