package app.base.payload;

/**
 * @description: A template class to represent binary payload
 */
public abstract class BinaryPayload {

    /**
     * Subclasses supply the serialized form; the label travels beside it and is not part of the
     * bytes.
     */
    public abstract byte[] toBytes();

    public String label;
}
