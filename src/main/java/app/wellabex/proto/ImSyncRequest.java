/*
 * Message for a sync request: conversation and message ids, an integer message type, text content,
 * a byte payload, a repeated ImItem list, and a nested ImSyncResponse in the extra field. The copy
 * constructor and setField are the two ways to fill it. items goes through copyOf in the
 * constructor and immutableCopyOf in setField, while payload and extra keep the same object
 * references. equals and hashCode cover all seven fields, and the hash is cached after the first
 * nonzero result.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.BYTES;
import static com.drabelio.wire.Message.Datatype.INT32;
import static com.drabelio.wire.Message.Datatype.STRING;
import static com.drabelio.wire.Message.Label.REPEATED;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class ImSyncRequest extends Message {

    /**
     * These defaults are not applied to the fields, which start null. messageType defaults to 0,
     * payload to the empty ByteString, and items to an immutable empty list.
     */
    public static final Integer DEFAULT_MESSAGETYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;
    public static final List<ImItem> DEFAULT_ITEMS = Collections.emptyList();

    @ProtoField(tag = 1, type = STRING)
    public String conversationId;

    @ProtoField(tag = 2, type = STRING)
    public String messageId;

    @ProtoField(tag = 3, type = INT32)
    public Integer messageType;

    @ProtoField(tag = 4, type = STRING)
    public String content;

    @ProtoField(tag = 5, type = BYTES)
    public ByteString payload;

    @ProtoField(tag = 6, label = REPEATED)
    public List<ImItem> items;

    @ProtoField(tag = 7)
    public ImSyncResponse extra;

    public ImSyncRequest() {
    }

    /**
     * A null builder leaves every field null. extra is the same object as the builder's, not a
     * duplicate.
     */
    public ImSyncRequest(ImSyncRequest builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.conversationId = builder.conversationId;
        this.messageId = builder.messageId;
        this.messageType = builder.messageType;
        this.content = builder.content;
        this.payload = builder.payload;
        this.items = copyOf(builder.items);
        this.extra = builder.extra;
    }

    /**
     * Tag numbers match the ProtoField annotations, from 1 for conversationId to 7 for extra. A
     * value of the wrong class throws ClassCastException at the cast, but tag 6 checks only that
     * the value is a List. Unknown tags change nothing.
     */
    public ImSyncRequest setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.conversationId = (String) value;
                break;
            case 2:
                this.messageId = (String) value;
                break;
            case 3:
                this.messageType = (Integer) value;
                break;
            case 4:
                this.content = (String) value;
                break;
            case 5:
                this.payload = (ByteString) value;
                break;
            case 6:
                this.items = immutableCopyOf((List<ImItem>) value);
                break;
            case 7:
                this.extra = (ImSyncResponse) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImSyncRequest)) {
            return false;
        }

        ImSyncRequest o = (ImSyncRequest) obj;
        return equals(conversationId, o.conversationId)
                && equals(messageId, o.messageId)
                && equals(messageType, o.messageType)
                && equals(content, o.content)
                && equals(payload, o.payload)
                && equals(items, o.items)
                && equals(extra, o.extra);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = (conversationId != null ? conversationId.hashCode() : 0);
            hashCode = hashCode * 37 + (messageId != null ? messageId.hashCode() : 0);
            hashCode = hashCode * 37 + (messageType != null ? messageType.hashCode() : 0);
            hashCode = hashCode * 37 + (content != null ? content.hashCode() : 0);
            hashCode = hashCode * 37 + (payload != null ? payload.hashCode() : 0);
            // Null items contributes 1, the hash an empty List has by contract, so null and empty
            // items hash alike. The other null fields contribute 0.
            hashCode = hashCode * 37 + (items != null ? items.hashCode() : 1);
            result = hashCode * 37 + (extra != null ? extra.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
