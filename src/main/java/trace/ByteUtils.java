/*
 * Turns ints and floats into 4-byte big-endian arrays and joins arrays in order.
 */
package trace;

import java.nio.ByteBuffer;

/** Byte forms of the values a trace event's body carries (big-endian). */
public class ByteUtils {
    public static byte[] intToBytes(int value) {
        // ByteBuffer is big-endian by default, so 1 gives {0,0,0,1}.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] floatToBytes(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    public static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p.length;
        }
        // Sized to the summed lengths, so array() comes back exactly full.
        ByteBuffer buffer = ByteBuffer.allocate(len);
        for (byte[] p : parts) {
            buffer.put(p);
        }
        return buffer.array();
    }
}
