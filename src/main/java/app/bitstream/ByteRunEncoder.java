package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * An encoder that is used to transform a run of bytes in a buffer
 * into the bitstream.
 */
public final class ByteRunEncoder extends EncodeStep {
    public final short start;
    public final short length;

    /**
     * offset and width are narrowed to short, so values above 32767 wrap.
     */
    public ByteRunEncoder(final EncodeStep next, final int offset, final int width) {
        super(next);
        this.start = (short) offset;
        this.length = (short) width;
    }

    @Override
    public void write(final BitArray out, final byte[] data) {
        for (int i = 0; i < length; i++) {
            // && binds before ||, so a second header at byte 31 occurs only for runs of 32 to 62
            // bytes. For example, 40 bytes give width 31, then width 9.
            if (i == 0 || i == 0x1F && length <= 0x3E) {
                // Byte run start.
                out.appendBits(0x1F, 5); // 00011111, byte run
                if (length > 0x3E) {
                    // The width is stored minus 31, so 100 bytes write 69.
                    out.appendBits(length - 0x1F, 16); // write the run width
                } else if (i == 0) {
                    out.appendBits(Math.min(length, 0x1F), 5);
                } else {
                    out.appendBits(length - 0x1F, 5); // write the run width
                }
            }
            out.appendBits(data[start + i], 8);
        }
    }

    @Override
    public String toString() {
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}
