/*
 * Message with four optional string fields. Instances are filled either by copying another
 * instance through the constructor or field by field through setField, keyed by tag number. equals
 * compares all four fields, and hashCode combines them and caches the result in the inherited
 * hashCode field.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.STRING;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

public final class ImAttachment extends Message {

    @ProtoField(tag = 1, type = STRING)
    public String key;

    @ProtoField(tag = 2, type = STRING)
    public String value;

    @ProtoField(tag = 3, type = STRING)
    public String label;

    @ProtoField(tag = 4, type = STRING)
    public String detail;

    public ImAttachment() {
    }

    /**
     * With a null builder, the new instance keeps every field null.
     */
    public ImAttachment(ImAttachment builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.key = builder.key;
        this.value = builder.value;
        this.label = builder.label;
        this.detail = builder.detail;
    }

    /**
     * Tags 1 to 4 map to key, value, label and detail, and any other tag is ignored. A value of
     * the wrong type throws ClassCastException at the cast. Returns this for chaining.
     */
    public ImAttachment setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
            case 3:
                this.label = (String) value;
                break;
            case 4:
                this.detail = (String) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImAttachment)) {
            return false;
        }

        ImAttachment o = (ImAttachment) obj;
        return equals(key, o.key)
                && equals(value, o.value)
                && equals(label, o.label)
                && equals(detail, o.detail);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a combined hash of 0 is recomputed on each call. Null
        // fields count as 0, and each step multiplies by 37.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = (key != null ? key.hashCode() : 0);
            hashCode = hashCode * 37 + (value != null ? value.hashCode() : 0);
            hashCode = hashCode * 37 + (label != null ? label.hashCode() : 0);
            result = hashCode * 37 + (detail != null ? detail.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
