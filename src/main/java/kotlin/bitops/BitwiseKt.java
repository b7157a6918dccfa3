/*
 * Provides bitwise and, or, xor and inversion for byte and short values. Each one widens both
 * operands to int, applies the operator, and casts back, so only the low 8 or 16 bits are kept.
 */
package kotlin.bitops;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class BitwiseKt {
    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte and(byte $this$and, byte other) {
        // Sign extension to int leaves the low bits unchanged, so the cast gives the true byte
        // result. For example, (byte) -1 & 0x7F gives 127.
        return (byte) ($this$and & other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short and(short $this$and, short other) {
        return (short) ($this$and & other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte or(byte $this$or, byte other) {
        return (byte) ($this$or | other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short or(short $this$or, short other) {
        return (short) ($this$or | other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte xor(byte $this$xor, byte other) {
        return (byte) ($this$xor ^ other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short xor(short $this$xor, short other) {
        return (short) ($this$xor ^ other);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final byte inv(byte $this$inv) {
        // Xor with -1 flips every bit. For example, byte 15 (0x0F) becomes 0xFFFFFFF0 as an int,
        // and the cast turns that into -16.
        return (byte) ($this$inv ^ -1);
    }

    @SinceKotlin(version = "1.1")
    @InlineOnly
    public static final short inv(short $this$inv) {
        return (short) ($this$inv ^ -1);
    }
}
