package events;

/**
 * A change in a product's variants, posted on the event bus: its type (1 variants chosen, 2 SKUs
 * edited, 3 variants fixed) and the data that changed.
 */
public class PropertyEvent {

    public final int type;
    public Object payload;

    public PropertyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
