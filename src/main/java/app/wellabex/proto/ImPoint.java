/*
 * Message for a point with two optional integer coordinates, x and y, filled through the copy
 * constructor or through setField by tag. equals compares both coordinates, and hashCode caches
 * x*37+y.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.INT32;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

public final class ImPoint extends Message {

    public static final Float DEFAULT_X = 0.0F;
    public static final Float DEFAULT_Y = DEFAULT_X;

    @ProtoField(tag = 1, type = INT32)
    public Integer x;

    @ProtoField(tag = 2, type = INT32)
    public Integer y;

    public ImPoint() {
    }

    public ImPoint(ImPoint builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.x = builder.x;
        this.y = builder.y;
    }

    /**
     * Tag 1 sets x and tag 2 sets y, each cast to Integer. Other tags are ignored, and this is
     * returned for chaining.
     */
    public ImPoint setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.x = (Integer) value;
                break;
            case 2:
                this.y = (Integer) value;
                break;

        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImPoint)) {
            return false;
        }

        ImPoint o = (ImPoint) obj;
        return equals(x, o.x)
                && equals(y, o.y);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Example: x=2, y=5 gives 2*37+5 = 79. A null coordinate counts as 0, so (null, 5)
            // gives 5.
            int hashCode = (x != null ? x.hashCode() : 0);
            result = hashCode * 37 + (y != null ? y.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
