/*
 * Raw-byte report event carrying one text, stamped at creation with TimeUtils.now(). getType
 * reports TEXT.
 */
package report.event;

import com.ali.ha.fulltrace.IReportRawByteEvent;

import trace.ByteUtils;
import trace.EventType;
import trace.TimeUtils;

public class TextEvent implements IReportRawByteEvent {
    public String text;
    public long timestamp;

    public TextEvent() {
        this.timestamp = TimeUtils.now();
    }

    @Override
    public byte[] getBody() {
        // Null and "" both encode as only a zero length prefix.
        if (this.text == null || this.text.length() == 0) {
            return ByteUtils.intToBytes(0);
        }
        byte[] textBa = this.text.getBytes();
        // The prefix counts the bytes of the platform default charset encoding, not chars, so a
        // reader can skip exactly the text.
        byte[] textLenBa = ByteUtils.intToBytes(textBa.length);
        return ByteUtils.concat(textLenBa, textBa);
    }

    @Override
    public long getTime() {
        return this.timestamp;
    }

    @Override
    public short getType() {
        return EventType.TEXT;
    }
}
