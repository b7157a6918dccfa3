/*
 * Orders objects by their encoded forms from a commons-codec StringEncoder rather than by the
 * objects themselves, so two values that encode alike compare as equal. compare casts each
 * encoding to Comparable and returns its compareTo result.
 */
package phonetic;

import java.util.Comparator;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;

public class PhoneticComparator implements Comparator {

    /**
     * 编码器
     */
    public final StringEncoder encoder;

    /**
     * 默认构造函数，编码器为空
     */
    @Deprecated
    public PhoneticComparator() {
        this((StringEncoder) null);
    }

    /**
     * @param encoder 提供一个编码器
     */
    public PhoneticComparator(final StringEncoder encoder) {
        this.encoder = encoder;
    }

    /**
     * 如果有编码错误会返回0
     *
     * @see Comparator#compare(Object, Object)
     */
    @Override
    public int compare(final Object o1, final Object o2) {
        int compareCode = 0;
        try {
            final Comparable s1 = (Comparable) this.encoder.encode(o1);
            final Comparable s2 = (Comparable) this.encoder.encode(o2);
            compareCode = s1.compareTo(s2);
        } catch (final EncoderException ee) {
            // A failure to encode either side makes the pair compare as equal instead of
            // propagating.
            compareCode = 0;
        }
        return compareCode;
    }
}
