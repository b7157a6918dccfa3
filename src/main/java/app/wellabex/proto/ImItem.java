/*
 * Message describing one item: an ImBounds origin, a repeated ImPoint list, float score and
 * weight, and title and subtitle strings. The list passes through the inherited copyOf in the copy
 * constructor and through immutableCopyOf in setField. The nested origin is assigned as the same
 * object. equals compares all six fields, and hashCode combines them with multiplier 37 and caches
 * the result.
 */
package app.wellabex.proto;

import static com.drabelio.wire.Message.Datatype.FLOAT;
import static com.drabelio.wire.Message.Datatype.STRING;
import static com.drabelio.wire.Message.Label.REPEATED;

import com.drabelio.wire.Message;
import com.drabelio.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ImItem extends Message {

    /**
     * DEFAULT_WEIGHT reuses the same boxed 0 as DEFAULT_SCORE.
     */
    public static final List<ImPoint> DEFAULT_POINTS = Collections.emptyList();
    public static final Float DEFAULT_SCORE = 0F;
    public static final Float DEFAULT_WEIGHT = DEFAULT_SCORE;

    @ProtoField(tag = 1)
    public ImBounds origin;

    @ProtoField(tag = 2, label = REPEATED)
    public List<ImPoint> points;

    @ProtoField(tag = 3, type = FLOAT)
    public Float score;

    @ProtoField(tag = 4, type = FLOAT)
    public Float weight;

    @ProtoField(tag = 5, type = STRING)
    public String title;

    @ProtoField(tag = 6, type = STRING)
    public String subtitle;

    public ImItem() {
    }

    public ImItem(ImItem builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.origin = builder.origin;
        this.points = copyOf(builder.points);
        this.score = builder.score;
        this.weight = builder.weight;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
    }

    /**
     * Tag 2 expects a List of ImPoint, but the cast checks only that the value is a List. Other
     * casts throw ClassCastException on a wrong type, and unknown tags are ignored.
     */
    public ImItem setField(int tag, Object value) {
        switch (tag) {
            case 1:
                this.origin = (ImBounds) value;
                break;
            case 2:
                this.points = immutableCopyOf((List<ImPoint>) value);
                break;
            case 3:
                this.score = (Float) value;
                break;
            case 4:
                this.weight = (Float) value;
                break;
            case 5:
                this.title = (String) value;
                break;
            case 6:
                this.subtitle = (String) value;
                break;
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ImItem)) {
            return false;
        }

        ImItem o = (ImItem) obj;
        return equals(origin, o.origin)
                && equals(points, o.points)
                && equals(score, o.score)
                && equals(weight, o.weight)
                && equals(title, o.title)
                && equals(subtitle, o.subtitle);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Zero is treated as not yet computed, so a combined hash of 0 is recalculated on each
        // call.
        if (result == 0) {
            int hashCode = (origin != null ? origin.hashCode() : 0);
            // A null list contributes 1, which is the hash the List contract gives an empty list,
            // so null and empty points hash alike.
            hashCode = hashCode * 37 + (points != null ? points.hashCode() : 1);
            hashCode = hashCode * 37 + (score != null ? score.hashCode() : 0);
            hashCode = hashCode * 37 + (weight != null ? weight.hashCode() : 0);
            hashCode = hashCode * 37 + (title != null ? title.hashCode() : 0);
            result = hashCode * 37 + (subtitle != null ? subtitle.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }
}
