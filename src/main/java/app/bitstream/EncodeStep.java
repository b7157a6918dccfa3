package app.bitstream;

import com.google.zxing.common.BitArray;

/**
 * One step of an encoding chain: it knows the step written before it and writes its own part of
 * the data into the bitstream.
 */
public abstract class EncodeStep {
    public final EncodeStep next;

    public EncodeStep(EncodeStep next) {
        this.next = next;
    }

    public abstract void write(BitArray out, byte[] data);
}
