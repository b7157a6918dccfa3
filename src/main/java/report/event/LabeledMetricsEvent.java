/*
 * Raw-byte report event with a label and six float metrics, stamped at creation with
 * TimeUtils.now(). getBody writes a label length prefix, the label bytes, then metric1 to metric6
 * in order, and getType reports LABELED_METRICS.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class LabeledMetricsEvent implements IReportRawByteEvent {

    public String label;
    public float metric1;
    public float metric2;
    public float metric3;
    public float metric4;
    public float metric5;
    public float metric6;
    public long timestamp;


    public LabeledMetricsEvent() {
        timestamp = TimeUtils.now();

    }

    @Override
    public byte[] getBody() {
        // A null label is written as zero bytes, like an empty one. The prefix counts encoded
        // bytes in the platform default charset, not chars.
        byte[] labelBa = this.label == null ? new byte[]{} : this.label.getBytes();
        int labelLen = labelBa.length;
        byte[] labelLenBa = ByteUtils.intToBytes(labelLen);
        byte[] m1Ba = ByteUtils.floatToBytes(this.metric1);
        byte[] m2Ba = ByteUtils.floatToBytes(this.metric2);
        byte[] m3Ba = ByteUtils.floatToBytes(this.metric3);
        byte[] m4Ba = ByteUtils.floatToBytes(this.metric4);
        byte[] m5Ba = ByteUtils.floatToBytes(this.metric5);
        byte[] m6Ba = ByteUtils.floatToBytes(this.metric6);

        // For a label "abc" the body is the prefix for 3, three label bytes, then six encoded
        // floats, one more float than FiveMetricsEvent writes.
        return ByteUtils.concat(labelLenBa, labelBa, m1Ba, m2Ba, m3Ba, m4Ba, m5Ba, m6Ba);
    }

    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.LABELED_METRICS;
    }
}
