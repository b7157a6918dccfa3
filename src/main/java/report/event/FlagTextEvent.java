/*
 * Raw-byte report event with two flags and a text, stamped at creation with TimeUtils.now().
 * getBody writes two flag bytes, primary first, then a length prefixed text. getType reports
 * FLAG_TEXT.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class FlagTextEvent implements IReportRawByteEvent {
    public boolean enabled;
    public String text;

    public boolean secondaryEnabled = false;

    public long timestamp;

    public FlagTextEvent() {
        this.timestamp = TimeUtils.now();
    }

    @Override
    public byte[] getBody() {
        // Each flag takes one byte, 1 for true and 0 for false; secondaryEnabled is false unless
        // set.
        byte[] enableFlag = new byte[]{
                (byte) (this.enabled ? 1 : 0),
                (byte) (this.secondaryEnabled ? 1 : 0)
        };

        byte[] textBa;

        // Null and empty text both give only a zero length prefix, so a reader cannot tell them
        // apart.
        if (this.text == null || this.text.length() == 0) {
            textBa = ByteUtils.intToBytes(0);
        } else {
            byte[] rawBa = this.text.getBytes();
            textBa = ByteUtils.concat(ByteUtils.intToBytes(rawBa.length), rawBa);
        }

        return ByteUtils.concat(enableFlag, textBa);
    }

    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.FLAG_TEXT;
    }
}
