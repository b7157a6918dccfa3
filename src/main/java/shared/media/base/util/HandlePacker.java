package shared.media.base.util;

/**
 * Native handles pass through 32-bit message arguments in two halves.
 */
public final class HandlePacker {

    private HandlePacker() {
    }

    /** The 64-bit handle from its high and low halves. */
    public static long join(int high, int low) {
        return ((long) high << 32) | (low & 0xFFFFFFFFL);
    }
}
