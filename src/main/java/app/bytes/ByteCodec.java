/*
 * Reads and writes little-endian integers and IEEE float and double values at a given offset in a
 * byte array, with the lowest-addressed byte least significant. Readers mask each byte with 0xff
 * before shifting so that signed Java bytes do not sign-extend, then OR the parts together. Float
 * and double go through their raw bit patterns using the 32-bit and 64-bit routines. No range
 * check is made on the offset, so reading or writing past the array end throws
 * ArrayIndexOutOfBoundsException.
 */
package app.bytes;

/**
 * 位运算工具类.
 *
 */
public class ByteCodec {
    public static int readUInt8(byte[] src, int pos) {
        // Masking turns a signed byte such as -1 into 255, so the result is always 0 to 255.
        int v0 = src[pos] & 0xff;

        return v0;
    }

    public static int readUInt16(byte[] src, int pos) {
        // For example, bytes {0x34, 0x12} at pos give 0x1200 | 0x34 = 0x1234 = 4660.
        int v1 = (src[pos + 1] & 0xff) << 8;
        int v0 = src[pos] & 0xff;

        return v1 | v0;
    }

    public static int readUInt24(byte[] src, int pos) {
        int v2 = (src[pos + 2] & 0xff) << 16;
        int v1 = (src[pos + 1] & 0xff) << 8;
        int v0 = src[pos] & 0xff;

        return v2 | v1 | v0;
    }

    public static float readFloat(byte[] src, int pos) {
        return Float.intBitsToFloat(readInt32(src, pos));
    }

    public static int readInt32(byte[] src, int pos) {
        // The top byte lands in bit 31, so the result can be negative; four 0xff bytes give -1.
        int v3 = (src[pos + 3] & 0xff) << 24;
        int v2 = (src[pos + 2] & 0xff) << 16;
        int v1 = (src[pos + 1] & 0xff) << 8;
        int v0 = src[pos] & 0xff;

        return v3 | v2 | v1 | v0;
    }

    public static double readDouble(byte[] src, int pos) {
        return Double.longBitsToDouble(readInt64(src, pos));
    }

    public static long readInt64(byte[] src, int pos) {
        // Each byte is cast to long before shifting, because an int shift uses only the low five
        // bits of the distance, so << 56 on an int would act as << 24.
        long v7 = (long) (src[pos + 7] & 0xff) << 56;
        long v6 = (long) (src[pos + 6] & 0xff) << 48;
        long v5 = (long) (src[pos + 5] & 0xff) << 40;
        long v4 = (long) (src[pos + 4] & 0xff) << 32;
        long v3 = (long) (src[pos + 3] & 0xff) << 24;
        long v2 = (long) (src[pos + 2] & 0xff) << 16;
        long v1 = (long) (src[pos + 1] & 0xff) << 8;
        long v0 = src[pos] & 0xff;

        return v7 | v6 | v5 | v4 | v3 | v2 | v1 | v0;
    }

    public static void writeDouble(byte[] dest, int pos, double x) {
        writeInt64(dest, pos, Double.doubleToLongBits(x));
    }

    public static void writeFloat(byte[] dest, int pos, float x) {
        writeInt32(dest, pos, Float.floatToIntBits(x));
    }

    public static void writeUInt8(byte[] dest, int pos, int x) {
        // Values above 255 are rejected with IllegalArgumentException before anything is written.
        if (x > 255) {
            throw new IllegalArgumentException("itob1 to large:" + x);
        }

        dest[pos] = (byte) x;
    }

    public static void writeUInt16(byte[] dest, int pos, int x) {
        if (x > 65535) {
            throw new IllegalArgumentException("itob2 to large:" + x);
        }

        // The low byte goes first; 0x1234 stores 0x34 at pos and 0x12 at pos + 1.
        dest[pos] = (byte) (x & 0xff);
        dest[pos + 1] = (byte) ((x >> 8) & 0xff);
    }

    public static void writeUInt24(byte[] dest, int pos, int x) {
        if (x > 16777215) {
            throw new IllegalArgumentException("itob3 to large:" + x);
        }

        dest[pos] = (byte) (x & 0xff);
        dest[pos + 1] = (byte) ((x >> 8) & 0xff);
        dest[pos + 2] = (byte) ((x >> 16) & 0xff);
    }

    public static void writeInt32(byte[] dest, int pos, int x) {
        // Negative values are stored as their two's-complement bytes; -1 writes 0xff four times,
        // and readInt32 turns that back into -1.
        dest[pos] = (byte) (x & 0xff);
        dest[pos + 1] = (byte) ((x >> 8) & 0xff);
        dest[pos + 2] = (byte) ((x >> 16) & 0xff);
        dest[pos + 3] = (byte) ((x >> 24) & 0xff);
    }

    public static void writeInt64(byte[] dest, int pos, long x) {
        // This mirrors readInt64, so writing x and reading it back at the same pos returns x.
        dest[pos] = (byte) (x & 0xff);
        dest[pos + 1] = (byte) ((x >> 8) & 0xff);
        dest[pos + 2] = (byte) ((x >> 16) & 0xff);
        dest[pos + 3] = (byte) ((x >> 24) & 0xff);
        dest[pos + 4] = (byte) ((x >> 32) & 0xff);
        dest[pos + 5] = (byte) ((x >> 40) & 0xff);
        dest[pos + 6] = (byte) ((x >> 48) & 0xff);
        dest[pos + 7] = (byte) ((x >> 56) & 0xff);
    }
}
