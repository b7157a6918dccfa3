/*
 * Message holding four optional integer edges, left, top, right and bottom, with DEFAULT_
 * constants of 0 for each. The copy constructor and setField fill the fields. equals compares all
 * four, and hashCode folds them together with multiplier 37 and caches the result.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.INT32;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

public final class ImBounds extends Message {

    /**
     * The fields themselves start null, not at these values.
     */
    public static final Integer DEFAULT_LEFT = 0;
    public static final Integer DEFAULT_TOP = 0;
    public static final Integer DEFAULT_RIGHT = 0;
    public static final Integer DEFAULT_BOTTOM = 0;

    @ProtoField(tag = 1, type = INT32)
    public Integer left;

    @ProtoField(tag = 2, type = INT32)
    public Integer top;

    @ProtoField(tag = 3, type = INT32)
    public Integer right;

    @ProtoField(tag = 4, type = INT32)
    public Integer bottom;

    public ImBounds() {
    }

    public ImBounds(ImBounds builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.left = builder.left;
        this.top = builder.top;
        this.right = builder.right;
        this.bottom = builder.bottom;
    }

    /**
     * Casts to Integer, so a value of another type throws ClassCastException. Tags outside 1 to 4
     * leave the message unchanged.
     */
    public ImBounds setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.left = (Integer) value;
                break;
            case 2:
                this.top = (Integer) value;
                break;
            case 3:
                this.right = (Integer) value;
                break;
            case 4:
                this.bottom = (Integer) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImBounds)) {
            return false;
        }

        ImBounds o = (ImBounds) obj;
        return equals(left, o.left)
                && equals(top, o.top)
                && equals(right, o.right)
                && equals(bottom, o.bottom);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Example with left=1, top=2, right=3, bottom=4: 1*37+2=39, 39*37+3=1446, 1446*37+4=53506.
        // Null fields contribute 0.
        if (result == 0) {
            int hashCode = (left != null ? left.hashCode() : 0);
            hashCode = hashCode * 37 + (top != null ? top.hashCode() : 0);
            hashCode = hashCode * 37 + (right != null ? right.hashCode() : 0);
            result = hashCode * 37 + (bottom != null ? bottom.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
