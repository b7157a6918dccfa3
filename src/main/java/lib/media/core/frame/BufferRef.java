package lib.media.core.frame;

import com.taobao.taopai.ref.AtomicRefCounted;

import media.support.core.image.ManagedRef;

/**
 * A counted reference to a frame buffer, with the time the frame was taken.
 */
public class BufferRef<T> extends AtomicRefCounted<T> implements ManagedRef<T> {
    private long timestamp;

    public BufferRef(T value, Recycler<T> recycler) {
        super(value, recycler);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
