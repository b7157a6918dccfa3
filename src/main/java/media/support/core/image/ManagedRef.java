package media.support.core.image;

/**
 * A reference to a pooled object that its holder gives back explicitly.
 */
public interface ManagedRef<T> {
    void release();
}
