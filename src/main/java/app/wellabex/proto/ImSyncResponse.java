/*
 * Message for a sync response: a status string, an integer code, repeated ImPoint entries,
 * repeated ImAttachment attachments and an ImBounds header. ImSyncRequest nests it as its extra
 * field. Fields start null; the DEFAULT_ constants give code 0 and empty lists, and nothing here
 * assigns them.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.INT32;
import static com.drabelio.wire.Message.Datatype.STRING;
import static com.drabelio.wire.Message.Label.REPEATED;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ImSyncResponse extends Message {

    public static final Integer DEFAULT_CODE = 0;
    public static final List<ImPoint> DEFAULT_ENTRIES = Collections.emptyList();
    public static final List<ImAttachment> DEFAULT_ATTACHMENTS = Collections.emptyList();

    @ProtoField(tag = 1, type = STRING)
    public String status;

    @ProtoField(tag = 2, type = INT32)
    public Integer code;

    @ProtoField(tag = 3, label = REPEATED)
    public List<ImPoint> entries;

    @ProtoField(tag = 4, label = REPEATED)
    public List<ImAttachment> attachments;

    @ProtoField(tag = 5)
    public ImBounds header;

    public ImSyncResponse() {
    }

    /**
     * Both lists go through copyOf, while header is the same ImBounds object as in the builder. A
     * null builder leaves every field null.
     */
    public ImSyncResponse(ImSyncResponse builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.status = builder.status;
        this.code = builder.code;
        this.entries = copyOf(builder.entries);
        this.attachments = copyOf(builder.attachments);
        this.header = builder.header;
    }

    /**
     * Tags 3 and 4 are separate repeated fields with different element types: entries of ImPoint
     * and attachments of ImAttachment. Their casts check only that the value is a List. Other tags
     * are ignored.
     */
    public ImSyncResponse setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.status = (String) value;
                break;
            case 2:
                this.code = (Integer) value;
                break;
            case 3:
                this.entries = immutableCopyOf((List<ImPoint>) value);
                break;
            case 4:
                this.attachments = immutableCopyOf((List<ImAttachment>) value);
                break;
            case 5:
                this.header = (ImBounds) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImSyncResponse)) {
            return false;
        }

        ImSyncResponse o = (ImSyncResponse) obj;
        return equals(status, o.status)
                && equals(code, o.code)
                && equals(entries, o.entries)
                && equals(attachments, o.attachments)
                && equals(header, o.header);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Each null list contributes 1 and each other null field contributes 0. With all
            // fields null, the steps give 0, 0, 1, 38 and then 38*37+0 = 1406, which is nonzero
            // and so is cached.
            int hashCode = (status != null ? status.hashCode() : 0);
            hashCode = hashCode * 37 + (code != null ? code.hashCode() : 0);
            hashCode = hashCode * 37 + (entries != null ? entries.hashCode() : 1);
            hashCode = hashCode * 37 + (attachments != null ? attachments.hashCode() : 1);
            result = hashCode * 37 + (header != null ? header.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
